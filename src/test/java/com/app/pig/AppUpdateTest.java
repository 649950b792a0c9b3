/*
 * Runs the update flow end to end. The harness signs in and answers the latest-version request
 * with a download link to a path it serves with a known byte pattern. The app's DownloadService is
 * bound by registering its binder, install requests are allowed, and storage is rooted at the
 * Download folder's parent. After launch and a timing run, the update dialog is confirmed. The
 * test then waits for an ACTION_VIEW start with the apk type and compares the saved file with the
 * served bytes. tearDown closes the harness and empties FileProvider's root cache.
 */
package com.app.pig;

import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.app.library.update.UpdateHelper;
import com.app.library.update.download.DownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import api.API;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The update dialog of the app's version check downloads the new version
 * from the server and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * Made inside the test, since its replies are specific to the update flow.
     */
    private AppHarness app;

    @After
    public void tearDown() throws Exception {
        app.close();
        forgetFileRoots();
    }

    /**
     * FileProvider keeps the storage roots it first resolved in a static cache, while each test
     * has its own storage folders: roots left by an earlier test don't contain this test's files.
     */
    private static void forgetFileRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void theVersionDialogsDownloadFetchesTheFileAndHandsItToTheInstaller() throws Exception {
        // 20000 bytes holding i modulo 256 after the byte cast, so a truncated, padded or
        // reordered download fails the final comparison.
        byte[] apk = new byte[20000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // The stored token "tok-old" gets "tok-new" from the refresh reply. The version reply's
        // downloadLink is API.URI plus app/pig.apk, the path the last reply serves.
        app = new AppHarness("tok-old").signedIn()
                .reply("/auth/user/refreshToken", ok("\"tok-new\""))
                .reply("/user/base/getLatestVersion", ok("{\"versionNo\":2,\"versionName\":\"1.1\",\"updateContent\":\"修复问题\","
                        + "\"downloadLink\":\"" + API.URI + "app/pig.apk\",\"status\":1}"))
                .reply("/app/pig.apk", new MockResponse().setBody(new Buffer().write(apk)));
        // The device's download service, install permission and storage, whose root holds the
        // public Download folder.
        Application context = RuntimeEnvironment.getApplication();
        // setupService creates the service, and its binder is registered so the app's bindService
        // connects to it.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(context).setComponentNameAndServiceForBindService(
                new ComponentName(context, DownloadService.class), service.onBind(new Intent()));
        // canRequestPackageInstalls reports true, so the app may start the installer.
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
        // The external storage root is set to the parent of the public Download folder, so both
        // resolve inside the same tree.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // Cleared after the storage change, so FileProvider resolves roots against the new
        // directory.
        forgetFileRoots();

        MainActivity home = app.launch();
        // Waiting for the verify request shows startup has reached the token check before the
        // timing run.
        app.take("/auth/user/verify");
        app.timing();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The latest shown dialog is taken to be the update dialog; the null check below guards
        // the wait timing out.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the update dialog", dialog);
        // The positive button starts the download.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] install = new Intent[1];
        waitFor(() -> {
            // Each round drains every start and keeps the last ACTION_VIEW intent; other started
            // screens are ignored.
            for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    install[0] = next;
                }
            }
            return install[0] != null;
        });
        assertNotNull("the installer was started", install[0]);
        // The standard MIME type of an Android package.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().toString().endsWith("pig.apk"));
        // The file at UpdateHelper.getPath() must equal the served bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(new File(UpdateHelper.getPath()).toPath()));
    }
}
