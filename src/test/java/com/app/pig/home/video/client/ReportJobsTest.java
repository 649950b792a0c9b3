/*
 * Runs the video report flow: ReportTypeActivity loads the report types, a picked type starts
 * ReportActivity, and submitting a reason sends one add request and then starts
 * ReportResultActivity. Robolectric only records started intents, so the test launches each
 * following screen itself from the intent captured on the one before. The SubmitData built for the
 * feed's video travels through both intents and ends up in the add body next to the chosen type
 * and the typed reason.
 */
package com.app.pig.home.video.client;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.AppHarness;
import com.app.pig.R;
import com.app.pig.common.storage.report.ReportStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reporting a video: the report types load, picking one opens the reason screen,
 * submitting sends the report and the result screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        // Attribute is static, so the token and timeout flag are set fresh for this test.
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        // Two report types, ids "4" and "5"; the test picks the second.
        server = new AppHarness()
                .reply("/center/videoToReportDetail/getTypeList",
                        ok("[{\"id\":\"4\",\"typeName\":\"低俗\"},{\"id\":\"5\",\"typeName\":\"广告\"}]"))
                .reply("/center/videoToReportDetail/add", ok("null"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** The intent the video feed's share sheet starts for video 7 of merchant 3. */
    private static Intent reportIntentFromFeed() {
        // These fields go into the intent and come back in the add body: videoId "7" and
        // merchantId "3" are asserted there.
        ReportStorage.SubmitData data = new ReportStorage.SubmitData();
        data.videoId = "7";
        data.merchantId = "3";
        data.merchantName = "小店";
        return ReportTypeActivity.newIntent(RuntimeEnvironment.getApplication(), data);
    }

    @Test
    public void pickedTypeAndReasonAreReportedAndTheResultShows() throws Exception {
        ReportTypeActivity types = server.launch(ReportTypeActivity.class, reportIntentFromFeed());
        assertNotNull(server.take("/center/videoToReportDetail/getTypeList"));
        waitFor(() -> types.getAdapter().getData().size() == 2);
        assertEquals(2, types.getAdapter().getData().size());

        // The row is not laid out under Robolectric, so the tap goes to the app's own item listener.
        types.getAdapter().getOnItemClickListener().onItemClick(types.getAdapter(), null, 1);
        Intent next = shadowOf(types).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());

        // The captured intent is launched explicitly; Robolectric does not start the next activity
        // on its own.
        ReportActivity report = server.launch(ReportActivity.class, next);
        EditText input = report.findViewById(R.id.edit_input_content);
        // No reason given: nothing is sent.
        AppHarness.click(report.findViewById(R.id.tv_submit));
        input.setText("骗人的广告");
        // The first submit had no reason and sent nothing, which is why exactly one add request is
        // expected after this second one.
        AppHarness.click(report.findViewById(R.id.tv_submit));

        String body = AppHarness.body(server.take("/center/videoToReportDetail/add"));
        assertEquals(1, server.sent("/center/videoToReportDetail/add").size());
        // has is given quoted values because these fields are sent as JSON strings.
        assertTrue(body, AppHarness.has(body, "toReportId", "\"5\""));
        assertTrue(body, AppHarness.has(body, "toReportName", "\"广告\""));
        assertTrue(body, AppHarness.has(body, "toReportThat", "\"骗人的广告\""));
        assertTrue(body, AppHarness.has(body, "videoId", "\"7\""));
        assertTrue(body, AppHarness.has(body, "merchantId", "\"3\""));

        waitFor(() -> {
            // peek leaves the intent in place, so the getNextStartedActivity call below still
            // finds it.
            Intent started = shadowOf(report).peekNextStartedActivity();
            return started != null;
        });
        Intent result = shadowOf(report).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(ReportResultActivity.class.getName(), result.getComponent().getClassName());
    }
}
