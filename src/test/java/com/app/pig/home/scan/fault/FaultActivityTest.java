/*
 * Checks the fault report screen against a canned opinion endpoint. The first test shows
 * ScanFaultDialog on a host activity, picks the cabinet entry, replays the started intent into
 * FaultActivity, and checks the title and the sent body, in which the kind in brackets comes
 * before the typed text; the screen then finishes after the answer. The second test starts
 * FaultActivity with a kind in KEY_FAULT_TYPE and submits with no text.
 */
package com.app.pig.home.scan.fault;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.R;
import com.app.pig.home.me.workbench.PublishResultActivity;
import com.app.pig.home.scan.dialog.ScanFaultDialog;
import com.app.pig.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: a kind picked on the fault sheet opens the fault screen, which sends the description as an
 * opinion headed by that kind.
 */
@RunWith(RobolectricTestRunner.class)
public class FaultActivityTest {

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        // The opinion endpoint is the only request these tests expect, and it answers with null
        // data.
        server = new AppHarness().reply("/user/opinion/handleOpinion", ok("null"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void cabinetFaultFromTheSheetIsSent() throws Exception {
        // The host only provides the fragment manager the sheet is shown in.
        PublishResultActivity host = Robolectric.buildActivity(PublishResultActivity.class).setup().get();
        ScanFaultDialog sheet = new ScanFaultDialog();
        sheet.show(host.getSupportFragmentManager(), "fault");
        // Running the main looper carries out the show, so getDialog is set before the click.
        shadowOf(Looper.getMainLooper()).idle();
        sheet.getDialog().findViewById(R.id.tv_counter).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FaultActivity.class.getName(), intent.getComponent().getClassName());

        FaultActivity fault = Robolectric.buildActivity(FaultActivity.class, intent).setup().get();
        // The title is the kind the sheet put in the intent for tv_counter.
        assertEquals("机柜故障", fault.initTitle());
        ((EditText) fault.findViewById(R.id.edit_content)).setText("柜门打不开");
        fault.findViewById(R.id.tv_submit).performClick();

        String body = AppHarness.body(server.take("/user/opinion/handleOpinion"));
        // With kind "机柜故障" and text "柜门打不开", the body holds "【机柜故障】柜门打不开".
        assertTrue(body, body.contains("【机柜故障】柜门打不开"));
        waitFor(fault::isFinishing);
        assertTrue(fault.isFinishing());
    }

    @Test
    public void emptyDescriptionSendsNothing() throws Exception {
        Intent intent = new Intent().putExtra("KEY_FAULT_TYPE", "其他故障");
        FaultActivity fault = Robolectric.buildActivity(FaultActivity.class, intent).setup().get();
        fault.findViewById(R.id.tv_submit).performClick();
        // lets the click debounce of the bindings reset
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请描述故障情况", ShadowToast.getTextOfLatestToast());
        // The server recorded no request at all, so the empty text stopped the submit before
        // sending.
        assertEquals(0, server.server.getRequestCount());
    }
}
