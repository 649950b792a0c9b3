/*
 * Base screen for the payment flow: it builds a shared layout with an optional amount and
 * countdown area on top, a pay-type picker in the middle and an agreement and confirm area at the
 * bottom. Subclasses supply init, onPay and onPayResult. The confirm button runs
 * handlerConfirmEvent, which checks the agreement box and the chosen type. It then either opens
 * the wallet password dialog or calls onPay. WeChat and Alipay results come back as Boolean events
 * on the LiveEventBus and are turned into onPayResult calls.
 */
package com.app.pig.common.view;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.pay.alipay.bean.AliPayItem;
import com.app.library.pay.alipay.model.AliPayHelp;
import com.app.library.pay.wechat.bean.WXItem;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.utils.FastJsonUtil;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.widget.TextViewTimer;
import com.app.library.widget.dialog.PasswordDialog;
import com.app.library.widget.pay.PayType;
import com.app.library.widget.pay.PayTypeLayout;
import com.app.library.widget.pay.SelectListener;
import com.app.pig.R;
import com.app.pig.common.http.listener.ResultListener;
import com.app.pig.common.storage.enums.UrlType;
import com.app.pig.common.storage.web.WebStorage;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.password.ForgetPassWordActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Subclasses must call only the setters that match the views the layout actually holds; the
 * top-view helpers quietly do nothing when the expected ids are missing.
 */
public abstract class PayActivity extends BaseTitleActivity {

    private FrameLayout layTopContainer;
    private FrameLayout layButtonContainer;
    /**
     * Supplies the current selection through its SelectListener, which writes mPayType.
     */
    private PayTypeLayout payTypeLayout;
    private PasswordDialog mDialog;

    /**
     * Stays null until the picker reports a selection, and a null value is passed on to onPay as
     * it is.
     */
    private PayType mPayType;
    /**
     * Holds the MD5 of whatever is currently typed in the password dialog, updated on every
     * keystroke rather than only on confirm.
     */
    private String mPassWord;

    /**
     * Kept in a field so the countdown-finish lambda reads the listener given by the latest
     * setTimeText call.
     */
    private TimeListener mTimeListener;


    /**
     * 发起支付
     *
     * @param payType  支付类型
     * @param passWord 钱包支付密码(MD5)
     */
    protected abstract void onPay(PayType payType, String passWord);

    /**
     * 处理支付结果
     *
     * @param payType   支付类型
     * @param errorInfo 异常信息
     */
    protected abstract void onPayResult(PayType payType, String errorInfo);

