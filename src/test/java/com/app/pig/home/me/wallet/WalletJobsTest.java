/*
 * Covers the wallet, withdrawal and withdrawal-record screens against canned replies, one per
 * path, set up in setUp. The wallet loads the balance and signed records and links to the other
 * two screens. The withdrawal screen checks the card number, the threshold and the balance before
 * it sends the request. The record list shows each amount with its fee. Screens load
 * asynchronously, so each test uses waitFor until the loaded values appear before it asserts.
 */
package com.app.pig.home.me.wallet;

import static com.app.pig.AppHarness.click;
import static com.app.pig.AppHarness.ok;
import static com.app.pig.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.library.utils.BankCheckUtil;
import com.app.pig.R;
import com.app.pig.AppHarness;
import com.app.pig.home.me.wallet.adapter.WalletDetailsAdapter;
import com.app.pig.home.me.wallet.adapter.WithdrawalRecordAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet (balance and records) and withdrawing, with the withdrawal rules.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Built fresh for each test and closed in tearDown, so replies and recorded requests never
     * carry over between tests.
     */
    private AppHarness server;

    @Before
    public void setUp() throws Exception {
        // Attribute holds static state, so the token and timeout flag are set again before every
        // test and before any screen is built.
        Attribute.token = "tok";
        Attribute.isTimeOut = false;
        // The records carry type 0 and type 1, which the wallet shows as +10.00 and -5.00. The
        // balance comes back as the string "100". The threshold of 10 and the fee rate of 0.006
        // feed the withdrawal checks.
        server = new AppHarness()
                .reply("/user/account/walletRecords", ok("{\"records\":["
                        + "{\"accountType\":\"商家收款\",\"type\":0,\"createTime\":\"2020-12-01 10:00:00\",\"operatingAmount\":10},"
                        + "{\"accountType\":\"提现\",\"type\":1,\"createTime\":\"2020-12-02 10:00:00\",\"operatingAmount\":5}]}"))
                .reply("/user/account/wallet", ok("\"100\""))
                .reply("/user/base/getWithdrawalThreshold", ok("10"))
                .reply("/user/base/getWithdrawalFee", ok("0.006"))
                .reply("/user/account/withdrawRecords", ok("{\"records\":[{\"status\":2,\"applicationTime\":\"2020-12-03\",\"quota\":\"50\",\"handlingFee\":\"0.3\"}]}"))
                .reply("/user/account/withdraw", ok("null"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void walletShowsTheBalanceAndSignedRecords() throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.tv_balance);
        // Waits for both loads because the records and the balance arrive separately. The reply
        // "100" must appear with two decimals as 100.00.
        waitFor(() -> wallet.getAdapter().getItemCount() == 2 && "100.00".contentEquals(balance.getText()));
        assertEquals("100.00", balance.getText().toString());
        assertEquals("+10.00", ((WalletDetailsAdapter.ViewData) wallet.getAdapter().getData().get(0)).money);
        assertEquals("-5.00", ((WalletDetailsAdapter.ViewData) wallet.getAdapter().getData().get(1)).money);

        click(wallet.findViewById(R.id.tv_withdrawal));
        // Each click must start its own screen; getNextStartedActivity consumes the intent, so the
        // second assert sees only the second click.
        assertEquals(WithdrawalActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        click(wallet.findViewById(R.id.tv_withdrawal_record));
        assertEquals(WithdrawalRecordActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withdrawingChecksCardThresholdAndBalanceThenSends() throws Exception {
        WithdrawalActivity w = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        // All three values must be loaded first; otherwise a click below could meet a threshold or
        // balance that is not yet set.
        waitFor(() -> w.mBalance == 100 && w.mThreshold == 10 && w.mFeeRate == 0.006);
        String body = "621700001000123456";
        // A valid number is the 18-digit body followed by the check character that BankCheckUtil
        // computes for it.
        String card = body + BankCheckUtil.getBankCardCheckCode(body);
        // The bad card uses the next digit instead, wrapping 9 to 0. With a check of '7', ('7' -
        // '0' + 1) % 10 = 8 gives '8', so only the last digit is wrong.
        String badCard = body + (char) ('0' + (BankCheckUtil.getBankCardCheckCode(body) - '0' + 1) % 10);

        w.tvBankName.setText("中国建设银行");
        w.editBankCode.setText(badCard);
        w.editPayeeName.setText("张三");
        w.editTransferMoney.setText("50");
        click(w.tvDetermineWithdrawal);
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());

        w.editBankCode.setText(card);
        // With the card now valid, 5 is below the threshold of 10 and 200 is above the balance of
        // 100, so each press stops at a different check.
        w.editTransferMoney.setText("5");
        click(w.tvDetermineWithdrawal);
        assertEquals("提现金额不能低于10.00元", ShadowToast.getTextOfLatestToast());
        w.editTransferMoney.setText("200");
        click(w.tvDetermineWithdrawal);
        assertEquals("提现金额不能超过可提现金额", ShadowToast.getTextOfLatestToast());

        w.editTransferMoney.setText("50");
        // The fee follows the typed amount: 50 × 0.006 = 0.30, shown with two decimals.
        assertEquals("手续费：¥0.30", w.tvPoundage.getText().toString());
        click(w.tvDetermineWithdrawal);
        // A successful withdrawal finishes this page. The assert below then expects the record
        // list to be started.
        waitFor(w::isFinishing);
        String sent = AppHarness.body(server.take("/user/account/withdraw"));
        // The amount is sent as a two-decimal string, 50 becoming 50.00, along with the card as
        // typed. The body is passed as the failure message so a mismatch shows what was sent.
        assertTrue(sent, sent.contains("\"bankCard\":\"" + card + "\"") && sent.contains("\"quota\":\"50.00\""));
        assertEquals(WithdrawalRecordActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withdrawalRecordsShowTheAmountAndTheFee() throws Exception {
        WithdrawalRecordActivity records = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        waitFor(() -> records.getAdapter().getItemCount() == 1);
        WithdrawalRecordAdapter.ViewData row = (WithdrawalRecordAdapter.ViewData) records.getAdapter().getData().get(0);
        // The fee "0.3" from the reply is shown with two decimals as 0.30.
        assertEquals("手续费:0.30", row.withdrawalPoundage);
        assertEquals("2020-12-03", row.withdrawalDate);
        // Only the end of the amount text is checked, so any prefix in front of 50.00 does not
        // matter.
        assertTrue(row.withdrawalMoney.endsWith("50.00"));
    }
}
