package com.app.pig.home.video;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import api.TestServer;
import butterknife.internal.DebouncingOnClickListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The backend of the feed, workbench and map tests: replies chosen by path prefix, anything else a
 * refusal.
 */
public class FeedServer {

    public static final String FAIL = "{\"success\":false,\"code\":\"500\",\"errorMessage\":\"refused\"}";

    private final MockWebServer server;
    private final Map<String, String> replies = new LinkedHashMap<>();

    public FeedServer() throws IOException {
        openClickDebounce();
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

    /**
     * ButterKnife's click debounce is one static flag, opened again by a post to the main looper;
     * a test ending before that post ran would leave every bound click of later tests ignored.
     */
    public static void openClickDebounce() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String ok(String data) {
        return "{\"success\":true,\"code\":\"200\",\"data\":" + data + "}";
    }

    public FeedServer reply(String pathPrefix, String body) {
        replies.put(pathPrefix, body);
        return this;
    }

    /**
     * The next request with this path prefix, skipping others; null when none comes. The main
     * looper runs while waiting, since the app sends some requests from posted work.
     */
    public RecordedRequest take(String pathPrefix) throws InterruptedException {
        for (int i = 0; i < 120; i++) {
            RecordedRequest r = server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (r == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } else if (r.getPath().startsWith(pathPrefix)) {
                return r;
            }
        }
        return null;
    }

    /** The JSON body of a request with its layout spaces removed. */
    public static String body(RecordedRequest request) {
        return request.getBody().readUtf8().replaceAll("\\s", "");
    }

    public int requestCount() {
        return server.getRequestCount();
    }

    /** Also leaves the click debounce open for the tests that follow. */
    public void shutdown() throws IOException {
        openClickDebounce();
        server.shutdown();
    }

    /** Runs the main looper (and its delayed posts) until done, bounded. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
