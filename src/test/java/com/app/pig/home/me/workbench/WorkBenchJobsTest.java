/*
 * Covers the merchant workbench in Robolectric against AppHarness: today's figures and banner, a
 * scanned code verified or refused, the collection QR code, the verify history with its day
 * headers, revoke and paging, and a verified order's detail. setUp answers the endpoints most
 * tests share, and tests add their own replies for lists, counts and details. Every activity is
 * opened through open, so tearDown can take each down before closing the server. The row and shows
 * helpers bind and measure history rows outside the RecyclerView. freshAndOld picks two timestamps
 * on one day, one on each side of the ten-minute revoke window.
 */
package com.app.pig.home.me.workbench;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.library.scan.ScanActivity;
import com.app.pig.AppHarness;
import com.app.pig.R;
import com.app.pig.home.me.workbench.adapter.VerifyDetailAdapter;
import com.app.pig.home.me.workbench.adapter.VerifyHistoryAdapter;
import com.app.pig.home.me.workbench.enums.VerifyType;
import com.chad.library.adapter.base.BaseQuickAdapter;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The merchant's workbench: today's figures and its banner, a scanned code verified, the
 * collection code, the verify history of group orders and coupons with revoking within ten
 * minutes, and a verified order's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchJobsTest {

    private AppHarness server;
    /**
     * Every controller created by open, in order; tearDown takes each through pause, stop and
     * destroy so no activity outlives its test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        // verifyCode's reply is chosen per request body: a body containing the quoted string bad
        // gets success false with an error message, and any other body gets the two-item result.
        server = new AppHarness()
                .reply("/user/workbench/checkingStatistics", ok("{\"todayInspectionReceipts\":128.5,\"todayNumberOfOrders\":7}"))
                .reply("/user/base/getAdBanner/6", ok("[{\"imgUrl\":\"http://127.0.0.1/b.jpg\",\"eventType\":7}]"))
                .reply("/user/workbench/verifyCode", b -> b.contains("\"bad\"")
                        ? "{\"success\":false,\"code\":\"E1\",\"errorMessage\":\"券码无效\"}"
                        : ok("{\"verifyCode\":\"88990011\",\"verifyName\":\"双人套餐\",\"amount\":59.0,\"originalPrice\":88.0,\"quantity\":2}"))
                .reply("/user/workbench/paymentQrCode", ok("\"http://127.0.0.1/qr.png\""));
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        server.close();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and makes the activity visible, so views are laid out
        // and the first requests already sent on return.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private static String minutesAgo(int minutes) {
        // 60000L makes the product a long, so large offsets such as a day and a half hour stay
        // exact.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    /**
     * Two times of one day, the first under ten minutes old and the second over ten, at any hour:
     * just after midnight both are yesterday's; from 00:09 to 00:11 no such pair exists, so it waits.
     */
    private static String[] freshAndOld() throws InterruptedException {
        // Midnight in the default time zone, the same zone the SimpleDateFormat below uses, so the
        // formatted times fall on the day computed here.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        long sinceMidnight = System.currentTimeMillis() - today;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Before 00:09 both times are put on yesterday. At 00:05, for example, one second before
        // midnight is 5 minutes 1 second old and one hour before midnight is 65 minutes old, so
        // the pair still straddles ten minutes on a single day.
        if (sinceMidnight < 9 * 60000L) {
            return new String[]{format.format(new Date(today - 1000)), format.format(new Date(today - 3600000L))};
        }
        // Between 00:09 and 00:11 neither way works: the yesterday time would be close to ten
        // minutes old, and any time today is under eleven minutes old. The sleep to 00:11 can
        // therefore last up to two minutes.
        if (sinceMidnight < 11 * 60000L) {
            Thread.sleep(11 * 60000L - sinceMidnight);
        }
        // The fresh time is two minutes ago, and the old one is twenty minutes ago clamped to
        // midnight so it stays today. At 00:15 the old time is 00:00, 15 minutes old; at 14:00 it
        // is 13:40.
        return new String[]{minutesAgo(2), format.format(new Date(Math.max(today, System.currentTimeMillis() - 20 * 60000L)))};
    }

    /** The history's list of group orders. */
    private static VerifyHistoryFragment groupList(VerifyHistoryActivity history) {
        // The fragment is found by its KEY_VERIFY_TYPE argument, not by its position; the method
        // returns null while no GROUP fragment is attached.
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (f instanceof VerifyHistoryFragment && f.getArguments().getSerializable(VerifyHistoryFragment.KEY_VERIFY_TYPE) == VerifyType.GROUP) {
                return (VerifyHistoryFragment) f;
            }
        }
        return null;
    }

    /** The row's view as the list's adapter makes and binds it. */
    private static View row(VerifyHistoryFragment list, int position) {
        BaseQuickAdapter adapter = list.getAdapter();
        // A new holder is created and bound outside the RecyclerView, so the view shows the
        // adapter's binding for that position whether or not the row is on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list.getRecyclerView(), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Whether the row, laid out as the list does, shows the view (more than 0 px high). */
    private static boolean shows(View row, int id) {
        // Uses a fixed 720 px width and unbounded height, then lays out, so a GONE view or one
        // inside a collapsed parent reports a height of 0.
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 720, row.getMeasuredHeight());
        return row.findViewById(id).getHeight() > 0;
    }

    /** Drops the activities started so far (e.g. the scanner). */
    private static void drain(Activity activity) {
        // Each call removes one intent, so the loop empties the queue. Activities started for a
        // result sit in their own list, which this does not touch.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
    }

    @Test
    public void todaysFiguresTheBannerAndTheTopEntries() throws Exception {
        WorkBenchActivity bench = open(WorkBenchActivity.class, WorkBenchActivity.newIntent(RuntimeEnvironment.getApplication()));
        TextView income = bench.findViewById(R.id.tv_income);
        // Income and the banner come from separate requests, so both are awaited before either is
        // asserted.
        waitFor(() -> "128.5".contentEquals(income.getText()) && bench.findViewById(R.id.lay_banner).getVisibility() == View.VISIBLE);
        assertEquals("128.5", income.getText().toString());
        // tv_solitary shows the order count from todayNumberOfOrders.
        assertEquals("7", ((TextView) bench.findViewById(R.id.tv_solitary)).getText().toString());
        assertEquals(View.VISIBLE, bench.findViewById(R.id.lay_banner).getVisibility());

        // the entries show below the banner
        assertTrue(bench.findViewById(R.id.lay_me_top_collect).getHeight() > 0 && bench.findViewById(R.id.lay_video_manager).getHeight() > 0);
        // Each entry is checked by the activity it starts. The advertise entry starts nothing and
        // only shows a toast.
        click(bench.findViewById(R.id.lay_me_top_collect));
        assertEquals(CollectCodeActivity.class.getName(), shadowOf(bench).getNextStartedActivity().getComponent().getClassName());
        click(bench.findViewById(R.id.lay_me_top_verification));
        assertEquals(VerifyCodeActivity.class.getName(), shadowOf(bench).getNextStartedActivity().getComponent().getClassName());
        click(bench.findViewById(R.id.lay_me_top_advertise));
        assertEquals("请使用商家PC端操作", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScannedCodeIsVerifiedAndABadOneExplained() throws Exception {
        WorkBenchActivity bench = open(WorkBenchActivity.class, WorkBenchActivity.newIntent(RuntimeEnvironment.getApplication()));
        click(bench.findViewById(R.id.layout_me_top_scan));
        // The scanner's intent is kept to answer it below with receiveResult.
        ShadowActivity.IntentForResult scan = shadowOf(bench).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner also sits in the plain started-activity queue, so it is dropped here; the
        // next getNextStartedActivity can then only be the result page.
        drain(bench);
        // Answers the scan with RESULT_OK and the code under the RESULT extra.
        shadowOf(bench).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT", "88990011"));

        String sent = AppHarness.body(server.take("/user/workbench/verifyCode"));
        // Type 0 marks a scanned code, unlike the 1 sent from the typing screen.
        assertTrue(sent, sent.contains("\"code\":\"88990011\"") && sent.contains("\"type\":0"));
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes what it returns, so the one-slot array lets the lambda
        // keep the intent it polled.
        waitFor(() -> (next[0] = shadowOf(bench).getNextStartedActivity()) != null);
        assertEquals(VerifySuccessActivity.class.getName(), next[0].getComponent().getClassName());
        VerifySuccessActivity success = open(VerifySuccessActivity.class, next[0]);
        // The result page fills its list after it opens, so the item count is awaited before the
        // assert.
        waitFor(() -> success.getAdapter().getItemCount() > 2);
        assertTrue(success.getAdapter().getItemCount() > 2);

        click(bench.findViewById(R.id.layout_me_top_scan));
        scan = shadowOf(bench).getNextStartedActivityForResult();
        // The second scan sends the code bad, which gets setUp's failure reply.
        shadowOf(bench).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT", "bad"));
        // The dialog must be showing and must hold tv_content before its text is read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("券码无效", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void theCollectionCodeIsShown() throws Exception {
        // A real 8x8 PNG is served so that decoding it yields a drawable.
        Bitmap qr = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Buffer png = new Buffer();
        qr.compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        // paymentQrCode is re-pointed at this server's own /qr.png, replacing setUp's reply, so
        // the image request can be seen in sent.
        server.reply("/qr.png", new MockResponse().setHeader("Content-Type", "image/png").setBody(png))
                .reply("/user/workbench/paymentQrCode", ok("\"" + server.server.url("/qr.png") + "\""));
        CollectCodeActivity collect = open(CollectCodeActivity.class, CollectCodeActivity.newIntent(RuntimeEnvironment.getApplication()));
        ImageView code = collect.findViewById(R.id.iv_code);
        server.take("/user/workbench/paymentQrCode");
        waitFor(() -> code.getDrawable() != null);
        assertTrue(code.getDrawable() != null && server.sent("/qr.png").size() > 0);
        // the save shoots the scroll view's content, which holds the codes
        ScrollView shot = collect.findViewById(R.id.sv);
        // The child gets its height only after the image and a layout pass, so the height is
        // awaited.
        waitFor(() -> shot.getChildCount() > 0 && shot.getChildAt(0).getHeight() > 0);
        assertTrue(shot.getChildCount() > 0 && shot.getChildAt(0).getHeight() > 0);
    }

    @Test
    public void theHistoryListsOrdersAndCouponsAndRevokesOnlyWithinTenMinutes() throws Exception {
        // May sleep up to two minutes near midnight; see freshAndOld.
        String[] times = freshAndOld();
        String fresh = times[0];
        String old = times[1];
        // A2 is old and active, and A3 is old with status 1. A4 is 24.5 hours back, so it always
        // lands on an earlier day than the fresh and old pair.
        String later = "{\"orderId\":32,\"verifyId\":302,\"orderCode\":\"A2\",\"createTime\":\"" + old + "\",\"groupName\":\"单人套餐\",\"unitPrice\":\"29\",\"payAmount\":\"29\",\"status\":0},"
                + "{\"orderId\":33,\"verifyId\":303,\"orderCode\":\"A3\",\"createTime\":\"" + old + "\",\"groupName\":\"已撤销\",\"status\":1},"
                + "{\"orderId\":34,\"verifyId\":304,\"orderCode\":\"A4\",\"createTime\":\"" + minutesAgo(24 * 60 + 30) + "\",\"groupName\":\"昨日套餐\",\"status\":0}]}";
        // The order list is rebuilt on each request. Until a revoke has been sent it leads with
        // the fresh A1, and after that A1 is gone, which marks the reloaded page.
        server.reply("/user/workbench/verifyOrderList", b -> ok("{\"records\":[" + (server.sent("/user/workbench/revokeVerify").isEmpty()
                        ? "{\"orderId\":31,\"verifyId\":301,\"orderCode\":\"A1\",\"createTime\":\"" + fresh + "\",\"groupName\":\"双人套餐\",\"unitPrice\":\"59\",\"payAmount\":\"59\",\"status\":0}," : "") + later))
                .reply("/user/workbench/verifyCouponList", ok("{\"records\":["
                        + "{\"couponId\":41,\"verifyId\":401,\"couponCode\":\"C1\",\"createTime\":\"" + fresh + "\",\"couponName\":\"满50减5\",\"offerAmount\":\"5\",\"status\":0}]}"))
                .reply("/user/workbench/verifyOrderNum", ok("\"5\""))
                .reply("/user/workbench/revokeVerify", ok("null"));
        VerifyHistoryActivity history = open(VerifyHistoryActivity.class, VerifyHistoryActivity.newIntent(RuntimeEnvironment.getApplication()));
        VerifyHistoryFragment group = null, coupon = null;
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof VerifyHistoryFragment)) continue;
            if (f.getArguments().getSerializable(VerifyHistoryFragment.KEY_VERIFY_TYPE) == VerifyType.GROUP) group = (VerifyHistoryFragment) f;
            else coupon = (VerifyHistoryFragment) f;
        }
        final VerifyHistoryFragment g = group, c = coupon;
        // The five group rows are: a day header, A1, A2, A4's day header and A4. A3, with status
        // 1, gets no row. Index 3 is that second header, carrying verifyOrderNum's 5.
        waitFor(() -> g.getAdapter() != null && g.getAdapter().getItemCount() == 5
                && "验证5单".equals(((VerifyHistoryAdapter.ViewData) g.getAdapter().getData().get(3)).header.count));
        ((ViewPager) history.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> c.getAdapter() != null && c.getAdapter().getItemCount() == 2);
        List<?> rows = g.getAdapter().getData();
        assertEquals(5, rows.size());
        // a day's header shows its date and its count
        assertEquals(fresh.substring(0, 10), ((TextView) row(g, 0).findViewById(R.id.tv_date)).getText().toString());
        // The first header's count of 2 matches the two active records on that day, A1 and A2, not
        // verifyOrderNum's 5.
        assertEquals("验证2单", ((TextView) row(g, 0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals("验证5单", ((VerifyHistoryAdapter.ViewData) rows.get(3)).header.count);
        assertEquals("订单券码:A1", ((VerifyHistoryAdapter.ViewData) rows.get(1)).body.code);
        assertEquals("优惠券券码:C1", ((VerifyHistoryAdapter.ViewData) c.getAdapter().getData().get(1)).body.code);
        // At least two count requests are expected, since the list shows two day headers.
        assertTrue(server.sent("/user/workbench/verifyOrderNum").size() >= 2);

        // revoking is offered for the fresh verification only
        assertEquals(View.VISIBLE, row(g, 1).findViewById(R.id.lay_cancel).getVisibility());
        assertEquals(View.GONE, row(g, 2).findViewById(R.id.lay_cancel).getVisibility());
        assertTrue(shows(row(g, 1), R.id.tv_cancel));
        assertFalse(shows(row(g, 2), R.id.tv_cancel));
        // Records the list request count so the reload after the revoke shows up as a rise.
        int lists = server.sent("/user/workbench/verifyOrderList").size();
        // Row 1 is A1, the fresh record; its own cancel view is passed, as a tap would pass it.
        g.getAdapter().getOnItemChildClickListener().onItemChildClick(g.getAdapter(), row(g, 1).findViewById(R.id.tv_cancel), 1);
        String sent = AppHarness.body(server.take("/user/workbench/revokeVerify"));
        // verifyId 301 is A1's. operationType 0 is the same value the group count request carries
        // in the next test.
        assertTrue(sent, sent.contains("\"verifyId\":301") && sent.contains("\"operationType\":0"));
        // the reloaded first page keeps yesterday's header: today's A2, then yesterday's A4 under its own
        waitFor(() -> g.getAdapter().getItemCount() == 4);
        assertTrue(server.sent("/user/workbench/verifyOrderList").size() > lists);
        assertEquals(4, g.getAdapter().getItemCount());
        assertEquals("订单券码:A4", ((VerifyHistoryAdapter.ViewData) g.getAdapter().getData().get(3)).body.code);
    }

    @Test
    public void aLaterPageThatContinuesTheLastDayKeepsThatDaysCount() throws Exception {
        StringBuilder first = new StringBuilder();
        // Page 1 holds 20 records: D0 on a later day and D1 to D19 on the earlier day. That puts
        // the earlier day's header at index 2 with 19 rows under it.
        for (int i = 0; i < 20; i++) {
            first.append(i == 0 ? "" : ",").append("{\"orderId\":").append(60 + i).append(",\"orderCode\":\"D").append(i)
                    .append("\",\"createTime\":\"").append(i == 0 ? "2026-12-14" : "2026-12-13").append(" 09:00:00\",\"groupName\":\"双人套餐\",\"status\":0}");
        }
        // Page 2 adds two more records on the earlier day, taking that day to 21.
        String second = "{\"orderId\":80,\"orderCode\":\"D20\",\"createTime\":\"2026-12-13 08:00:00\",\"groupName\":\"双人套餐\",\"status\":0},"
                + "{\"orderId\":81,\"orderCode\":\"D21\",\"createTime\":\"2026-12-13 07:00:00\",\"groupName\":\"双人套餐\",\"status\":0}";
        // The page is chosen by pageNo in the body. The dated count URL answers 19 and then 21 in
        // turn, and any other count request gets 3.
        server.reply("/user/workbench/verifyOrderList", b -> ok("{\"records\":[" + (AppHarness.has(b, "pageNo", "1") ? first : second) + "]}"))
                .reply("/user/workbench/verifyOrderNum?operationType=0&date=2026-12-13", ok("\"19\""), ok("\"21\""))
                .reply("/user/workbench/verifyOrderNum", ok("\"3\""));
        VerifyHistoryActivity history = open(VerifyHistoryActivity.class, VerifyHistoryActivity.newIntent(RuntimeEnvironment.getApplication()));
        final VerifyHistoryFragment g = groupList(history);
        // 22 rows: two headers and twenty records.
        waitFor(() -> g.getAdapter() != null && g.getAdapter().getItemCount() >= 22
                && "验证19单".equals(((VerifyHistoryAdapter.ViewData) g.getAdapter().getData().get(2)).header.count));

        // scrolling to the end loads page 2, whose rows continue 2026-12-13: that day's header asks
        // for its own count (only date=2026-12-13 is answered with 19, then 21)
        g.getRecyclerView().scrollToPosition(g.getAdapter().getItemCount() - 1);
        // 24 rows means page 2 added its two records and no new header. The second count request
        // is the one page 2 triggers for the continued day.
        waitFor(() -> g.getAdapter().getData().size() == 24 && server.sent("/user/workbench/verifyOrderNum").size() == 2);
        // The header already at index 2 is updated in place to 21, rather than a second header
        // being added for that day.
        waitFor(() -> "验证21单".equals(((VerifyHistoryAdapter.ViewData) g.getAdapter().getData().get(2)).header.count));
        assertEquals("验证21单", ((VerifyHistoryAdapter.ViewData) g.getAdapter().getData().get(2)).header.count);
    }

    @Test
    public void aVerifiedOrdersDetailShowsTheOrder() throws Exception {
        // One fresh order gives two rows: its day header, then A1.
        server.reply("/user/workbench/verifyOrderList", ok("{\"records\":[{\"orderId\":31,\"verifyId\":301,\"orderCode\":\"A1\",\"createTime\":\""
                        + minutesAgo(2) + "\",\"groupName\":\"双人套餐\",\"unitPrice\":\"59\",\"payAmount\":\"59\",\"status\":0}]}"))
                .reply("/user/workbench/verifyOrderNum", ok("\"1\""))
                .reply("/user/order/detail", ok("{\"type\":1,\"groupProductDetailVo\":{\"groupActivityId\":7,\"productName\":\"双人套餐\",\"imgUrl\":\"http://127.0.0.1/g.jpg\"},"
                        + "\"userGroupOrderDetailVo\":{\"payAmount\":59,\"unitPrice\":59,\"quantity\":1,\"orderCode\":\"A1\",\"orderSn\":\"SN31\",\"status\":2}}"))
                .reply("/user/merchant/applicableMerchant", ok("{\"merchantId\":9,\"name\":\"小猪餐厅\"}"));
        VerifyHistoryActivity history = open(VerifyHistoryActivity.class, VerifyHistoryActivity.newIntent(RuntimeEnvironment.getApplication()));
        final VerifyHistoryFragment g = groupList(history);
        waitFor(() -> g.getAdapter() != null && g.getAdapter().getItemCount() == 2);
        // Row 1 is A1; the click must start the detail page with its orderId 31 as a string extra.
        g.getAdapter().getOnItemClickListener().onItemClick(g.getAdapter(), row(g, 1), 1);
        Intent detailIntent = shadowOf(history).getNextStartedActivity();
        assertEquals(VerifyDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("31", detailIntent.getStringExtra("KEY_ORDER_ID"));

        VerifyDetailActivity detail = open(VerifyDetailActivity.class, detailIntent);
        waitFor(() -> detail.getAdapter().getItemCount() > 0);
        String sent = AppHarness.body(server.take("/user/order/detail"));
        // In the detail request body the orderId is a number, not the string used in the extra.
        assertTrue(sent, sent.contains("\"orderId\":31"));
        boolean code = false;
        for (Object o : detail.getAdapter().getData()) {
            VerifyDetailAdapter.ViewData d = (VerifyDetailAdapter.ViewData) o;
            // Each row that has a code overwrites the flag, so only the last such row decides the
            // result.
            if (d.code != null) code = "A1".equals(d.code.num);
        }
        assertTrue(code);
    }
}