    /**
     * 初始化数据
     */
    protected abstract void init();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_pay_center;
    }

    @Override
    protected String initTitle() {
        return "支付中心";
    }

    @Override
    protected void initUI() {
        // getTopView only needs the context, so it can run before the container field is assigned.
        View topView = getTopView();
        layTopContainer = findViewById(R.id.lay_top_container);
        // The tag keeps the inflated top view so setMoneyText and setTimeText can look up its
        // children later.
        layTopContainer.setTag(topView);
        setTopView(topView);

        layButtonContainer = findViewById(R.id.lay_button_container);
        setBottomView(getBottomView());//设置公共的view

        payTypeLayout = findViewById(R.id.lay_pay_type);
        payTypeLayout.setSelectListener(new SelectListener() {
            @Override
            public void onListener(PayType payType) {
                mPayType = payType;
            }
        });

        // Built in initUI so the dialog already exists when the first confirm click asks to show
        // it.
        initPassWordDialog();

    }

    @Override
    protected void initData() {
        // Observers are registered before the subclass init, so results from payments started in
        // init are not missed.
        initPayEvent();

        init();
    }

    /**
     * Both observers are bound to this activity's lifecycle. A true event reports success with a
     * null error, false reports "支付失败", and null is ignored.
     */
    private void initPayEvent() {
        LiveEventBus
                .get("KEY_EVENT_WX_PAY", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isSuccess) {
                        if (isSuccess == null) {
                            return;
                        }
                        if (isSuccess) {
                            onPayResult(PayType.WECHAT, null);
                        } else {
                            onPayResult(PayType.WECHAT, "支付失败");
                        }
                    }
                });

        LiveEventBus
                .get("KEY_EVENT_ALIPAY_PAY", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isSuccess) {
                        if (isSuccess == null) {
                            return;
                        }
                        if (isSuccess) {
                            onPayResult(PayType.ALIPAY, null);
                        } else {
                            onPayResult(PayType.ALIPAY, "支付失败");
                        }
                    }
                });
    }

    private void initPassWordDialog() {
        mDialog = new PasswordDialog();
        mDialog.setKeyBoardActionListener(new PasswordDialog.KeyBoardActionListener() {
            @Override
            public void onForgetPassword() {
                startActivity(ForgetPassWordActivity.newIntent(getContext()));
            }

            @Override
            public void onTextChange(String text) {
                // Only updates the cached hash; nothing is paid until confirm.
                mPassWord = PassWordUtil.getMD5(text);
            }

            @Override
            public void onConfirm(String text) {
                // Confirm in the dialog bypasses handlerConfirmEvent and always pays with WALLET,
                // whatever type is selected.
                onPay(PayType.WALLET, PassWordUtil.getMD5(text));
            }

            @Override
            public void onComplete(String text) {

            }
        });
        // The user cannot dismiss the dialog by tapping outside or pressing back.
        mDialog.setCancelable(false);
    }

    private void showPassWordDialog() {
        if (mDialog == null) {
            return;
        }
        // The HTTP tag is reused as the fragment tag.
        mDialog.show(getSupportFragmentManager(), getHttpTag());
    }

    /**
     * Lets subclasses clear the dialog's entry, for example after a failed wallet payment.
     */
    protected void resetPassWordDialog() {
        if (mDialog == null) {
            return;
        }
        mDialog.reset();
    }

    /**
     * 设置上部的View
     */
    protected void setTopView(View topView) {
        // Clears the container so repeated calls replace rather than stack views.
        layTopContainer.removeAllViews();
        layTopContainer.addView(topView);
    }

    /**
     * 默认顶部的View：有余额具时模块
     */
    protected View getTopView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_pay_view_time_top, null);
    }

    /**
     * 设置底部的View
     */
    protected void setBottomView(View bottomView) {
        layButtonContainer.removeAllViews();
        layButtonContainer.addView(bottomView);
    }

    /**
     * 获取底部协议View,包含多个部分，此部分没有必要再进一步抽取
     */
    protected View getBottomView() {
        // Inflated with a null parent, so the container's layout params are applied when it is
        // added.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pay_view_time_bottom, null);
        AppCompatCheckBox chb_protocol = view.findViewById(R.id.chb_protocol);
        AppCompatTextView protocolView = view.findViewById(R.id.tv_agreement);
        AppCompatTextView payConfirm = view.findViewById(R.id.tv_confirm_payment);

        //设置协议的点击事件
        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement page is opened through WebStorage, and the loading view covers the
                // time it takes to fetch the URL for TYPE_8.
                WebStorage.goToWebViewActivity(
                        getContext(), getHttpTag(), "支付协议",
                        UrlType.TYPE_8.getCode(), new ResultListener() {
                            @Override
                            public void onStart() {
                                showLoadingView();
                            }

                            @Override
                            public void onFinish() {
                                closeLoadingView();
                            }
                        }
                );
            }
        });

        //支付确认
        payConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the checkbox makes the agreement check mandatory for the default bottom
                // view.
                handlerConfirmEvent(chb_protocol);
            }
        });

        return view;
    }

    /**
     * 设置数据
     */
    protected void setMoneyText(String money) {//需要统一处理余额范围内的或占位
        //根据specialView 获取money
        View specialView = (View) layTopContainer.getTag();
        // Reads from the view stored as a tag in initUI, not from whatever setTopView later placed
        // in the container.
        AppCompatTextView tvMoney = specialView.findViewById(R.id.tv_money);
        // A top view without tv_money simply ignores the call.
        if (tvMoney == null) {
            return;
        }
        //设置统一的小数位  案例中有可能是".2"
        tvMoney.setText(ValueUtil.toDecimal(money));
    }

    /**
     * Starts a countdown of time on the top view. tips[0] fills the text before the timer and
     * tips[1] the text after it, and all three hints are hidden and finishTips shown when it ends.
     */
    protected void setTimeText(long time, String finishTips, TimeListener listener, String... tips) {
        //根据specialView 获取倒计时相关控件
        View specialView = (View) layTopContainer.getTag();
        AppCompatImageView ivRemind = specialView.findViewById(R.id.iv_remind);
        TextViewTimer timer = specialView.findViewById(R.id.tv_time);
        AppCompatTextView beforeTips = specialView.findViewById(R.id.tv_before);
        AppCompatTextView afterTips = specialView.findViewById(R.id.tv_after);
        // All four views are needed, so a custom top view lacking any of them disables the
        // countdown entirely.
        if (timer == null || ivRemind == null || beforeTips == null || afterTips == null) {
            return;
        }

        //保存监听
        mTimeListener = listener;

        //控制提示信息的显示
        if (tips != null) {
            // A call with no tips still passes an empty, non-null array, which shows the reminder
            // icon without any text. With {"a"} only the before text appears.
            ivRemind.setVisibility(View.VISIBLE);
            if (tips.length > 0) {
                beforeTips.setText(tips[0]);
                beforeTips.setVisibility(View.VISIBLE);
            }
            if (tips.length > 1) {
                afterTips.setText(tips[1]);
                afterTips.setVisibility(View.VISIBLE);
            }
        }
        //显示倒计时
        timer.setVisibility(View.VISIBLE);
        // Captured so the finish callback reads the listener field at the moment the timer ends.
        final PayActivity activity = this;
        timer.setCountDownText("", "")
                .setCloseKeepCountDown(false)
                .setShowFormatTime(true)
                .setOnCountDownFinishListener(() -> {
                    ivRemind.setVisibility(View.GONE);
                    beforeTips.setVisibility(View.GONE);
                    afterTips.setVisibility(View.GONE);
                    timer.setText(finishTips);

                    // A null listener just skips the notification after the views are reset.
                    if (activity.mTimeListener == null) {
                        return;
                    }
                    activity.mTimeListener.onFinish();
                })
                .startCountDown(time);
    }

    /**
     * Both wallet helpers require initUI to have run, since payTypeLayout is assigned there.
     */
    protected void setWalletText(String content) {
        payTypeLayout.setContentOfWallet(content);
    }

    protected void hideWalletView() {
        payTypeLayout.hideWalletView();
    }

    /**
     * 公共的内容提交方法，本方法用于规范提交流程，默认处理协议问题，支付方式自定义
     */
    protected void handlerConfirmEvent(AppCompatCheckBox... checkBoxes) {
        //协议
        if (checkBoxes != null && checkBoxes.length > 0) {
            // Only the first checkbox is checked, and any extras are ignored.
            boolean isCheck = checkBoxes[0].isChecked();
            if (!isCheck) {
                showMessage("请勾选协议");
                return;
            }
        }

        //处理流程
        if (PayType.WALLET == mPayType &&
                (TextUtils.isEmpty(mPassWord) || mPassWord.length() != 6)) {
            // Hides the soft keyboard before showing the password dialog, so the two do not
            // overlap.
            KeyBoardUtil.hideSoftInput(getContext());
            showPassWordDialog();
            return;
        }

        // Installation is checked only for WeChat; the other types go straight to onPay.
        if (PayType.WECHAT == mPayType && !WXHelp.isInstallWX(getContext())) {
            showMessage("尚未安装微信，不支持微信支付");
            return;
        }

        //最终出口
        onPay(mPayType, mPassWord);
    }

    protected void goToWeChatPage(WXItem wxItem) {
        // The item is serialized to JSON and parsed back with FastJsonUtil before it is handed to
        // WXHelp.
        wxItem = FastJsonUtil.fromJson(FastJsonUtil.toJson(wxItem), WXItem.class);
        WXHelp.sendWeChatPay(getContext(), wxItem);
    }

    /**
     * Only payInfo is forwarded, and the outcome returns later through the KEY_EVENT_ALIPAY_PAY
     * event.
     */
    protected void goToAliPay(AliPayItem item) {
        AliPayHelp.getInstance().pay(getContext(), item.payInfo);
    }

    /**
     * 定时器结束监听
     */
    public interface TimeListener {
        /**
         * Called once, when the countdown from setTimeText reaches its end.
         */
        void onFinish();
    }

}
