/*
 * Robolectric tests of the application class. The first test checks that the running application
 * is a SuperContext, and that its startup registered it with ActUtil, opened the AuthInfo store
 * and set up ImagePicker. The second test checks that the crash handler installed in onCreate
 * passes uncaught exceptions on to the handler that was in place before it.
 */
package com.app.base;

import android.app.Application;

import com.app.imagepicker.ImagePicker;
import com.app.library.utils.ActUtil;
import com.app.litepal.bean.AuthInfo;
import com.app.litepal.manager.AuthInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SuperContextTest {

    @Test
    public void theApplicationStartsWithEverythingSetUp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SuperContext);
        assertSame(app, ActUtil.getInstance().getApplication());

        // the store is open
        AuthInfo auth = new AuthInfo();
        auth.token = "t";
        // A save followed by a query can only succeed if the store was opened during application
        // startup.
        AuthInfoManager.saveOrUpdate(auth);
        assertEquals("t", AuthInfoManager.query().token);
        // the picker picks one picture at a time
        assertFalse(ImagePicker.getInstance().isMultiMode());
    }

    @Test
    public void aCrashOnAWorkerThreadIsHandedOnToThePlatformsHandler() throws Exception {
        final List<Throwable> handed = new ArrayList<>();
        // This recording handler is installed before onCreate runs again, so it is already the
        // default handler when onCreate installs its own.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed.add(e));
        RuntimeEnvironment.getApplication().onCreate();

        final RuntimeException crash = new RuntimeException("boom");
        Thread worker = new Thread(() -> {
            throw crash;
        });
        worker.start();
        // join returns only after the worker has died, and the uncaught handler runs on that
        // thread before it dies, so the list is complete when it is checked.
        worker.join();
        assertEquals(singletonList(crash), handed);
    }
}
