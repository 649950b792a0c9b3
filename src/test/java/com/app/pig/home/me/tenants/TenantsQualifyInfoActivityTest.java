/*
 * Drives the qualification form of the merchant application under Robolectric: fillForm types the
 * text fields and adds one picture to each of the four picture lists, then the next-step button is
 * pressed. The entries are read back from the TenantsManager singleton, which holds them outside
 * the activity. One test checks the saved entries and that the bank step is started. The other
 * checks that a ratio of only a decimal point is refused with a toast, and that going back still
 * keeps the entries.
 */
package com.app.pig.home.me.tenants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.pig.R;
import com.app.pig.home.me.tenants.adapter.PictureAdapter;
import com.app.pig.home.me.tenants.manager.TenantsManager;
import com.app.pig.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The qualification step of the merchant application keeps its entries and leads on to the bank
 * step, which submits the application.
 */
@RunWith(RobolectricTestRunner.class)
public class TenantsQualifyInfoActivityTest {

    /**
     * Kept in a field so tearDown can take the activity through pause, stop and destroy even when
     * an assertion fails; it stays null if no activity was built.
     */
    private ActivityController<TenantsQualifyInfoActivity> controller;

    @Before
    public void setUp() {
        // rearmClicks runs both before and after each test, so whatever it resets cannot leak from
        // one test into the next.
        AppHarness.rearmClicks();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        // Released only after the activity is destroyed, so the singleton starts each test empty
        // instead of carrying the last test's application data.
        TenantsManager.getInstance().release();
        AppHarness.rearmClicks();
    }

    private static void text(TenantsQualifyInfoActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static void picture(TenantsQualifyInfoActivity activity, int id) {
        // Takes the adapter from the container directly instead of going through a picker; the
        // casts need each container to be a RecyclerView backed by a PictureAdapter.
        PictureAdapter adapter = (PictureAdapter) ((RecyclerView) activity.findViewById(id)).getAdapter();
        // Inserts at index 0 a ViewData flagged true, with a path built from the view id: an id of
        // 42 gives /sdcard/42.jpg. No file is written there.
        adapter.addData(0, new PictureAdapter.ViewData(true, "/sdcard/" + id + ".jpg"));
    }

    /** The form filled as a user would, with the given rebate and a picture in each group. */
    private static void fillForm(TenantsQualifyInfoActivity activity, String ratio) {
        text(activity, R.id.edit_credit_code, "91440000MA000000XX");
        text(activity, R.id.edit_legal_name, "张三");
        text(activity, R.id.edit_legal_identity, "440000199001010000");
        text(activity, R.id.edit_concession_ratio, ratio);
        picture(activity, R.id.lay_business_license_container);
        picture(activity, R.id.lay_shop_license_container);
        picture(activity, R.id.lay_card_positive_container);
        picture(activity, R.id.lay_card_reverse_container);
    }

    @Test
    public void nextStepSavesTheQualificationAndOpensTheBankStep() {
        controller = Robolectric.buildActivity(TenantsQualifyInfoActivity.class).setup();
        TenantsQualifyInfoActivity activity = controller.get();
        // A ratio of 8 lies inside the 6 to 10 range that the refusal toast names, so the form
        // passes the ratio check.
        fillForm(activity, "8");
        ((CheckBox) activity.findViewById(R.id.chk_is_agree)).setChecked(true);

        activity.findViewById(R.id.tv_next_step).performClick();
        // Idling the main looper runs the posted work, so the started activity and the saved
        // entries are in place before the asserts read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(TenantsBillingInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("张三", TenantsManager.getInstance().getTenants().qualification.legalPerson);
        // The rebate typed on this step is stored on the bank part of the application and read
        // back as the double 8.0.
        assertEquals(8.0, TenantsManager.getInstance().getTenants().bank.yieldRatio, 0);
    }

    @Test
    public void aLoneDecimalPointAsksForTheRatioAndBackKeepsTheForm() {
        controller = Robolectric.buildActivity(TenantsQualifyInfoActivity.class).setup();
        TenantsQualifyInfoActivity activity = controller.get();
        // A lone "." is not a number, so pressing next must stop at the ratio check and show the
        // prompt asserted below.
        fillForm(activity, ".");

        activity.findViewById(R.id.tv_next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入让利比例(6~10%)", ShadowToast.getTextOfLatestToast());

        // Going back after a refused step must not clear the application: the legal name is still
        // in the singleton.
        activity.onBackPressed();
        assertEquals("张三", TenantsManager.getInstance().getTenants().qualification.legalPerson);
    }
}
