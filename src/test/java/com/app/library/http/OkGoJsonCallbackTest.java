/*
 * Robolectric tests of the OkGo HTTP setup from OkGoManager against a local MockWebServer. They
 * check that GET parameters and POST JSON reach the server with the token header, and that JSON
 * replies are parsed into LzyResponse through JsonCallback. They also check how NetErrUtil turns
 * failed replies and refused connections into messages, and that MediaUtil.uploadFile sends a
 * multipart file. Each test queues canned replies, starts a request and pumps the main looper
 * until onFinish has run. The plain Application replaces the app's own, so only OkGoManager's
 * setup applies.
 */
package com.app.library.http;

import android.app.Application;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.media.MediaUtil;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import api.API;
import api.TestServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkGoJsonCallbackTest {
    private MockWebServer server;

    /**
     * Its public fields name and count match the keys of the data object in the first canned
     * reply.
     */
    public static class Item {
        public String name;
        public int count;
    }

    /** Records what the callback was handed, on the main thread. */
    /** Used as an anonymous subclass, so JsonCallback reads T from its type argument. */
    static class Recorder<T> extends JsonCallback<T> {
        /**
         * Each field holds the response passed to its callback and stays null otherwise, so a test
         * can tell which path was taken.
         */
        Response<T> success, error;
        boolean finished;

        @Override
        public void onSuccess(Response<T> response) {
            success = response;
        }

        @Override
        public void onError(Response<T> response) {
            // The base onError runs first, so JsonCallback's own error handling still happens
            // before the response is recorded.
            super.onError(response);
            error = response;
        }

        @Override
        public void onFinish() {
            // finished is the flag that await polls.
            finished = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The server has to be listening on the API.URI host and port before any request is made.
        server = TestServer.start();
        OkGoManager.getInstance().initOkGo(RuntimeEnvironment.getApplication(), true);
        // The token is set before each test and cleared after it, so no value carries over between
        // tests; the GET test expects it back as a request header.
        Attribute.token = "tok-1";
    }

    @After
    public void tearDown() throws Exception {
        Attribute.token = null;
        server.shutdown();
    }

    static void await(Recorder<?> recorder) throws InterruptedException {
        // The loop polls up to 500 times, idling the main looper so posted callbacks run and
        // sleeping 10 ms so the network thread can make progress. That gives about five seconds
        // before the assertion fails.
        for (int i = 0; i < 500 && !recorder.finished; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("callback finished", recorder.finished);
    }

    @Test
    public void getAndPostReachTheServerAndDeliverTheParsedResponse() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"success\":true,\"data\":{\"name\":\"shop\",\"count\":3}}"));
        GetParams params = new GetParams();
        params.put("type", 3);
        // The space in this value reaches the server as %20, as the path assertion below shows.
        params.put("merchantId", "m 1");
        Recorder<LzyResponse<Item>> get = new Recorder<LzyResponse<Item>>() {
        };
        OkGo.<LzyResponse<Item>>get(API.URI + "center/item").tag("t").params(params).execute(get);
        await(get);
        // takeRequest waits up to one second for the request the server recorded.
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        // The parameters appear in the query in the order they were put.
        assertEquals("/center/item?type=3&merchantId=m%201", request.getPath());
        assertEquals("tok-1", request.getHeader(Attribute.KEY_TOKEN));
        assertNull(get.error);
        assertEquals("shop", get.success.body().data.name);
        assertEquals(3, get.success.body().data.count);

        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"success\":true,\"data\":\"ok\"}"));
        PostParams body = new PostParams();
        body.put("pageNo", 1);
        body.put("sign", "abc");
        Recorder<LzyResponse<String>> post = new Recorder<LzyResponse<String>>() {
        };
        OkGo.<LzyResponse<String>>post(API.URI + "order/list").tag("t").upJson(body.toJson()).execute(post);
        await(post);
        request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        // The request body is exactly the string that PostParams.toJson produced.
        assertEquals(body.toJson(), request.getBody().readUtf8());
        assertEquals("ok", post.success.body().data);
    }

    @Test
    public void successFalseReachesOnErrorWithTheConvertersMessage() throws Exception {
        // The two replies are served in order to the two requests below: the first has code 401
        // and the second has another error code with its own message.
        server.enqueue(new MockResponse().setBody("{\"code\":\"401\",\"success\":false,\"errorMessage\":\"x\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":\"E1\",\"success\":false,\"errorMessage\":\"密码输入错误\"}"));
        Recorder<LzyResponse<Object>> first = new Recorder<LzyResponse<Object>>() {
        };
        OkGo.<LzyResponse<Object>>post(API.URI + "a").upJson("{}").execute(first);
        await(first);
        // For code 401, NetErrUtil gives a fixed message of its own instead of the reply's
        // errorMessage "x".
        assertEquals("请求未经授权", NetErrUtil.parse(first.error));
        Recorder<LzyResponse<Object>> second = new Recorder<LzyResponse<Object>>() {
        };
        OkGo.<LzyResponse<Object>>post(API.URI + "a").upJson("{}").execute(second);
        await(second);
        assertNull(second.success);
        // For other codes, the reply's errorMessage is passed through unchanged.
        assertEquals("密码输入错误", NetErrUtil.parse(second.error));
    }

    @Test
    public void aFailureWithoutAMessageParsesToNoMessage() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"E2\",\"success\":false}"));
        Recorder<LzyResponse<Object>> failed = new Recorder<LzyResponse<Object>>() {
        };
        OkGo.<LzyResponse<Object>>post(API.URI + "a").upJson("{}").execute(failed);
        await(failed);
        // A failed reply that has no errorMessage parses to null.
        assertNull(NetErrUtil.parse(failed.error));
    }

    @Test
    public void serverErrorAndRefusedConnectionGiveTheBusyMessage() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        Recorder<LzyResponse<Object>> failed = new Recorder<LzyResponse<Object>>() {
        };
        OkGo.<LzyResponse<Object>>get(API.URI + "a").execute(failed);
        await(failed);
        // An HTTP 500 reaches onError with the raw response still attached.
        assertEquals(500, failed.error.getRawResponse().code());
        assertEquals(NetErrUtil.TOAST_SERVER_IS_BUSY, NetErrUtil.parse(failed.error));

        // Once the server is shut down, the next request fails to connect. That is a network error
        // rather than an HTTP status, yet it maps to the same busy message.
        server.shutdown();
        Recorder<LzyResponse<Object>> refused = new Recorder<LzyResponse<Object>>() {
        };
        OkGo.<LzyResponse<Object>>get(API.URI + "a").execute(refused);
        await(refused);
        assertTrue(refused.error.getException().getMessage().contains("Failed to connect to"));
        assertEquals(NetErrUtil.TOAST_SERVER_IS_BUSY, NetErrUtil.parse(refused.error));
    }

    @Test
    public void mediaUtilUploadsTheFileAsMultipart() throws Exception {
        // The file's name, photo.jpg, is the filename the multipart part is expected to carry.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"success\":true,\"data\":\"https://img/1.jpg\"}"));
        final String[] result = new String[1];
        final boolean[] finished = new boolean[1];
        // The reply's data field reaches onSuccess, and result holds whichever message arrived,
        // with errors prefixed by "error ".
        MediaUtil.getInstance().uploadFile("t", API.URI + "upload", file.getAbsolutePath(), new MediaUtil.UploadCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String msg) {
                result[0] = msg;
            }

            @Override
            public void onError(String msg) {
                result[0] = "error " + msg;
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        // The same polling as await, here waiting for the upload callback's onFinish.
        for (int i = 0; i < 500 && !finished[0]; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("https://img/1.jpg", result[0]);
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = request.getBody().readUtf8();
        // The part is named file, carries the local file's name and is typed image/jpeg.
        assertTrue(body.contains("name=\"file\"; filename=\"photo.jpg\""));
        assertTrue(body.contains("image/jpeg"));
    }
}
