/*
 * Exercises UpdateHelper.update with a VersionConfig compared by version code against the
 * installed code 1. check() builds the config, runs the update, and lets the callback store
 * whether a newer version exists along with the dialog. If there is one, it shows the dialog and
 * returns the AlertDialog Robolectric saw last, otherwise null. One test covers the three
 * outcomes: same version, optional update and forced update. The other clicks update and follows
 * the download through DownloadService to the installer intent and the saved file.
 */
package com.app.library.update;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.app.library.update.download.DownloadService;
import com.app.library.update.version.VersionConfig;
import com.app.library.update.version.VersionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import api.API;
import api.TestServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateTest {
    private MockWebServer server;
    private Activity activity;
    /**
     * hasNewVersion and dialog are set by the update callback and read straight after
     * UpdateHelper.update returns, so check relies on that callback having already run.
     */
    private boolean hasNewVersion;
    private VersionDialog dialog;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The app is installed as version code 1 (the manifest's). */
    private AlertDialog check(int versionCode, boolean force) {
        VersionConfig config = new VersionConfig.Builder().setMethod(VersionConfig.Builder.Method.VERSION_CODE)
                .setTitle("发现新版本").setVersionCode(versionCode).setVersionName("1." + versionCode)
                .setMessage("修复问题").setApkUrl(API.URI + "app/pig.apk").setForce(force).build();
        UpdateHelper.update(activity, config, (hasNew, versionDialog) -> {
            hasNewVersion = hasNew;
            dialog = versionDialog;
        });
        // No newer version means nothing is shown and null is returned.
        if (!hasNewVersion) return null;
        dialog.show();
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theCheckDecidesNoUpdateOptionalOrForced() {
        // Version 1 equals the installed code, so no dialog is shown and hasNewVersion stays
        // false.
        assertFalse(check(1, false) != null || hasNewVersion);

        AlertDialog optional = check(2, false);
        assertTrue(optional.isShowing());
        // The optional dialog can be cancelled and shows its negative button; the forced one below
        // can't be cancelled and hides that button.
        assertTrue(shadowOf(optional).isCancelable());
        assertEquals(View.VISIBLE, optional.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Dismissing it leaves only the next check's dialog showing.
        optional.dismiss();

        AlertDialog forced = check(3, true);
        assertTrue(forced.isShowing());
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void theDownloadHandsItsFileToTheInstaller() throws Exception {
        // Byte i takes the value i cast to byte, a repeating 0 to 255 pattern, so a shifted or
        // shortened copy would not match.
        byte[] apk = new byte[20000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        // Two identical responses are queued, so the bytes are the same whichever of up to two
        // requests the download makes.
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // bindService from the application then connects straight to this service's binder, so the
        // download runs in the service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent()));
        // Allowing package installs lets the update path go on to start the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // as on a device, the public Download folder lies inside the external storage root
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());

        // Version 2 without force gives the optional dialog; its positive button starts the
        // download.
        AlertDialog shown = check(2, false);
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        // Up to 500 rounds pass, draining the looper and skipping any started activity that isn't
        // ACTION_VIEW, until the installer intent appears.
        for (int i = 0; i < 500 && install == null; i++) {
            shadowOf(getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) install = next;
            else Thread.sleep(10);
        }
        assertNotNull("the installer was started", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("pig.apk"));
        // The file at UpdateHelper.getPath must hold exactly the bytes the server sent.
        assertArrayEquals(apk, Files.readAllBytes(new File(UpdateHelper.getPath()).toPath()));
    }
}
