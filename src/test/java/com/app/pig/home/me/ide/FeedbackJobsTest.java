/*
 * Exercises the feedback form and its record list under Robolectric. The form test first submits a
 * three-character text and expects a refusal toast. It then submits a longer text with a contact,
 * waits for the screen to finish, and checks both the sent body and that IdeRecordActivity is
 * started next. The record test loads the list from the canned reply and checks how one row's
 * texts and picture list are built.
 */
package com.app.pig.home.me.ide;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static com.app.pig.AppHarness.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.R;
import com.app.pig.AppHarness;
import com.app.pig.home.me.ide.adapter.IdeRecordAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Feedback (HandleOpinion, at least 10 characters) and its records (QueryOpinionList).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        server = new AppHarness()
                .reply("/user/opinion/handleOpinion", ok("null"))
                .reply("/user/opinion/queryOpinionList", ok("{\"records\":[{\"opinionContent\":\"视频加载太慢了一些\","
                + "\"replyContent\":\"已优化\",\"imgUrls\":\"http://127.0.0.1/a.png,http://127.0.0.1/b.png\"}]}"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void feedbackNeedsTenCharactersThenIsSentAndShowsTheRecords() throws Exception {
        IdeActivity feedback = Robolectric.buildActivity(IdeActivity.class).setup().get();
        feedback.editContent.setText("太慢了");
        click(feedback.findViewById(R.id.tv_submit));
        // 太慢了 is three characters, fewer than the ten the toast asks for, so the submit is refused
        // with that toast.
        assertEquals("请填写10个字以上的问题描述", ShadowToast.getTextOfLatestToast());
        feedback.editContent.setText("视频加载太慢了一些希望优化");
        feedback.editContact.setText("13900000001");
        click(feedback.findViewById(R.id.tv_submit));
        // The activity finishes once the submit completes; polling isFinishing avoids assuming how
        // long the request takes.
        waitFor(feedback::isFinishing);
        String sent = AppHarness.body(server.take("/user/opinion/handleOpinion"));
        // The two form fields are sent as opinionContent and contactDetails in the JSON body.
        assertTrue(sent, sent.contains("\"opinionContent\":\"视频加载太慢了一些希望优化\"") && sent.contains("\"contactDetails\":\"13900000001\""));
        assertEquals(IdeRecordActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordsShowTheFeedbackTheReplyAndThePictures() throws Exception {
        IdeRecordActivity records = Robolectric.buildActivity(IdeRecordActivity.class).setup().get();
        waitFor(() -> records.getAdapter().getItemCount() == 1);
        IdeRecordAdapter.ViewData row = (IdeRecordAdapter.ViewData) records.getAdapter().getData().get(0);
        // The row puts a fixed label before the content and before the reply.
        assertEquals("反馈描述：视频加载太慢了一些", row.describe);
        assertEquals("官方回复：已优化", row.reply);
        // imgUrls is one comma-separated string that is split into a list in order: two URLs in,
        // two entries out.
        assertEquals(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png"), row.urlList);
    }
}
