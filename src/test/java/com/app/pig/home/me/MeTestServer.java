package com.app.pig.home.me;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import api.TestServer;
import butterknife.internal.DebouncingOnClickListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The backend of the "me" tests: replies chosen by path prefix, anything else a refusal.
 */
public class MeTestServer {

    public static final String FAIL = "{\"success\":false,\"code\":\"500\",\"errorMessage\":\"refused\"}";

    public final MockWebServer server;
    private final Map<String, String> replies = new LinkedHashMap<>();

    public MeTestServer() throws IOException {
        armClicks();
        server = TestServer.start();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (Map.Entry<String, String> e : replies.entrySet()) {
                    if (request.getPath().startsWith(e.getKey())) {
                        return new MockResponse().setBody(e.getValue());
                    }
                }
                return new MockResponse().setBody(FAIL);
            }
        });
    }

    public static String ok(String data) {
        return "{\"success\":true,\"code\":\"200\",\"data\":" + data + "}";
    }

    /** Answers requests whose path starts with the prefix with the given body. */
    public MeTestServer reply(String pathPrefix, String body) {
        replies.put(pathPrefix, body);
        return this;
    }

    /** The next request that reached the server with this path prefix, skipping others. */
    public RecordedRequest take(String pathPrefix) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            RecordedRequest r = server.takeRequest(3, java.util.concurrent.TimeUnit.SECONDS);
            if (r == null) return null;
            if (r.getPath().startsWith(pathPrefix)) return r;
        }
        return null;
    }

    /** The request body as compact JSON text, e.g. {"a":"b","c":1}. */
    public static String body(RecordedRequest request) {
        return request.getBody().readUtf8().replaceAll("\\s*\\n\\s*", "").replaceAll("\":\\s+", "\":");
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Clicks (ButterKnife's click debounce re-armed) and lets the main looper run. */
    public static void click(android.view.View view) {
        armClicks();
        view.performClick();
        idle();
    }

    /** ButterKnife's click debounce is a static flag, re-armed by a post that a detached view never runs. */
    private static void armClicks() {
        try {
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
}
