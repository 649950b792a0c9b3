/*
 * Covers the first-run path with a bare harness: no token, guide and agreement unrecorded, and
 * only help-detail requests answered. Screens made by create() only pass onCreate and are
 * destroyed in tearDown. Screens from server.launch are fully set up and closed by the harness.
 * started() drains a screen's started intents, so each call sees only the starts since the one
 * before.
 */
package com.app.pig;

import static com.app.pig.AppHarness.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.app.library.http.interceptor.Attribute;
import com.app.library.widget.webview.WebActivity;
import com.app.navbar.BottomBar;
import com.app.pig.home.grass.GrassFragment;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.navigation.StartPageActivity;
import com.app.pig.navigation.StartPageModel;
import com.app.pig.protocol.ProtocolActivity;
import com.app.pig.protocol.ProtocolModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Guide pages, the agreement, then the main screen with its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    /**
     * Every request except help detail gets the harness's failure reply.
     */
    private AppHarness server;
    private final List<ActivityController<?>> created = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The no-argument harness leaves these statics alone, so they are reset here.
        Attribute.token = null;
        Attribute.isTimeOut = false;
        // The help-detail answer is a small HTML string as JSON data.
        server = new AppHarness().reply("/user/base/helpDetail/", AppHarness.ok("\"<p>协议</p>\""));
    }

    @After
    public void tearDown() throws Exception {
        // Destroyed activities drop their event observers, so later tests don't reach them.
        for (ActivityController<?> controller : created) {
            // Only destroy is called, since create() never started these screens.
            controller.destroy();
        }
        server.close();
    }

    private <T extends Activity> T create(Class<T> type, Intent intent) {
        // Creation alone is enough to see whether MainActivity finishes and what it starts from
        // onCreate.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        created.add(controller);
        return controller.get();
    }

    /**
     * The screens started since the last call; the permission request's own bridge activity is
     * left out.
     */
    private static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so the list holds only starts
        // since the previous call.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            String name = intent.getComponent().getClassName();
            // Any class under that package prefix is dropped from the list.
            if (!name.startsWith("com.yanzhenjie.")) {
                names.add(name);
            }
        }
        return names;
    }

    @Test
    public void freshInstallGoesThroughGuideAndAgreementToTheTabsAndNextLaunchGoesStraightIn() {
        MainActivity first = create(MainActivity.class, null);
        // On a fresh install MainActivity finishes at once and starts the guide.
        assertTrue(first.isFinishing());
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(StartPageActivity.class.getName(), guide.getComponent().getClassName());

        StartPageActivity start = server.launch(StartPageActivity.class, guide);
        idle();
        ViewPager pager = start.findViewById(R.id.viewPager);
        // Four guide pages; the go button is used from the last one, index 3.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        idle();
        start.findViewById(R.id.iv_go).performClick();
        // The click records the guide as seen, finishes the guide and starts the agreement.
        assertTrue(StartPageModel.queryStatus(start));
        assertTrue(start.isFinishing());
        Intent protocol = shadowOf(start).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());

        ProtocolActivity agreement = server.launch(ProtocolActivity.class, protocol);
        // Agreeing records the agreement, finishes it and starts MainActivity.
        agreement.findViewById(R.id.tv_agree).performClick();
        idle();
        assertTrue(ProtocolModel.queryStatus(agreement));
        assertTrue(agreement.isFinishing());
        Intent main = shadowOf(agreement).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity home = server.launch(MainActivity.class, main);
        idle();
        assertFalse(home.isFinishing());
        BottomBar bar = home.findViewById(R.id.bottomBar);
        assertEquals(5, bar.getChildCount());
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The main screen opens on GrassFragment.
        assertTrue(shown instanceof GrassFragment);

        // The next launch shows neither the guide nor the agreement.
        MainActivity again = create(MainActivity.class, null);
        assertFalse(again.isFinishing());
        assertEquals(new ArrayList<String>(), started(again));
    }

    @Test
    public void agreementLinkOpensTheDocumentInWebActivity() throws Exception {
        ProtocolActivity agreement = server.launch(ProtocolActivity.class, null);
        AppCompatTextView describe = agreement.findViewById(R.id.tv_describe);
        // The description carries two clickable spans; the first one is exercised.
        ClickableSpan[] links = ((Spanned) describe.getText()).getSpans(0, describe.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(describe);
        List<String> started = new ArrayList<>();
        // Polls up to 100 rounds of idling and 30 ms sleep, since the start may come after
        // background or posted work.
        for (int i = 0; i < 100 && started.isEmpty(); i++) {
            idle();
            started = started(agreement);
            if (started.isEmpty()) {
                Thread.sleep(30);
            }
        }
        assertEquals(Arrays.asList(WebActivity.class.getName()), started);
        RecordedRequest request = server.take("/user/base/helpDetail/");
        // The first link's help-detail request path must end in "1".
        assertTrue(request.getPath(), request.getPath().endsWith("1"));
    }

    @Test
    public void quittingTheAgreementClosesEveryActivityAndAsksAgainNextLaunch() {
        // With the guide already seen, MainActivity goes straight to the agreement.
        StartPageModel.recordStatus(RuntimeEnvironment.getApplication(), true);
        MainActivity first = create(MainActivity.class, null);
        Intent protocol = shadowOf(first).getNextStartedActivity();
        assertNotNull(protocol);
        assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());

        // A second open screen shows that quitting closes other activities, not only the
        // agreement.
        StartPageActivity other = server.launch(StartPageActivity.class, null);
        ProtocolActivity agreement = server.launch(ProtocolActivity.class, protocol);
        agreement.findViewById(R.id.tv_quit).performClick();
        idle();
        assertTrue(agreement.isFinishing());
        assertTrue(other.isFinishing());
        // Quitting leaves the agreement unrecorded, so the next launch asks again.
        assertFalse(ProtocolModel.queryStatus(agreement));
    }

    @Test
    public void aScreenNeedingALoginOpensLoginWhenThereIsNone() {
        StartPageModel.recordStatus(RuntimeEnvironment.getApplication(), true);
        ProtocolModel.recordStatus(RuntimeEnvironment.getApplication(), true);
        MainActivity home = create(MainActivity.class, null);
        // With both flags stored and no token, creating the main screen starts nothing.
        assertEquals(new ArrayList<String>(), started(home));
        // With the timeout flag set, isTimeOut returns true and starts LoginActivity.
        Attribute.isTimeOut = true;
        assertTrue(home.isTimeOut());
        assertEquals(Arrays.asList(LoginActivity.class.getName()), started(home));
    }
}
