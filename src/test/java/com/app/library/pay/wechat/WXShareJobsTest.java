/*
 * Drives WXHelp.share against a MockWebServer that either serves the thumbnail or refuses it, and
 * records the callback order in a shared events list. setUp registers the download service binder
 * and starts the server before each test. share builds an activity, starts one share and runs the
 * main looper until "completed" appears or the loop gives up. The tests then check the event list,
 * the requested path, and the SDK's log for a refused send.
 */
package com.app.library.pay.wechat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;

import com.app.library.pay.wechat.enums.SceneType;
import com.app.library.pay.wechat.enums.ShareType;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.pay.wechat.model.WXShare;
import com.app.pig.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * The WeChat share hand-off: the thumbnail is downloaded through FileDownloader, shrunk under
 * 128 KB and the share handed to the WeChat SDK (FileDownloader's service as
 * {@link AppHarness#downloadService()} registers it). WeChat is missing here: the SDK refuses the request
 * (signature check of the absent app), which WXShare doesn't report; its callers check
 * WXHelp.isInstallWX first.
 */
@RunWith(RobolectricTestRunner.class)
public class WXShareJobsTest {

    /**
     * Thumbnail server; each test sets its dispatcher before any share starts, because the
     * download begins as soon as share is called.
     */
    private MockWebServer web;
    /**
     * Callback names in arrival order; JUnit makes a new instance for each test method, so each
     * test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Must run before any share: without the registered binder FileDownloader never gets its
        // service, and no callback ever ends the wait loop in share.
        AppHarness.downloadService();
        web = new MockWebServer();
        web.start();
    }

    @After
    public void tearDown() throws Exception {
        web.shutdown();
    }

    private void share(String thumbUrl) throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WXHelp.share(activity, SceneType.SESSION, ShareType.WEB_PAGE, "title", "desc", thumbUrl, new WXShare.SendCallBack() {
            public void onStart() { events.add("start"); }
            public void onCompleted() { events.add("completed"); }
            // Records whether the thumbnail bytes handed back are non-empty, so a successful
            // download reads "success true".
            public void onSuccess(File file, byte[] bytes) { events.add("success " + (bytes != null && bytes.length > 0)); }
            public void onFail(String message) { events.add("fail"); }
        }, "http://page");
        // Up to 300 rounds, each advancing the looper clock 50 ms and sleeping 20 ms of real time
        // so the download thread can progress: 15 s of looper time and at least 6 s of sleep
        // before giving up and leaving the assertions to fail.
        for (int i = 0; i < 300 && !events.contains("completed"); i++) {
            // the download's messages reach the listener through delayed posts to the main looper
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void theThumbnailIsDownloadedShrunkAndTheShareHandedToWeChat() throws Exception {
        // A genuine PNG body, so the downloaded file decodes as an image.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every path gets the same PNG; the path check below confirms which one was asked
                // for.
                return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
            }
        });
        share(web.url("/thumb.png").toString());
        // takeRequest returns the first recorded request; the download is the only caller of this
        // server.
        assertEquals("/thumb.png", web.takeRequest().getPath());
        assertEquals("[start, success true, completed]", events.toString());
        // the request reached the WeChat SDK, which finds no WeChat app to hand it to
        boolean refused = false;
        // WXShare reports no error, so a "sendReq failed" line under the SDK's log tag is the
        // visible sign that the request reached the SDK.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            refused |= item.msg.startsWith("sendReq failed");
        }
        assertTrue(refused);
    }

    /** Every thumbnail asked for answers 404. */
    private void thumbnailsAreMissing() {
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A 404 makes the download fail, which drives onFail instead of onSuccess.
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @Test
    public void aThumbnailThatCannotBeFetchedFailsTheShare() throws Exception {
        thumbnailsAreMissing();
        share(web.url("/missing.png").toString());
        // onCompleted follows onFail just as it follows onSuccess.
        assertEquals("[start, fail, completed]", events.toString());
    }

    @Test
    public void twoSharesStartedTogetherEachHearTheirOwnEnd() throws Exception {
        // Both shares hit 404s. Each callback must receive only its own end, not the other
        // share's.
        thumbnailsAreMissing();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Each iteration has its own effectively final name, so each callback closes over its own
        // string.
        for (String name : new String[]{"first", "second"}) {
            WXHelp.share(activity, SceneType.SESSION, ShareType.WEB_PAGE, "title", "desc", web.url("/" + name + ".png").toString(), new WXShare.SendCallBack() {
                public void onStart() { }
                public void onCompleted() { events.add(name); }
                public void onSuccess(File file, byte[] bytes) { }
                public void onFail(String message) { }
            }, "http://page");
        }
        // share is not used here because it waits for a single "completed". waitFor runs the
        // looper until both callbacks have added their names.
        AppHarness.waitFor(() -> events.size() == 2);
        // Sorted because the two downloads may end in either order.
        Collections.sort(events);
        assertEquals("[first, second]", events.toString());
    }
}
