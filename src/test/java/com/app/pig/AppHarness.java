package com.app.pig;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.app.library.http.interceptor.Attribute;
import com.app.library.timing.TimingService;
import com.app.litepal.bean.AuthInfo;
import com.app.litepal.manager.AuthInfoManager;
import com.app.pig.navigation.StartPageModel;
import com.app.pig.protocol.ProtocolModel;
import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import api.TestServer;
import okhttp3.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test support: the app past its guide and agreement with a stored token, started as the
 * launcher would, against a MockWebServer whose replies the test sets per path.
 */
class AppHarness {

    static final String OK = "{\"success\":true,\"code\":\"200\",\"data\":%s}";

    final MockWebServer server;
    /** Replies by path (query left out); the last one of a path keeps being given. */
    private final Map<String, LinkedList<MockResponse>> replies = new HashMap<>();
    /** The paths requested so far, in order. */
    final List<String> requested = Collections.synchronizedList(new ArrayList<String>());
    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    AppHarness(String storedToken) throws Exception {
        // ButterKnife's click debounce is a static flag re-armed by a main-looper post.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        Attribute.token = null;
        Attribute.isTimeOut = false;
        Application app = RuntimeEnvironment.getApplication();
        StartPageModel.recordStatus(app, true);
        ProtocolModel.recordStatus(app, true);
        if (storedToken != null) {
            AuthInfo authInfo = new AuthInfo();
            authInfo.token = storedToken;
            AuthInfoManager.saveOrUpdate(authInfo);
        }
        server = TestServer.start();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().replaceFirst("\\?.*", "");
                requested.add(path);
                synchronized (replies) {
                    LinkedList<MockResponse> list = replies.get(path);
                    if (list != null && !list.isEmpty()) {
                        return list.size() > 1 ? list.removeFirst() : list.getFirst();
                    }
                }
                return new MockResponse().setBody("{\"success\":false,\"code\":\"404\",\"errorMessage\":\"none\"}");
            }
        });
    }

    /** Adds a reply for the path, e.g. reply("/auth/user/verify", ok("{}")). */
    AppHarness reply(String path, MockResponse response) {
        synchronized (replies) {
            LinkedList<MockResponse> list = replies.get(path);
            if (list == null) {
                replies.put(path, list = new LinkedList<>());
            }
            list.add(response);
        }
        return this;
    }

    /** The stored token is accepted and the user's info given. */
    AppHarness signedIn() {
        reply("/auth/user/verify", ok("{\"userId\":\"u1\"}"));
        return reply("/user/info/personal", ok("{\"telPhone\":\"13900000001\",\"nickName\":\"pig\"}"));
    }

    static MockResponse ok(String data) {
        return new MockResponse().setBody(String.format(OK, data));
    }

    /** Starts the launcher activity as Android would. */
    MainActivity launch() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller);
        idle();
        return controller.get();
    }

    /** Runs the timing service once, as its alarm would, which posts the timing event. */
    void timing() {
        Robolectric.buildService(TimingService.class, new Intent()).create().startCommand(0, 1);
    }

    /** The next request to the path; the ones to other paths before it are passed over. */
    RecordedRequest take(String path) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            RecordedRequest request = server.takeRequest(20, TimeUnit.MILLISECONDS);
            if (request != null && request.getPath().replaceFirst("\\?.*", "").equals(path)) {
                idle();
                return request;
            }
        }
        throw new AssertionError("no request to " + path);
    }

    void close() throws IOException {
        // Destroyed activities drop their event observers, so later tests don't reach them.
        for (ActivityController<MainActivity> controller : launched) {
            controller.pause().stop().destroy();
        }
        server.shutdown();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds (network replies come on their own threads). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            idle();
            Thread.sleep(30);
        }
    }

    /** Lets the calls in flight end and their replies be handled. */
    static void settle() throws Exception {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 20 || (i < 200 && calls.runningCallsCount() + calls.queuedCallsCount() > 0); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
    }
}
