/*
 * Covers the real-name flow: the form with name, ID number and three photo paths, its upload of
 * the photos and the AccountAuth request, and the result or failure page the form finishes into.
 * filledForm writes three temp files whose contents differ, so an upload answer can tell which
 * photo a request carries. The personal-info reply with isAccountAuth 1 feeds the result page,
 * which masks the name and the ID number.
 */
package com.app.pig.home.me.center;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.R;
import com.app.pig.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

/**
 * The real-name form sends AccountAuth; a certified user sees the result page; a refusal
 * shows the failure page, which leads back to the form.
 */
@RunWith(RobolectricTestRunner.class)
public class NameAuthJobsTest {

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        server = new AppHarness()
                .reply("/user/base/uploadImg", ok("\"http://127.0.0.1/id.png\""))
                .reply("/user/info/personal", ok("{\"name\":\"张三\",\"identityCard\":\"110101199001011234\",\"isAccountAuth\":1}"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Each temp file holds photo plus its index, which the upload answer matches on; the paths go
     * into urls in the form's own order.
     */
    private static NameAuthActivity filledForm() throws Exception {
        NameAuthActivity form = Robolectric.buildActivity(NameAuthActivity.class).setup().get();
        form.tv_name.setText("张三");
        form.tv_identity.setText("110101199001011234");
        for (int i = 0; i < 3; i++) {
            File photo = File.createTempFile("id" + i, ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(("photo" + i).getBytes());
            }
            form.urls[i] = photo.getAbsolutePath();
        }
        return form;
    }

    @Test
    public void theFormUploadsThePhotosSendsAccountAuthAndShowsTheResult() throws Exception {
        // the front photo's upload ends last; the URLs still go front, back, hand-held
        server.reply("/user/info/accountAuth", ok("null")).answer("/user/base/uploadImg", b -> {
            // The index is read from the body's photo bytes; index 0 gets a 400 ms body delay, so
            // its upload completes after the other two.
            int i = b.contains("photo0") ? 0 : b.contains("photo1") ? 1 : 2;
            return new MockResponse().setBody(ok("\"http://127.0.0.1/id" + i + ".png\"")).setBodyDelay(i == 0 ? 400 : 0, TimeUnit.MILLISECONDS);
        });
        NameAuthActivity form = filledForm();
        click(form.findViewById(R.id.tv_next_step));
        waitFor(form::isFinishing);
        // The body must hold the three URLs joined by commas in index order, whatever order the
        // uploads finished in.
        String sent = AppHarness.body(server.take("/user/info/accountAuth"));
        assertTrue(sent, sent.contains("\"name\":\"张三\"") && sent.contains("\"identityCard\":\"110101199001011234\"")
                && sent.contains("http://127.0.0.1/id0.png,http://127.0.0.1/id1.png,http://127.0.0.1/id2.png"));
        assertEquals(NameAuthResultActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        NameAuthResultActivity result = Robolectric.buildActivity(NameAuthResultActivity.class).setup().get();
        // The result page keeps only the name's first character and the ID's first three and last
        // four digits.
        assertEquals("张*", ((TextView) result.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("110***********1234", ((TextView) result.findViewById(R.id.tv_identity)).getText().toString());
    }

    @Test
    public void aRefusalShowsTheFailurePageWhichLeadsBackToTheForm() throws Exception {
        // No accountAuth reply is queued here, and the form still finishes, into the failure page.
        NameAuthActivity form = filledForm();
        click(form.findViewById(R.id.tv_next_step));
        waitFor(form::isFinishing);
        assertEquals(NameAuthFailActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        NameAuthFailActivity fail = Robolectric.buildActivity(NameAuthFailActivity.class).setup().get();
        // Going back starts the form again and finishes the failure page.
        click(fail.findViewById(R.id.tv_go_back));
        assertEquals(NameAuthActivity.class.getName(), shadowOf(fail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fail.isFinishing());
    }

    @Test
    public void theFormStopsAtTheFirstMissingItem() {
        NameAuthActivity form = Robolectric.buildActivity(NameAuthActivity.class).setup().get();
        form.tv_name.setText("张三");
        // With only the name filled, the check stops at the ID number toast and goes no further.
        click(form.findViewById(R.id.tv_next_step));
        assertEquals("请输入身份证号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
