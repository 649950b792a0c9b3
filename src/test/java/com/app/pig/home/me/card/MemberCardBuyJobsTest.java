/*
 * Exercises the member card screen and the pages it opens. The cached user is written through
 * CacheInfo before each screen is built, since labels and visibility follow its vipLevel and
 * isAccountAuth. open() builds the screen and waits until the card list has been applied. Tests
 * then click views, read the activity each click started from the shadow and, where that page's
 * own behaviour matters, build it from the captured intent. Several replies can be queued for one
 * path so a refresh or a second page gets the next one, and sent bodies are checked field by field
 * with has.
 */
package com.app.pig.home.me.card;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.has;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.library.widget.pay.PayType;
import com.app.library.widget.pay.PayTypeLayout;
import com.app.litepal.bean.UserInfo;
import com.app.pig.AppHarness;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.home.me.card.adapter.ExpensesRecordAdapter;
import com.app.pig.home.me.pay.VipPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The member card's open/renew by VIP level and agreement box, buying a card (no wallet,
 * Alipay's stand-in leaves it unpaid), exchanging a code, the rights pages, the member code and the
 * spending records.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCardBuyJobsTest {

    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        server = new AppHarness()
                .reply("/user/vipCard/list", ok("[{\"id\":7,\"name\":\"年卡\",\"expirationDay\":365,\"price\":199.0}]"))
                .reply("/user/vipCard/rightsList", ok("[{\"id\":\"1\",\"name\":\"免费充电\"},{\"id\":\"2\",\"name\":\"专属折扣\"}]"));
        // Default user is a plain member without the real-name check; tests needing another user
        // call user again before open.
        user(0, 0);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Writes a fresh user into the cache, replacing whatever an earlier test left there.
     */
    private static void user(int vipLevel, int isAccountAuth) {
        UserInfo user = new UserInfo();
        user.userNickName = "pig";
        user.vipLevel = vipLevel;
        user.isAccountAuth = isAccountAuth;
        // Only a member above level 0 gets a validity date and a member code, which the renew line
        // and the member code page show.
        if (vipLevel > 0) {
            user.vipDate = "2027-01-01";
            user.vipCodeNum = "VIP0007";
        }
        CacheInfo.setUserInfo(user);
    }

    private MemberCardActivity open() throws Exception {
        MemberCardActivity card = Robolectric.buildActivity(MemberCardActivity.class).setup().get();
        // Waits for the card type group's tag and the adapter, which the tests treat as the card
        // list and rights being applied; clicks before that would act on an empty screen.
        waitFor(() -> card.rdg_card_type.getTag() != null && card.mAdapter != null);
        return card;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aSuperMemberRenewsAndShowsTheMemberCode() throws Exception {
        user(1, 1);
        MemberCardActivity card = open();
        // At vipLevel 1 the operation reads as renew and the record line shows the cached validity
        // date after its prefix.
        assertEquals("立即续费", text(card, R.id.tv_operation_type));
        assertEquals("有效期至：2027-01-01", text(card, R.id.tv_member_record));
        assertEquals(View.VISIBLE, card.findViewById(R.id.lay_member_code).getVisibility());
        // For a member this line only shows the date, so a click starts nothing; for a plain
        // member the same view starts the purchase, as the next test shows.
        click(card.findViewById(R.id.tv_member_record));
        assertNull(shadowOf(card).getNextStartedActivity());

        click(card.findViewById(R.id.lay_member_code));
        assertEquals(MemberCodeActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        // Built without an intent; the code page fills the name and code from the cached user.
        MemberCodeActivity code = Robolectric.buildActivity(MemberCodeActivity.class).setup().get();
        waitFor(() -> "VIP0007".equals(text(code, R.id.tv_code_num)));
        assertEquals("pig", text(code, R.id.tv_user_name));
        assertEquals("VIP0007", text(code, R.id.tv_code_num));
    }

    @Test
    public void buyingNeedsTheAgreementOffersNoWalletAndAlipayLeavesItUnpaid() throws Exception {
        // Queued before open so it is ready for the Alipay attempt at the end.
        server.reply("/user/vipCard/buyOpen", ok("{\"payInfo\":\"order=V7\"}"));
        MemberCardActivity card = open();
        assertEquals(View.GONE, card.findViewById(R.id.lay_member_code).getVisibility());
        // With the agreement box unticked the click stops at the agreement toast and starts
        // nothing.
        click(card.findViewById(R.id.tv_operation_type));
        assertEquals("请勾选《时代猪会员协议》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());

        ((CheckBox) card.findViewById(R.id.cb_agreement)).setChecked(true);
        // Once the box is ticked, the record line starts the pay page for a result, carrying the
        // selected card's id and price as strings.
        click(card.findViewById(R.id.tv_member_record));
        Intent payIntent = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(VipPayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("7", payIntent.getStringExtra("KEY_ID"));
        // The price 199.0 from the card list arrives in its double's string form.
        assertEquals("199.0", payIntent.getStringExtra("KEY_MONEY"));

        VipPayActivity pay = Robolectric.buildActivity(VipPayActivity.class, payIntent).setup().get();
        PayTypeLayout types = pay.findViewById(R.id.lay_pay_type);
        // This pay page hides the wallet row and preselects WeChat.
        assertEquals(View.GONE, pay.findViewById(R.id.lay_pay_wallet).getVisibility());
        assertEquals(PayType.WECHAT, types.getPayType());
        ((CheckBox) pay.findViewById(R.id.chb_protocol)).setChecked(true);
        click(pay.findViewById(R.id.tv_confirm_payment));
        // With WeChat chosen and no WeChat installed, confirming stops at the not-installed toast;
        // the first buyOpen body read below is the Alipay one, so no request went out here.
        assertEquals("尚未安装微信，不支持微信支付", ShadowToast.getTextOfLatestToast());

        types.select(PayType.ALIPAY);
        click(pay.findViewById(R.id.tv_confirm_payment));
        waitFor(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        String sent = server.sent("/user/vipCard/buyOpen").get(0);
        // The Alipay choice is sent as payType 3 along with the card id 7.
        assertTrue(sent, has(sent, "id", "7") && has(sent, "payType", "3"));
        // A failed payment leaves the pay page open.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void afterARefreshWithNoCardsOpeningDoesNothing() throws Exception {
        // The first list reply fills the screen in open; the second, empty one answers the
        // refresh.
        server.reply("/user/vipCard/list", ok("[{\"id\":7,\"name\":\"年卡\",\"expirationDay\":365,\"price\":199.0}]"), ok("[]"));
        MemberCardActivity card = open();
        card.onRefreshData();
        // An empty list leaves no card buttons in the group.
        waitFor(() -> card.rdg_card_type.getChildCount() == 0);
        ((CheckBox) card.findViewById(R.id.cb_agreement)).setChecked(true);
        click(card.findViewById(R.id.tv_operation_type));
        // With no cards left, the click starts no pay page even with the agreement ticked.
        assertNull(shadowOf(card).getNextStartedActivityForResult());
    }

    @Test
    public void aCertifiedUserExchangesACodeAndBecomesASuperMember() throws Exception {
        // A certified plain member, so the exchange dialog asks for a code instead of leading to
        // the real-name form.
        user(0, 1);
        // The exchange reply is the card name as a JSON string; verify and personal info are
        // queued for the user reload, whose vipLevel 1 and expiration turn the screen to renew.
        server.reply("/user/vipCard/exchangeOpen", ok("\"年卡\""))
                .reply("/auth/user/verify", ok("{\"userId\":\"u1\"}"))
                .reply("/user/info/personal", ok("{\"vipLevel\":1,\"vipExpiration\":\"2027-12-31\",\"isAccountAuth\":1}"));
        MemberCardActivity card = open();
        click(card.findViewById(R.id.lay_service_type));
        AlertDialog exchange = (AlertDialog) ShadowDialog.getLatestDialog();
        // An empty code gives the enter-code toast and the dialog stays open.
        click(exchange.findViewById(R.id.tv_positive));
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        ((EditText) exchange.findViewById(R.id.edit_conversion_code)).setText("CODE-88");
        click(exchange.findViewById(R.id.tv_positive));
        // The code is sent under exchangeCode as a JSON string.
        assertTrue(has(AppHarness.body(server.take("/user/vipCard/exchangeOpen")), "exchangeCode", "\"CODE-88\""));

        // A new dialog replaces the exchange one; its content wraps the returned card name in
        // brackets.
        waitFor(() -> ShadowDialog.getLatestDialog() != exchange);
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("兑换【年卡】成功", ((TextView) result.findViewById(R.id.tv_content)).getText().toString());
        click(result.findViewById(R.id.tv_positive));
        // Confirming the success dialog reloads the user, and the renew label appears once the new
        // vipLevel is applied.
        waitFor(() -> "立即续费".equals(text(card, R.id.tv_operation_type)));
        assertEquals("立即续费", text(card, R.id.tv_operation_type));
        assertEquals("有效期至：2027-12-31", text(card, R.id.tv_member_record));
    }

    @Test
    public void theRightsOpenAtTheTappedRight() throws Exception {
        MemberCardActivity card = open();
        click(card.findViewById(R.id.lay_look_equity));
        // The rights link opens the details at page 0.
        assertEquals(0, shadowOf(card).getNextStartedActivity().getIntExtra("KEY_PAGE_INDICATOR", -1));

        ArrayList<View> found = new ArrayList<>();
        // Finds the second right's cell by its text, then climbs parents to the first view with a
        // click listener, because the text view itself may have none.
        card.gridViewpager.findViewsWithText(found, "专属折扣", View.FIND_VIEWS_WITH_TEXT);
        View cell = found.get(0);
        while (!cell.hasOnClickListeners()) cell = (View) cell.getParent();
        click(cell);
        Intent rights = shadowOf(card).getNextStartedActivity();
        assertEquals(MemberCardDetailsActivity.class.getName(), rights.getComponent().getClassName());

        // Built from the captured intent, so the tapped right's index 1 becomes the current page;
        // the pager has one page per right in the reply.
        MemberCardDetailsActivity details = Robolectric.buildActivity(MemberCardDetailsActivity.class, rights).setup().get();
        ViewPager pages = details.findViewById(R.id.viewPager);
        waitFor(() -> pages.getAdapter() != null);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void theSpendingRecordsNameBuyingAndExchangingAndPageOn() throws Exception {
        // Ten records: the first has openType 0 and the other nine openType 1, filling exactly one
        // page of 10.
        StringBuilder page = new StringBuilder("{\"records\":[{\"openType\":0,\"vipCardName\":\"年卡\",\"createTime\":\"2026-12-01\"}");
        for (int i = 1; i < 10; i++) page.append(",{\"openType\":1,\"vipCardName\":\"月卡\",\"createTime\":\"2026-11-0").append(i).append("\"}");
        // The second, empty reply answers the request for page 2.
        server.reply("/user/vipCard/consumeRecords", ok(page + "]}"), ok("{\"records\":[]}"));
        MemberCardActivity card = open();
        click(card.findViewById(R.id.tv_consume_record));
        assertEquals(ExpensesRecordActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());

        ExpensesRecordActivity records = Robolectric.buildActivity(ExpensesRecordActivity.class).setup().get();
        waitFor(() -> records.getAdapter().getItemCount() >= 10);
        ExpensesRecordAdapter.ViewData first = (ExpensesRecordAdapter.ViewData) records.getAdapter().getData().get(0);
        ExpensesRecordAdapter.ViewData second = (ExpensesRecordAdapter.ViewData) records.getAdapter().getData().get(1);
        // openType 0 is titled as a purchase and 1 as an exchange, with the card name as content.
        assertEquals("购买", first.title);
        assertEquals("年卡", first.content);
        assertEquals("兑换", second.title);
        String sent = server.sent("/user/vipCard/consumeRecords").get(0);
        // The first request asks for page 1 with a page size of 10.
        assertTrue(sent, has(sent, "pageNo", "1") && has(sent, "pageSize", "10"));

        // Loading more asks for page 2; the empty reply adds nothing, so the list stays at 10 once
        // the looper is idle.
        records.onLoadMoreData();
        waitFor(() -> server.sent("/user/vipCard/consumeRecords").size() == 2);
        assertTrue(has(server.sent("/user/vipCard/consumeRecords").get(1), "pageNo", "2"));
        AppHarness.idle();
        assertEquals(10, records.getAdapter().getData().size());
    }
}
