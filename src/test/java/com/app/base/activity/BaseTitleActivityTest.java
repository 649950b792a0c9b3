/*
 * Robolectric tests of BaseTitleActivity, run through TitleTestActivity. One test takes the
 * activity from create to destroy and checks layout nesting, view binding, single init calls, the
 * hidden loading view and registration with ActUtil. The other checks that the title bar shows
 * initTitle's text and that its left button finishes the activity.
 */
package com.app.base.activity;

import android.view.View;

import com.app.base.R;
import com.app.library.utils.ActUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseTitleActivityTest {

    @Test
    public void setsItsLayoutBindsAndRegistersWithActUtil() {
        // setup() runs create, start and resume and makes the activity visible, so every init hook
        // has run by the next line.
        ActivityController<TitleTestActivity> controller = Robolectric.buildActivity(TitleTestActivity.class).setup();
        TitleTestActivity activity = controller.get();

        // the subclass layout sits in the base layout's container, and ButterKnife bound its view
        assertNotNull(activity.rcv);
        // The bound list's grandparent is the base container, which shows the subclass layout's
        // root is placed directly inside that container.
        assertSame(activity.findViewById(R.id.fragment_container), activity.rcv.getParent().getParent());
        assertEquals(1, activity.uiInits);
        assertEquals(1, activity.dataInits);
        // the loading view starts hidden
        assertEquals(View.GONE, activity.findViewById(R.id.avi).getVisibility());
        assertSame(activity, ActUtil.getInstance().currentActivity());

        // After destroy, the activity must be gone from ActUtil's stack and its bindings cleared,
        // and the null rcv shows the clearing.
        controller.pause().stop().destroy();
        assertFalse(ActUtil.getInstance().containActivity(TitleTestActivity.class));
        assertNull(activity.rcv);
    }

    @Test
    public void titleBarShowsTheTitleAndBackFinishes() {
        TitleTestActivity activity = Robolectric.buildActivity(TitleTestActivity.class).setup().get();

        assertEquals("标题", activity.commonTitleBar.getTitleBarTitle().getText().toString());
        assertFalse(activity.isFinishing());
        // performClick fires the left button's listener synchronously, so isFinishing can be
        // checked right after.
        activity.commonTitleBar.getTitleBarLeftBtn().performClick();
        assertTrue(activity.isFinishing());
    }
}
