package com.app.pig;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.app.library.http.interceptor.Attribute;
import com.app.library.timing.TimingService;
import com.app.litepal.bean.AuthInfo;
import com.app.litepal.manager.AuthInfoManager;
import com.app.pig.navigation.StartPageModel;
import com.app.pig.protocol.ProtocolModel;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.regex.Pattern;

import api.TestServer;
import okhttp3.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test support: the backend, a MockWebServer whose replies the test sets per path prefix (anything
 * else a refusal), every request kept with its body; and the app past its guide and agreement with
 * a stored token, started as the launcher would.
 */
public class AppHarness {

    /** A reply body made from the request body. */
    public interface Reply {
        String body(String requestBody);
    }

    /**
     * One download service for the whole run, as one process holds one: its handler takes over
     * FileDownloader's process-wide message flow when made, so a second one would leave the
     * already connected client without messages.
     */
    private static IBinder downloader;

    public final MockWebServer server;
    /** "path body" of every request, in arrival order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Function<String, MockResponse>> replies = new LinkedHashMap<>();
    private final List<ActivityController<?>> launched = new ArrayList<>();

    /** The backend alone. */
    public AppHarness() throws IOException {
        rearmClicks();
        server = TestServer.start();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().clone().readUtf8();
                requests.add(request.getPath() + " " + body);
                synchronized (replies) {
                    for (Map.Entry<String, Function<String, MockResponse>> e : replies.entrySet()) {
                        if (request.getPath().startsWith(e.getKey())) {
                            return e.getValue().apply(body);
                        }
                    }
                }
                return new MockResponse().setBody("{\"success\":false,\"code\":\"500\",\"errorMessage\":\"refused\"}");
            }
        });
    }

    /** The backend, and the app past its guide and agreement with this token stored (null: none). */
    AppHarness(String storedToken) throws IOException {
        this();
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
    }

    public static String ok(String data) {
        return "{\"success\":true,\"code\":\"200\",\"data\":" + data + "}";
    }

    /** Answers requests whose path starts with the prefix with these bodies in turn, the last one from then on. */
    public AppHarness reply(String pathPrefix, String... bodies) {
        LinkedList<String> queue = new LinkedList<>(Arrays.asList(bodies));
        return reply(pathPrefix, b -> queue.size() > 1 ? queue.removeFirst() : queue.getFirst());
    }

    public AppHarness reply(String pathPrefix, Reply reply) {
        return answer(pathPrefix, b -> new MockResponse().setBody(reply.body(b)));
    }

    public AppHarness reply(String pathPrefix, MockResponse response) {
        return answer(pathPrefix, b -> response);
    }

    /** Answers requests whose path starts with the prefix with a response made from the request body. */
    public AppHarness answer(String pathPrefix, Function<String, MockResponse> answer) {
        synchronized (replies) {
            replies.put(pathPrefix, answer);
        }
        return this;
    }

    /** The stored token is accepted and the user's info given. */
    AppHarness signedIn() {
        reply("/auth/user/verify", ok("{\"userId\":\"u1\"}"));
        return reply("/user/info/personal", ok("{\"telPhone\":\"13900000001\",\"nickName\":\"pig\"}"));
    }

    /** Starts the launcher activity as Android would. */
    MainActivity launch() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        idle();
        return main;
    }

    /** Starts a screen with this intent, taken down again by {@link #close()}. */
    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Runs the timing service once, as its alarm would, which posts the timing event. */
    void timing() {
        Robolectric.buildService(TimingService.class, new Intent()).create().startCommand(0, 1);
    }

    /**
     * The next request whose path starts with the prefix, the ones before it passed over. The main
     * looper runs while waiting, since the app sends some requests from posted work.
     */
    public RecordedRequest take(String pathPrefix) throws InterruptedException {
        for (int i = 0; i < 120; i++) {
            RecordedRequest request = server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (request == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } else if (request.getPath().startsWith(pathPrefix)) {
                return request;
            }
        }
        throw new AssertionError("no request to " + pathPrefix);
    }

    /** Bodies of the requests whose path starts with the prefix. */
    public List<String> sent(String pathPrefix) {
        List<String> out = new ArrayList<>();
        for (String r : requests) {
            if (r.startsWith(pathPrefix)) out.add(r.substring(r.indexOf(' ') + 1));
        }
        return out;
    }

    /** The request body as compact JSON text, e.g. {"a":"b","c":1}. */
    public static String body(RecordedRequest request) {
        return request.getBody().readUtf8().replaceAll("\\s*\\n\\s*", "").replaceAll("\":\\s+", "\":");
    }

    /** Whether a JSON body holds "key": value (value as written in JSON, e.g. 1 or "1"). */
    public static boolean has(String body, String key, String value) {
        return Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*" + Pattern.quote(value) + "\\s*[,}]").matcher(body).find();
    }

    /** Destroys the launched activities (so later tests don't reach their event observers) and stops the backend. */
    public void close() throws Exception {
        // Calls in flight are cancelled and let end first: a reply posted later would reach a
        // destroyed screen, or the main looper of the next test.
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        calls.cancelAll();
        for (int i = 0; i < 200 && calls.runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
        for (ActivityController<?> controller : launched) {
            controller.pause().stop().destroy();
        }
        rearmClicks();
        server.shutdown();
    }

    /**
     * ButterKnife's click debounce is one static flag, opened again by a post to the main looper;
     * a test ending before that post ran would leave every bound click of later tests ignored.
     */
    public static void rearmClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks (the click debounce re-armed) and lets the main looper run. */
    public static void click(View view) {
        rearmClicks();
        view.performClick();
        idle();
    }

    /** The device's location services are off: the app uses its default city. */
    public static void locationOff() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /**
     * FileDownloader downloads inside its own service, bound with bindService; Robolectric connects
     * a bound service only to a binder the test registers (otherwise FileDownloader fails on a null
     * binder and no download ever ends), so the service's own binder is registered as Android
     * would. The download's messages reach their listener through delayed posts: run the main
     * looper's clock (waitFor) while waiting.
     */
    public static void downloadService() {
        Application app = RuntimeEnvironment.getApplication();
        if (downloader == null) {
            downloader = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent());
        }
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), downloader);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its delayed posts) until done, bounded. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Lets the calls in flight end and their replies be handled. */
    public static void settle() throws Exception {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 20 || (i < 200 && calls.runningCallsCount() + calls.queuedCallsCount() > 0); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
    }
}
