/*
 * Drives the main screen under Robolectric against AppHarness, a local server that answers each
 * request path with a canned body, and checks what the fourth bottom tab turns into. setUp stores
 * a token and sets canned answers for the login check, profile, token refresh, version and system
 * message list, and a test may replace one before the screen is built. fourthTab builds the
 * screen, waits for the login check to reach the state the test expects, then switches tabs and
 * returns the visible fragment that shown picks. The message tests follow the one message into the
 * list and detail screens; the login test checks that a failed check leads to the login screen.
 */
package com.app.pig.home.message;

import static com.app.pig.AppHarness.idle;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.notify.NavigateNotify;
import com.app.pig.home.game.GameFragment;
import com.app.pig.AppHarness;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.navigation.StartPageModel;
import com.app.pig.protocol.ProtocolModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The messages tab, and the game tab in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    private AppHarness server;
    /**
     * Stays null when a test fails before building the screen, so tearDown checks it before ending
     * the lifecycle.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Attribute's token and timeout flag are static and outlive a test, so each test resets
        // them; the login test relies on isTimeOut starting false.
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        StartPageModel.recordStatus(RuntimeEnvironment.getApplication(), true);
        ProtocolModel.recordStatus(RuntimeEnvironment.getApplication(), true);
        AppHarness.locationOff();
        // The stored auth record carries the same token as Attribute; messagesTabNeedsALogin
        // deletes it to reach the logged-out path.
        com.app.litepal.bean.AuthInfo auth = new com.app.litepal.bean.AuthInfo();
        auth.token = "tok";
        com.app.litepal.manager.AuthInfoManager.saveOrUpdate(auth);
        // verify answers with a user id so the login check succeeds, and the message list holds
        // exactly one record, which the counts, title and time asserted below all come from.
        server = new AppHarness()
                .reply("/auth/user/verify", ok("{\"userId\":\"1\"}"))
                .reply("/user/info/personal", ok("{\"vipLevel\":0}"))
                .reply("/auth/user/refreshToken", ok("\"tok\""))
                .reply("/user/base/getLatestVersion", ok("{\"versionNo\":1,\"status\":3}"))
                .reply("/user/message/querySysMessageList", ok("{\"records\":[{\"title\":\"系统升级\",\"content\":\"<p>今晚升级</p>\","
                        + "\"createTime\":\"2020-12-01 10:00\",\"status\":0}]}"));
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) main.pause().stop().destroy();
        server.close();
    }

    /** Opens the main screen, waits for its login check to settle as expected, then the fourth tab. */
    private Fragment fourthTab(boolean timedOut) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Both halves are needed: the verify request being sent does not show its answer was
        // handled, and isTimeOut is already false before any request. For fourthTab(true) the wait
        // ends only once the 401 answer has set isTimeOut to true.
        waitFor(() -> !server.sent("/auth/user/verify").isEmpty() && Attribute.isTimeOut == timedOut);
        idle();
        NavigateNotify.sendNotify(NavigateNotify.Indicator.FOUR);
        idle();
        // Null when nothing sits in the container; otherwise the visible fragment, which callers
        // cast to MessageFragment, so any other fragment fails with a ClassCastException.
        return main.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null ? null
                : shown(main.get());
    }

    @Test
    public void gameTabShowsItsPageWhenTheServerAsksForIt() throws Exception {
        server.reply("/user/info/getSensitiveConfig", ok("{\"isShow\":0}"));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // the timing service's tick refreshes the token, then the version and tab style follow
        com.jeremyliao.liveeventbus.LiveEventBus.get("KEY_EVENT_TIMING").post(new Object());
        String game = main.get().getString(R.string.tab_six);
        com.app.navbar.BottomBar bar = main.get().findViewById(R.id.bottomBar);
        // The label is child 1 of the bar's tab at index 3, and the wait ends only when it reads
        // tab_six.
        waitFor(() -> game.contentEquals(((TextView) ((android.view.ViewGroup) bar.getTabAtPosition(3)).getChildAt(1)).getText()));
        NavigateNotify.sendNotify(NavigateNotify.Indicator.FOUR);
        idle();
        Fragment shown = shown(main.get());
        // The failure message joins the fragment, the tab label and every recorded request with
        // whitespace stripped, to show which answers the screen got.
        assertTrue(shown + " " + ((TextView) ((android.view.ViewGroup) bar.getTabAtPosition(3)).getChildAt(1)).getText()
                + " " + server.requests.toString().replaceAll("\\s+", ""), shown instanceof GameFragment);
        assertTrue(shown.getView().findViewById(R.id.webView) != null);
    }

    /**
     * Tab fragments can share the container id while hidden, so only one that is not hidden
     * counts; the first match in the manager's order wins.
     */
    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getId() == R.id.fragmentContainer) return f;
        }
        return null;
    }

    @Test
    public void messagesTabListsSystemMessagesAndOpensOne() throws Exception {
        MessageFragment messages = (MessageFragment) fourthTab(false);
        BaseQuickAdapter tab = messages.getAdapter();
        waitFor(() -> tab.getData().size() > 0);
        assertEquals(1, tab.getData().size());
        // The listener is called directly with a null view, so opening the detail must not depend
        // on the clicked view.
        tab.getOnItemClickListener().onItemClick(tab, null, 0);
        assertEquals(MsgDetailActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        AppHarness.rearmClicks();
        messages.getView().findViewById(R.id.rl_system).performClick();
        Intent list = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("系统消息", list.getStringExtra("name"));

        com.app.pig.home.mall.activity.ShowListActivity shown =
                Robolectric.buildActivity(com.app.pig.home.mall.activity.ShowListActivity.class, list).setup().get();
        BaseQuickAdapter adapter = shown.getAdapter();
        assertEquals(1, adapter.getData().size());
        // A bare View carrying only the id ll_msg is passed, so the child click is told apart by
        // view id alone.
        android.view.View row = new android.view.View(shown);
        row.setId(R.id.ll_msg);
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, row, 0);
        Intent open = shadowOf(shown).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), open.getComponent().getClassName());
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, open).setup().get();
        assertEquals("系统升级", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2020-12-01 10:00", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void systemMessagesOpenAfterAnAnswerWithoutData() throws Exception {
        // The answer carries null where the list data would be.
        server.reply("/user/message/querySysMessageList", ok("null"));
        MessageFragment messages = (MessageFragment) fourthTab(false);
        // Waiting for OkGo's OkHttp dispatcher to have no running calls, and not only for the
        // request to be sent, makes sure the null answer was handled before the click.
        waitFor(() -> !server.sent("/user/message/querySysMessageList").isEmpty()
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        AppHarness.rearmClicks();
        messages.getView().findViewById(R.id.rl_system).performClick();
        assertEquals("系统消息", shadowOf(main.get()).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void messagesTabNeedsALogin() throws Exception {
        com.app.litepal.manager.AuthInfoManager.delete(com.app.litepal.manager.AuthInfoManager.query());
        // An error envelope sent without ok, with code 401, is what makes fourthTab wait for
        // isTimeOut to turn true.
        server.reply("/auth/user/verify", "{\"success\":false,\"code\":\"401\",\"errorMessage\":\"token invalid\"}");
        MessageFragment messages = (MessageFragment) fourthTab(true);
        idle();
        assertTrue(messages != null);
        assertTrue(server.sent("/user/message/querySysMessageList").isEmpty());
        boolean login = false;
        // Drains every started activity, because other screens may be queued before the login
        // screen; the loop ends when the queue gives null.
        for (Intent i; (i = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            login |= LoginActivity.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(login);
    }
}
