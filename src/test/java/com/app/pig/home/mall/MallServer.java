package com.app.pig.home.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import api.TestServer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The backend of the mall tests: replies chosen by path prefix (a reply may depend on the body),
 * anything else a refusal; every request is kept with its body.
 */
public class MallServer {

    public static final String FAIL = "{\"success\":false,\"code\":\"500\",\"errorMessage\":\"refused\"}";

    public interface Reply {
        String body(String requestBody);
    }

    public final MockWebServer server;
    private final Map<String, Reply> replies = new LinkedHashMap<>();
    /** "path body" of every request, in arrival order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public MallServer() throws IOException {
        server = startWhenFree();
        rearmClicks();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                requests.add(request.getPath() + " " + body);
                for (Map.Entry<String, Reply> e : replies.entrySet()) {
                    if (request.getPath().startsWith(e.getKey())) {
                        return new MockResponse().setBody(e.getValue().body(body));
                    }
                }
                return new MockResponse().setBody(FAIL);
            }
        });
    }

    /**
     * ButterKnife lets one click through until its re-arm post runs on the main looper; a test
     * that ended before that post ran leaves it shut for the next test, so it is re-armed here.
     */
    public static void rearmClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The test port may still be held by another test run on this machine: wait for it. */
    private static MockWebServer startWhenFree() throws IOException {
        for (int i = 0; ; i++) {
            try {
                return TestServer.start();
            } catch (java.net.BindException e) {
                if (i == 240) throw e;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw new IOException(ie);
                }
            }
        }
    }

    public static String ok(String data) {
        return "{\"success\":true,\"code\":\"200\",\"data\":" + data + "}";
    }

    public MallServer reply(String pathPrefix, String body) {
        replies.put(pathPrefix, b -> body);
        return this;
    }

    public MallServer reply(String pathPrefix, Reply reply) {
        replies.put(pathPrefix, reply);
        return this;
    }

    /** Whether a JSON body holds "key": value (value as written in JSON, e.g. 1 or "1"). */
    public static boolean has(String body, String key, String value) {
        return java.util.regex.Pattern.compile("\"" + java.util.regex.Pattern.quote(key) + "\"\\s*:\\s*"
                + java.util.regex.Pattern.quote(value) + "\\s*[,}]").matcher(body).find();
    }

    /** Bodies of the requests whose path starts with the prefix. */
    public List<String> sent(String pathPrefix) {
        List<String> out = new ArrayList<>();
        for (String r : requests) {
            if (r.startsWith(pathPrefix)) out.add(r.substring(r.indexOf(' ') + 1));
        }
        return out;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The device's location services are off: the app uses its default city. */
    public static void locationOff() {
        android.location.LocationManager lm = (android.location.LocationManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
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
