/*
 * Tests merchant onboarding end to end against the AppHarness stub. The personal reply reads a
 * shared merchant field on each request, so one test can move the audit status between clicks and
 * check where the me tab's shop entry leads. The three form steps share their data through the
 * TenantsManager singleton, which is released before and after each test. Every activity opened
 * through open() is torn down in tearDown, and next() waits for and checks each screen start so
 * the steps can be chained.
 */
package com.app.pig.home.me.tenants;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.imagepicker.model.ImageItem;
import com.app.library.http.interceptor.Attribute;
import com.app.library.map.view.TCMapActivity;
import com.app.navbar.BottomBar;
import com.app.pig.AppHarness;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.home.me.MeFragment;
import com.app.pig.home.me.tenants.adapter.PictureAdapter;
import com.app.pig.home.me.tenants.manager.TenantsManager;
import com.app.pig.home.me.workbench.WorkBenchActivity;
import com.app.pig.navigation.StartPageModel;
import com.app.pig.protocol.ProtocolModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

/**
 * Merchant onboarding. The "merchant" entry of the me tab goes by the audit status; the
 * base, qualification and bank steps check their entries, the pictures are uploaded and the
 * application sent with ApplySettledIn; the status page.
 */
@RunWith(RobolectricTestRunner.class)
public class TenantsJobsTest {

    private AppHarness server;
    /**
     * Status and remarks as "status,remarks", split on the first comma into merchantStatus and
     * auditRemarks; the remarks keep their JSON quotes and must contain no comma. Volatile because
     * the reply lambda reads it on the server thread while the test thread changes it.
     */
    private volatile String merchant = "-1,\"\"";
    /**
     * Every activity built in a test, kept so tearDown can pause, stop and destroy it.
     */
    private final java.util.List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // No token here, unlike the other suites; the verify reply is registered for the requests
        // this flow makes.
        Attribute.token = null;
        Attribute.isTimeOut = false;
        server = new AppHarness()
                .reply("/auth/user/verify", ok("{\"userId\":\"1\"}"))
                .reply("/user/info/personal", b -> ok("{\"telPhone\":\"13900000001\",\"merchantStatus\":"
                        + merchant.split(",")[0] + ",\"auditRemarks\":" + merchant.split(",")[1] + "}"))
                .reply("/user/base/getAdBanner/", ok("[]"));
        Application app = RuntimeEnvironment.getApplication();
        // Both records are made before MainActivity is built, so its start-up sees them.
        StartPageModel.recordStatus(app, true);
        ProtocolModel.recordStatus(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The singleton may still hold form data from an earlier test; releasing it gives each
        // test a blank form.
        TenantsManager.getInstance().release();
    }

    @After
    public void tearDown() throws Exception {
        // Controllers are taken down in the order they were built, before the manager is released
        // and the server closed.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        TenantsManager.getInstance().release();
        server.close();
    }

