/*
 * Tests the personal-center page against the AppHarness stub. An avatar goes through the sheet
 * dialog, the image picker result, an image upload and then an updateInfo request carrying the
 * uploaded URL. A gender goes through a choice dialog and updateInfo, and the WeChat binding row
 * depends on the openId of the cached user. setUp registers only updateInfo and a cached user;
 * each test adds the other replies it needs before opening the page.
 */
package com.app.pig.home.me.setting;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.app.imagepicker.model.ImageItem;
import com.app.imagepicker.ui.ImageGridActivity;
import com.app.library.http.interceptor.Attribute;
import com.app.litepal.bean.UserInfo;
import com.app.pig.AppHarness;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.home.me.login.WXLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The profile page (avatar upload then UpdateInfo, gender, WeChat binding).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * A new stub per test, closed in tearDown.
     */
    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        // Token and timeout are static, so they are reset before every test.
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        server = new AppHarness().reply("/user/info/updateInfo", ok("null"));
        UserInfo user = new UserInfo();
        user.userPhone = "13900000001";
        CacheInfo.setUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Runs the page through create, start and resume so its views and start-up requests are in
     * place.
     */
    private static PersonalCenterActivity open() {
        return Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
    }

    @Test
    public void aPickedAvatarIsCompressedUploadedAndSentWithUpdateInfo() throws Exception {
        // The upload reply is the URL that must come back as portrait in updateInfo and as
        // userHeader in the cached user.
        server.reply("/user/base/uploadImg", ok("\"http://127.0.0.1/head.jpg\""))
                .reply("/user/info/personal", ok("{\"telPhone\":\"13900000001\",\"portrait\":\"http://127.0.0.1/head.jpg\"}"));
        // Permissions are granted before the click because the test expects the picker to start
        // straight from the album choice.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PersonalCenterActivity center = open();
        click(center.findViewById(R.id.iv_add_header));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.tv_choose_from_album));
        ShadowActivity.IntentForResult picker = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());

        // A real decodable 8x8 PNG on disk, so any decoding or compressing of the picked path has
        // image data to work with.
        File photo = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The result is delivered with the result code and extra key the page reads from the
        // picker; the list holds the one picked item.
        shadowOf(center).receiveResult(picker.intent, 1004, new Intent().putExtra("extra_result_items", items));

        // The upload is taken first, then updateInfo, whose body must contain the URL the upload
        // returned.
        server.take("/user/base/uploadImg");
        String sent = AppHarness.body(server.take("/user/info/updateInfo"));
        assertTrue(sent, sent.contains("\"portrait\":\"http://127.0.0.1/head.jpg\""));
        // The cached user is updated after the response is handled, so it is polled before the
        // final check.
        waitFor(() -> "http://127.0.0.1/head.jpg".equals(CacheInfo.getUserInfo().userHeader));
        assertEquals("http://127.0.0.1/head.jpg", CacheInfo.getUserInfo().userHeader);
    }

    @Test
    public void aChosenGenderIsSentAsSexyAndShown() throws Exception {
        // The personal reply already says sexy 0, so a reload after the update also shows the
        // choice.
        server.reply("/user/info/personal", ok("{\"telPhone\":\"13900000001\",\"sexy\":0}"));
        PersonalCenterActivity center = open();
        click(center.findViewById(R.id.lay_gender));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_female));
        TextView gender = center.findViewById(R.id.tv_gender);
        // The label changes asynchronously after the update, so it is polled.
        waitFor(() -> "女".contentEquals(gender.getText()));
        String sent = AppHarness.body(server.take("/user/info/updateInfo"));
        // Only sexy is sent: a gender change must not carry nickName or portrait and so cannot
        // overwrite them.
        assertTrue(sent, sent.contains("\"sexy\":0") && !sent.contains("nickName") && !sent.contains("portrait"));
        assertEquals("女", gender.getText().toString());
    }

    @Test
    public void bindingWeChatLogsOutAndOpensTheWeChatLoginOnlyWhileUnbound() {
        PersonalCenterActivity center = open();
        // The cached user from setUp has no openId, so the row reads as unbound.
        assertEquals("未绑定", ((TextView) center.findViewById(R.id.tv_binding_status)).getText().toString());
        click(center.findViewById(R.id.lay_binding_status));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("绑定微信账号，需要重新登陆", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming the dialog logs out, which clears the static token, and then the WeChat login
        // screen opens.
        click(dialog.findViewById(R.id.tv_positive));
        assertNull(Attribute.token);
        assertEquals(WXLoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

        // A cached user with an openId makes the next page show the bound state.
        UserInfo bound = new UserInfo();
        bound.openId = "wx-1";
        CacheInfo.setUserInfo(bound);
        PersonalCenterActivity again = open();
        assertEquals("已绑定", ((TextView) again.findViewById(R.id.tv_binding_status)).getText().toString());
        // Counting the shown dialogs before and after the click proves that a bound row opens no
        // dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        click(again.findViewById(R.id.lay_binding_status));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