    /**
     * Builds and resumes the activity with the given intent and remembers its controller for
     * tearDown.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /**
     * Polls until the activity records a start, checks the started class and returns the intent so
     * it can be passed to open(); the one-slot array lets the lambda store what it found.
     */
    private static Intent next(Activity from, Class<?> expected) throws Exception {
        Intent[] seen = new Intent[1];
        waitFor(() -> (seen[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), seen[0].getComponent().getClassName());
        return seen[0];
    }

    /** Picks a photo from the album into this picture list, as the picture dialog and the picker do. */
    private static void photo(BasePictureActivity activity, int listId) throws Exception {
        // The list's adapter is the PictureAdapter whose first slot receives the picked photo.
        PictureAdapter adapter = (PictureAdapter) ((RecyclerView) activity.findViewById(listId)).getAdapter();
        // Opens the picture dialog the same way a tap on the add slot would.
        activity.addImage(adapter);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_from_album));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // A real decodable 8x8 PNG, so the later upload has a file to read.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(activity).receiveResult(picker.intent, 1004, new Intent().putExtra("extra_result_items", items));
        // The first slot shows once the result is handled.
        waitFor(() -> adapter.getData().get(0).isShow);
        assertTrue(adapter.getData().get(0).isShow);
        // Drains the starts the dialog left behind, so the next next() sees only the step's own
        // start.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
    }

    private static void text(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static void sure() {
        // Confirms the latest picker dialog with whatever it selects by default.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
    }

    @Test
    public void theMerchantEntryGoesByTheAuditStatus() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(c);
        MainActivity main = c.get();
        BottomBar bar = main.findViewById(R.id.bottomBar);
        // Selects the tab whose id is tab_five, wherever it sits in the bar.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getTabAtPosition(i).getId() == R.id.tab_five) bar.selectTabAtPosition(i);
        }
        AppHarness.idle();
        MeFragment me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) me = (MeFragment) f;
        }
        final MeFragment tab = me;
        // Waits until the me tab has its view and has asked for personal info, then drains any
        // starts made during launch.
        waitFor(() -> tab.getView() != null && server.sent("/user/info/personal").size() > 0);
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }

        // no application yet: the first step
        click(tab.getView().findViewById(R.id.lay_me_shop));
        next(main, TenantsBaseInfoActivity.class);
        // waiting: the status page with the standard text
        merchant = "0,\"\"";
        click(tab.getView().findViewById(R.id.lay_me_shop));
        TenantsInfoStatusActivity waiting = open(TenantsInfoStatusActivity.class, next(main, TenantsInfoStatusActivity.class));
        assertEquals("审核中，请耐心等待", ((TextView) waiting.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("将在两个工作日内由业务人员联系您，请耐心等待审核", ((TextView) waiting.findViewById(R.id.tv_describe)).getText().toString());
        // failed: the remarks, and applying again opens the first step
        merchant = "2,\"照片不清晰\"";
        click(tab.getView().findViewById(R.id.lay_me_shop));
        TenantsInfoStatusActivity failed = open(TenantsInfoStatusActivity.class, next(main, TenantsInfoStatusActivity.class));
        assertEquals("审核失败", ((TextView) failed.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("照片不清晰", ((TextView) failed.findViewById(R.id.tv_describe)).getText().toString());
        click(failed.findViewById(R.id.tv_operation));
        next(failed, TenantsBaseInfoActivity.class);
        // Applying again starts the first step and closes the status page.
        assertTrue(failed.isFinishing());
        // approved: the workbench, and from then on straight from the cached status
        merchant = "1,\"\"";
        click(tab.getView().findViewById(R.id.lay_me_shop));
        next(main, WorkBenchActivity.class);
        // The second click asks for nothing new and still opens the workbench, so an approved
        // status is taken from the cache from then on.
        int asked = server.sent("/user/info/personal").size();
        click(tab.getView().findViewById(R.id.lay_me_shop));
        assertEquals(WorkBenchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(asked, server.sent("/user/info/personal").size());
    }

    @Test
    public void theThreeStepsUploadThePhotosAndApply() throws Exception {
        // The area replies chain by id: province 44, city 4401, district 440106; the first
        // industry has id 3.
        server.reply("/user/base/merchantCategory/0", ok("[{\"id\":3,\"name\":\"美食\"},{\"id\":5,\"name\":\"丽人\"}]"))
                .reply("/user/base/getAreaList?parentId=0&level=1", ok("[{\"id\":44,\"name\":\"广东省\"}]"))
                .reply("/user/base/getAreaList?parentId=44&level=2", ok("[{\"id\":4401,\"name\":\"广州市\"}]"))
                .reply("/user/base/getAreaList?parentId=4401&level=3", ok("[{\"id\":440106,\"name\":\"天河区\"}]"))
                .reply("/user/base/uploadImg", ok("\"http://127.0.0.1/img.jpg\""))
                .reply("/user/merchant/applySettledIn", ok("null"));
        merchant = "0,\"\"";

        // the base step
        TenantsBaseInfoActivity base = open(TenantsBaseInfoActivity.class, TenantsBaseInfoActivity.newIntent(RuntimeEnvironment.getApplication()));
        // The request for level 4 under the district has no registered reply; its arrival shows
        // all three levels have loaded. The industry list must also hold both entries.
        waitFor(() -> server.sent("/user/base/getAreaList?parentId=440106&level=4").size() > 0
                && base.mIndustryList != null && base.mIndustryList.size() == 2);
        // a fresh form has no shop address yet
        assertEquals("", ((TextView) base.findViewById(R.id.tv_shop_address)).getText().toString());
        // The industry row must be laid out with a height before it is clicked.
        assertTrue(base.findViewById(R.id.lay_industry).getHeight() > 0);
        click(base.findViewById(R.id.lay_industry));
        // Each confirm takes the default pick: the first industry, then 00:00 and 01:00 as the
        // times.
        sure();
        click(base.findViewById(R.id.tv_start_date));
        sure();
        click(base.findViewById(R.id.tv_end_date));
        sure();
        assertEquals("00:00", ((TextView) base.findViewById(R.id.tv_start_date)).getText().toString());
        assertEquals("01:00", ((TextView) base.findViewById(R.id.tv_end_date)).getText().toString());
        click(base.findViewById(R.id.tv_area_name));
        click(base.mAreaDialog.getView().findViewById(R.id.tvSure));
        // Confirming the area dialog takes the first entry of each level and joins their names.
        assertEquals("广东省广州市天河区", ((TextView) base.findViewById(R.id.tv_area_name)).getText().toString());
        click(base.findViewById(R.id.tv_shop_address));
        ShadowActivity.IntentForResult map = shadowOf(base).getNextStartedActivityForResult();
        assertEquals(TCMapActivity.class.getName(), map.intent.getComponent().getClassName());
        // The map result's name becomes hotPosition in the application and its address fills the
        // house-number field.
        shadowOf(base).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_NAME", "天河城")
                .putExtra("KEY_ADDRESS", "天河路208号").putExtra("KEY_LATITUDE", "23.13").putExtra("KEY_LONGITUDE", "113.32"));
        assertEquals("天河路208号", ((TextView) base.findViewById(R.id.edit_house_number)).getText().toString());
        photo(base, R.id.lay_facade_container);
        photo(base, R.id.lay_store_container);
        text(base, R.id.edit_store_name, "小猪餐厅");
        text(base, R.id.edit_contact_person, "张三");
        text(base, R.id.edit_contact_phone, "13900000001");
        // Five characters are too short, so the toast appears and no next step starts.
        text(base, R.id.edit_merchant_password, "12345");
        click(base.findViewById(R.id.tv_next_step));
        assertEquals("请输入6到12位的密码不能包含特殊字符！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(base).getNextStartedActivity());
        text(base, R.id.edit_merchant_password, "123456");
        click(base.findViewById(R.id.tv_next_step));

        // the qualification step
        TenantsQualifyInfoActivity qualify = open(TenantsQualifyInfoActivity.class, next(base, TenantsQualifyInfoActivity.class));
        text(qualify, R.id.edit_credit_code, "91440000MA000000XX");
        text(qualify, R.id.edit_legal_name, "张三");
        text(qualify, R.id.edit_legal_identity, "440000199001010000");
        photo(qualify, R.id.lay_business_license_container);
        photo(qualify, R.id.lay_shop_license_container);
        photo(qualify, R.id.lay_card_positive_container);
        photo(qualify, R.id.lay_card_reverse_container);
        text(qualify, R.id.edit_concession_ratio, "8");
        ((CheckBox) qualify.findViewById(R.id.chk_is_agree)).setChecked(true);
        click(qualify.findViewById(R.id.tv_next_step));

        // the bank step: the rebate shown again, the rules, then the uploads and the application
        TenantsBillingInfoActivity bank = open(TenantsBillingInfoActivity.class, next(qualify, TenantsBillingInfoActivity.class));
        // The rebate typed in the qualification step comes back as 8.0 in the bank step, so it is
        // held as a decimal number.
        assertEquals("8.0", ((EditText) bank.findViewById(R.id.edit_concession_ratio)).getText().toString());
        text(bank, R.id.edit_bank_name, "中国建设银行");
        text(bank, R.id.edit_bank_code, "6217000010001234567");
        text(bank, R.id.edit_collection_name, "小猪餐厅");
        photo(bank, R.id.lay_bank_card_positive_container);
        photo(bank, R.id.lay_bank_card_reverse_container);
        // 10.5 is above the 10 percent cap.
        text(bank, R.id.edit_concession_ratio, "10.5");
        click(bank.findViewById(R.id.tv_submit_apply));
        assertEquals("商家让利比例不能大于10%", ShadowToast.getTextOfLatestToast());
        text(bank, R.id.edit_concession_ratio, "6");
        click(bank.findViewById(R.id.tv_submit_apply));
        assertEquals("请同意勾选《时代猪商家入驻协议》", ShadowToast.getTextOfLatestToast());
        // No picture was uploaded while a check still failed; uploads wait until every check
        // passes.
        assertEquals(0, server.sent("/user/base/uploadImg").size());
        ((CheckBox) bank.findViewById(R.id.chk_is_agree)).setChecked(true);
        click(bank.findViewById(R.id.tv_submit_apply));

        String sent = AppHarness.body(server.take("/user/merchant/applySettledIn"));
        // Eight uploads: two pictures from the base step, four from the qualification step and two
        // from the bank step.
        assertEquals(8, server.sent("/user/base/uploadImg").size());
        // The password is sent hashed with PassWordUtil, never as the typed digits.
        assertTrue(sent, sent.contains("\"password\":\"" + PassWordUtil.getMD5("123456") + "\""));
        assertTrue(sent, sent.contains("\"categoryId\":3") && sent.contains("\"areaId\":440106")
                && sent.contains("\"hotPosition\":\"天河城\"") && sent.contains("\"latitude\":\"23.13\""));
        assertTrue(sent, sent.contains("\"facadeImg\":\"http://127.0.0.1/img.jpg\"")
                && sent.contains("\"idcardReverse\":\"http://127.0.0.1/img.jpg\"")
                && sent.contains("\"bankImgPositive\":\"http://127.0.0.1/img.jpg\"") && sent.contains("\"yieldRatio\":6"));
        TenantsInfoStatusActivity done = open(TenantsInfoStatusActivity.class, next(bank, TenantsInfoStatusActivity.class));
        assertEquals("商家入驻申请提交成功", ((TextView) done.findViewById(R.id.tv_content)).getText().toString());
        // The status page replaces all three step screens.
        assertTrue(base.isFinishing() && qualify.isFinishing() && bank.isFinishing());
    }

    @Test
    public void theAreaDialogReopenedBeforeTheProvincesArriveShowsThem() throws Exception {
        // Holds the province reply on the server thread until released, so the area dialog is
        // cancelled and reopened before any province arrives.
        Semaphore provinces = new Semaphore(0);
        server.reply("/user/base/getAreaList?parentId=0&level=1", b -> {
                    provinces.acquireUninterruptibly();
                    return ok("[{\"id\":44,\"name\":\"广东省\"}]");
                })
                .reply("/user/base/getAreaList?parentId=44&level=2", ok("[{\"id\":4401,\"name\":\"广州市\"}]"))
                .reply("/user/base/getAreaList?parentId=4401&level=3", ok("[{\"id\":440106,\"name\":\"天河区\"}]"));
        TenantsBaseInfoActivity base = open(TenantsBaseInfoActivity.class, TenantsBaseInfoActivity.newIntent(RuntimeEnvironment.getApplication()));
        click(base.findViewById(R.id.tv_area_name));
        click(base.mAreaDialog.getView().findViewById(R.id.tvCancel));
        click(base.findViewById(R.id.tv_area_name));
        provinces.release();
        // Once released, the whole chain loads down to the level-4 request; idling then runs the
        // pending main-thread work.
        waitFor(() -> server.sent("/user/base/getAreaList?parentId=440106&level=4").size() > 0);
        AppHarness.idle();
        // The reopened dialog must show the late provinces so that confirming picks them.
        click(base.mAreaDialog.getView().findViewById(R.id.tvSure));
        assertEquals("广东省广州市天河区", ((TextView) base.findViewById(R.id.tv_area_name)).getText().toString());
    }

    @Test
    public void aSavedFormWithADeletedPictureStillShowsTheContact() throws Exception {
        // A saved picture whose file does not exist must not stop the rest of the saved form from
        // being shown.
        TenantsManager.getInstance().getTenants().info.facadeUrls = new ArrayList<>();
        TenantsManager.getInstance().getTenants().info.facadeUrls.add(new PictureAdapter.ViewData(true, "/sdcard/deleted.jpg"));
        TenantsManager.getInstance().getTenants().info.contactPerson = "张三";
        TenantsBaseInfoActivity base = open(TenantsBaseInfoActivity.class, TenantsBaseInfoActivity.newIntent(RuntimeEnvironment.getApplication()));
        assertEquals("张三", ((TextView) base.findViewById(R.id.edit_contact_person)).getText().toString());
    }

    @Test
    public void theQualificationStepChecksTheRebateTheAgreementAndThePhotos() throws Exception {
        // A rebate kept in the bank part of the form is shown again by the qualification step.
        TenantsManager.getInstance().getTenants().bank.yieldRatio = 8;
        TenantsQualifyInfoActivity qualify = open(TenantsQualifyInfoActivity.class, TenantsQualifyInfoActivity.newIntent(RuntimeEnvironment.getApplication()));
        // a rebate kept from before is shown again
        assertEquals("8.0", ((EditText) qualify.findViewById(R.id.edit_concession_ratio)).getText().toString());
        text(qualify, R.id.edit_credit_code, "91440000MA000000XX");
        text(qualify, R.id.edit_legal_name, "张三");
        text(qualify, R.id.edit_legal_identity, "440000199001010000");
        // The checks run in order: photos, then a rebate of at least 6, then at most 10, then the
        // agreement.
        click(qualify.findViewById(R.id.tv_next_step));
        assertEquals("请上传营业执照照片", ShadowToast.getTextOfLatestToast());
        photo(qualify, R.id.lay_business_license_container);
        photo(qualify, R.id.lay_shop_license_container);
        photo(qualify, R.id.lay_card_positive_container);
        photo(qualify, R.id.lay_card_reverse_container);
        text(qualify, R.id.edit_concession_ratio, "5");
        click(qualify.findViewById(R.id.tv_next_step));
        assertEquals("商家让利比例不能低于6%", ShadowToast.getTextOfLatestToast());
        text(qualify, R.id.edit_concession_ratio, "11");
        click(qualify.findViewById(R.id.tv_next_step));
        assertEquals("商家让利比例不能大于10%", ShadowToast.getTextOfLatestToast());
        // 8.0 is within the range, so only the unchecked agreement is left to refuse.
        text(qualify, R.id.edit_concession_ratio, "8.0");
        click(qualify.findViewById(R.id.tv_next_step));
        assertEquals("请同意《时代猪商家入驻协议》", ShadowToast.getTextOfLatestToast());
        // With any check failing, no next step starts.
        assertNull(shadowOf(qualify).getNextStartedActivity());
        ((CheckBox) qualify.findViewById(R.id.chk_is_agree)).setChecked(true);
        click(qualify.findViewById(R.id.tv_next_step));
        next(qualify, TenantsBillingInfoActivity.class);
    }
}
