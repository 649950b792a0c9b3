/*
 * Shows a confirmation screen for a group-buy product and takes the user from order creation
 * through payment. The intent supplies the product and, optionally, a group id and an existing
 * order number. Tapping pay creates an order through OrderCreate when there is no order number
 * yet; the created number is stored in orderSn and then paid through ToPay. Payment uses the
 * chosen channel: wallet with a password, WeChat, or Alipay. The fields orderSn, payType and num
 * are shared by the click handlers, the password dialog and the network callbacks. WeChat and
 * Alipay results come back as LiveEventBus events, which lead to the result screen.
 */
package com.app.pig.home.mall.activity;

import api.API;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.pay.alipay.bean.AliPayItem;
import com.app.library.pay.alipay.model.AliPayHelp;
import com.app.library.pay.wechat.bean.WXItem;
import com.app.library.pay.wechat.model.WXHelp;
import com.app.library.utils.FastJsonUtil;
import com.app.library.utils.ImageUtil;
import com.app.library.widget.QuantityView;
import com.app.library.widget.XDialog;
import com.app.library.widget.dialog.PasswordDialog;
import com.app.library.widget.pay.PayType;
import com.app.library.widget.radiogroup.MultiLineRadioGroup;
import com.app.other.mall_other.mall_adapter.bean.ProductDetail;
import com.app.other.utils.OldSpUtils;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.notify.PayResultNotify;
import com.app.pig.common.storage.pay.PayStorage;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.password.ForgetPassWordActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

/**
 * The layout comes from getLayoutId. The base class is expected to call initUI before initData,
 * because the listeners and dialogs built in initUI are used by the later steps.
 */
public class OrtherConfirmActivity extends BaseTitleActivity {


    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_explain)
    TextView tv_explain;
    @BindView(R.id.rg_wallet)
    MultiLineRadioGroup multiLineRadioGroup;
    @BindView(R.id.ll_zfb_wallet)
    LinearLayout ll_zfb_wallet;
    @BindView(R.id.ll_wx_wallet)
    LinearLayout ll_wx_wallet;
    @BindView(R.id.ll_my_wallet)
    LinearLayout ll_my_wallet;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_marketPrice)
    TextView tv_marketPrice;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.qv_count)
    QuantityView qv_count;
    @BindView(R.id.tv_order_count)
    TextView tv_order_count;

    /**
     * Holds the remaining wallet-password attempts, stored under the key "num" in OldSpUtils with
     * a default of 5. It is re-read before each wallet payment, lowered on each failed wallet
     * payment, and set back to 5 after a successful one.
     */
    int num;
    private String groupId;
    /**
     * A null value means no order exists yet, so the pay button creates one first. Once set,
     * either from the intent or from OrderCreate's response, later taps pay this same order.
     */
    private String orderSn;

    /**
     * A single bottom sheet and its inflated content view are reused for every opening; the coupon
     * row fills in the title and which sections show.
     */
    BottomSheetDialog bottomSheetDialog;
    View bottom_dialog;
    RecyclerView  recycle_view_content;
    LinearLayout  getLl_password;
    TextView      tvTitle;

    @BindView(R.id.tv_wallet_price)
    TextView tv_wallet_price;
    private PasswordDialog mDialog;

    /**
     * Selected channel: 0 for wallet, 1 for WeChat, 2 for Alipay. Its default of 0 means the
     * wallet is used until another row or radio button is picked.
     */
    private int payType;

    private String couponCode = "";

    private int groupActivityId;

    /**
     * This placeholder is replaced in initUI by the object read from the intent extra.
     */
    private ProductDetail productDetail = new ProductDetail();

    /**
     * The varargs are read by position: element 0 becomes the "groupId" extra and element 1 the
     * "orderSn" extra. For example, newIntent(ctx, p, "g1", "o1") opens the screen ready to pay
     * order "o1" without creating a new one, while newIntent(ctx, p) starts with no group and no
     * order.
     */
    public static Intent newIntent(Context context, ProductDetail productDetail, String... groupId) {
        Intent intent = new Intent(context, OrtherConfirmActivity.class);
        intent.putExtra("productDetail", productDetail);
        if (groupId.length > 0)
            intent.putExtra("groupId", groupId[0]);
        if (groupId.length > 1)
            intent.putExtra("orderSn", groupId[1]);
        return intent;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orther_confirm;
    }

    @Override
    protected void initUI() {
        // The product extra is required, because productDetail is dereferenced right after this
        // line and again in setView.
        productDetail = (ProductDetail) getIntent().getSerializableExtra("productDetail");
        if (getIntent().getStringExtra("groupId") != null)
            groupId = getIntent().getStringExtra("groupId");
        if (getIntent().getStringExtra("orderSn") != null)
            orderSn = getIntent().getStringExtra("orderSn");

        groupActivityId = productDetail.getGroupActivityId();

        setView(productDetail);

        // The quantity widget is put into its no-edit mode, so the count stays at the widget's
        // initial value unless the widget itself changes it.
        qv_count.setQuantityNoEnabled();
        bottomSheetDialog = new BottomSheetDialog(this);
        bottom_dialog = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_orther_dialog, null);
        tvTitle = bottom_dialog.findViewById(R.id.tv_title);
        recycle_view_content = bottom_dialog.findViewById(R.id.recycle_view_content);
        getLl_password = bottom_dialog.findViewById(R.id.ll_password);
        initPassWordDialog();

        initListener();

        // A view that still has a parent cannot be set as content again. Removing bottom_dialog
        // from its parent on dismiss lets the coupon row call setContentView with the same view on
        // its next tap.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((ViewGroup) bottom_dialog.getParent()).removeView(bottom_dialog);
            }
        });
    }

    /**
     * The password dialog only triggers payment from onConfirm. That handler hashes the typed
     * value with PassWordUtil.getMD5 and pays the current orderSn with the current payType, so
     * both fields must be set before the dialog is shown.
     */
    private void initPassWordDialog() {
        mDialog = new PasswordDialog();
        mDialog.setKeyBoardActionListener(new PasswordDialog.KeyBoardActionListener() {
            @Override
            public void onTextChange(String value) {

            }

            @Override
            public void onForgetPassword() {

                startActivity(ForgetPassWordActivity.newIntent(getContext()));

            }

            @Override
            public void onComplete(String value) {

            }

            @Override
            public void onConfirm(String value) {

                ToPay(orderSn, payType, PassWordUtil.getMD5(value));

            }
        });
        // Making the dialog non-cancelable keeps the user inside it until they confirm or choose
        // the forgot-password path.
        mDialog.setCancelable(false);
    }


    private void showPassWordDialog() {
        if (mDialog == null) {
            return;
        }
        // The fragment tag is the same value used to tag this screen's HTTP requests.
        mDialog.show(getSupportFragmentManager(), getHttpTag());
    }

    private void resetPassWordDialog() {
        if (mDialog == null) {
            return;
        }

        mDialog.reset();
    }

    /**
     * The starting total is the selling price multiplied by the quantity shown when the screen
     * opens. Image URLs go through ValueUtil.splitImgUrls before loading, and the market price is
     * shown with a "¥" prefix.
     */
    private void setView(ProductDetail productDetail) {

        GlideUtil.getInstance().showRoundedImage(getContext(), img, ValueUtil.splitImgUrls(productDetail.getImgUrl()), ImageUtil.getRoundedImageVal());
        tv_title.setText(productDetail.getProductName());
        tv_explain.setText(productDetail.getRulesOfUse());
        tv_price.setText(String.valueOf(productDetail.getSellingPrice()));
        tv_marketPrice.setText("¥" + ValueUtil.toDecimal(String.valueOf(productDetail.getMarketPrice())));
        tv_total_price.setText(ValueUtil.toDecimal(productDetail.getSellingPrice(), qv_count.getQuantity()));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing the sheet before the activity goes away stops the window from outliving the
        // screen that owns it.
        if (bottomSheetDialog != null){
            bottomSheetDialog.dismiss();
        }

    }

    private void initListener() {

        //数量变化监听
        qv_count.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
            @Override
            public void onQuantityChanged(int newQuantity, boolean programmatically) {
                tv_order_count.setText("共" + newQuantity + "件");
                // The total is recalculated as price times count and formatted by toDecimal. For a
                // price of 10 and a count of 3, the product 30 is turned into a string and passed
                // to toDecimal, and tv_order_count reads "共3件" (3 items in total).
                tv_total_price.setText(ValueUtil.toDecimal(String.valueOf(productDetail.getSellingPrice() * newQuantity)));

            }

            @Override
            public void onLimitReached() {
            }
        });

        ll_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sheet in coupon mode: it shows the list section and hides the password
                // section, both held in the same inflated layout.
                tvTitle.setText("优惠券");
                recycle_view_content.setVisibility(View.VISIBLE);
                getLl_password.setVisibility(View.GONE);
                bottomSheetDialog.setContentView(bottom_dialog);
                bottomSheetDialog.show();
            }
        });

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an order number, payment starts at once on the chosen channel. Without one,
                // OrderCreate runs first and its success callback repeats this same channel
                // choice.
                if (orderSn != null){
                    switch (payType) {
                        case 0:
                            // The wallet path is blocked when no attempts remain, which shows a
                            // message telling the user to contact support or reset the password.
                            // Otherwise the password dialog is cleared and opened.
                            num = OldSpUtils.getInstance().getInt("num", 5);
                            if (num == 0) {
                                showMessage("密码错误次数已满，请联系客服或重置密码！");
                            } else {
                                resetPassWordDialog();
                                showPassWordDialog();
                            }
                            break;
                        case 1:
                            ToPay(orderSn, payType);
                            break;
                        case 2:
                            ToPay(orderSn, payType);
                            break;
                    }

                }else {
                    OrderCreate(couponCode, productDetail.getGroupActivityId(), groupId, qv_count.getQuantity());
                }


            }
        });

        ll_my_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the whole row sets payType directly and also checks the matching radio
                // button, so the field and the radio group agree.
                payType = 0;
                multiLineRadioGroup.check(R.id.rb_wallet);
            }
        });

        ll_wx_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                payType = 1;
                multiLineRadioGroup.check(R.id.rb_wx);
            }
        });

        ll_zfb_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                payType = 2;
                multiLineRadioGroup.check(R.id.rb_zfb);
            }
        });

        // Keeps payType in step when a radio button is tapped directly instead of its row. IDs not
        // listed leave the previous value unchanged.
        multiLineRadioGroup.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.rb_wallet:
                        payType = 0;
                        break;

                    case R.id.rb_wx:
                        payType = 1;
                        break;
                    case R.id.rb_zfb:
                        payType = 2;
                        break;
                }

            }
        });

    }

    /**
     * 使用xDialog
     * 密码错误需要用此提示
     * @param num
     */
    private void showMessageDialog(int num) {

        // When the count is zero or less, the limit message is shown. The retry dialog below is
        // then built and shown with that count in its text.
        if(num<=0){
            showMessage("密码错误次数已满，请联系客服或重置密码！");
        }

        View projectLayout = LayoutInflater.from(this).inflate(R.layout.dialog_only_text_other, null);
        AppCompatTextView tvContent = projectLayout.findViewById(R.id.tv_content);
        tvContent.setText("数字密码有误，您还可以输入" + num + "次");
        // "重新输入" (re-enter) clears and reopens the password dialog so the same order can be paid
        // again, while "忘记密码" (forgot password) opens the password-reset screen.
        new XDialog(this).setView(projectLayout, "重新输入", "忘记密码", true, new XDialog.ResultBack() {
            @Override
            public void onPositive(AlertDialog dialog) {
                dialog.cancel();
                resetPassWordDialog();
                showPassWordDialog();
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                dialog.cancel();
                startActivity(ForgetPassWordActivity.newIntent(getContext()));

            }
        });


    }

    @Override
    protected void initData() {

        // The wallet balance request runs at the same time as the payment-result observers are
        // registered; neither waits on the other.
        GetWallet();
        initEvent();

    }

    private void initEvent() {

        // Observing with this activity as lifecycle owner ties both subscriptions to the screen's
        // lifecycle. A null payload is ignored, true leads to the result screen, and false shows
        // "支付失败" (payment failed).
        LiveEventBus.get("KEY_EVENT_WX_PAY", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                if (success == null) {
                    return;
                }
                if (success) {
                    goToBalance();
                } else {
                    showMessage("支付失败");
                }
            }
        });

        LiveEventBus.get("KEY_EVENT_ALIPAY_PAY", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                if (success == null) {
                    return;
                }
                if (success) {
                    goToBalance();
                } else {
                    showMessage("支付失败");
                }
            }
        });


    }

    /**
     * Broadcasts a successful payment through PayResultNotify, then opens the result screen with
     * the displayed total text and closes this one. Request code 1000 matches REQ.
     */
    private void goToBalance() {
        PayResultNotify.sendNotify(true);

        startActivityForResult(OtherResultActivity.newIntent(getContext(),tv_total_price.getText().toString(),productDetail),1000);
        finish();
    }

    private void goToWeChatPage(WXItem wxItem) {
        // The WeChat item is round-tripped through FastJsonUtil's JSON conversion before it is
        // passed to WXHelp.
        WXItem item = FastJsonUtil.fromJson(FastJsonUtil.toJson(wxItem), WXItem.class);
        WXHelp.sendWeChatPay(getContext(), item);

    }

    private void goToAliPay(AliPayItem aliPayItem) {
        // Only the payInfo field of the Alipay item is handed to the Alipay helper.
        AliPayHelp.getInstance().pay(getContext(), aliPayItem.payInfo);
    }

    /**
     * 支付功能接口
     * @param orderSn
     * @param payType
     * @param PayPassword
     */
    public void ToPay(String orderSn, int payType, String... PayPassword) {

        PostParams params = CacheInfo.getCommParams(this);
        params.put("orderSn", orderSn);//订单号
        if (PayPassword != null && PayPassword.length > 0) {
            params.put("payPassword", PayPassword[0]);//密码
        }
        params.put("payType", payType + 1);//支付渠道: this screen counts 0-2, the server (PayType) 1-3
        // The signature is computed from the parameters already put, so it must be added last; any
        // parameter put after this line would not be covered by it.
        params.put("sign", SignUtil.postSign(params));

        PostRequest<LzyResponse<Object>> request = OkGo
                .<LzyResponse<Object>>post(API.GroupOrderToPay)
                .tag(this.getHttpTag());
        request.upJson(params.toJson()).execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                super.onStart(request);
                showLoadingView();

            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {

                // PassWordUtil sees every failed payment first. For the wallet, the attempt
                // counter is then lowered without going below zero and saved, so the limit
                // survives a restart. An error message containing "密码输入错误" (password entered
                // incorrectly) opens the retry dialog with the new count. WeChat and Alipay
                // failures get no further handling here.
                PassWordUtil.parserNetErr(getContext(), NetErrUtil.parse(response));

                switch (payType) {
                    case 0:
                        if (num > 0) {
                            --num;
                            OldSpUtils.getInstance().save("num", num);
                        }
                        String message = response.getException().getMessage();
                        if (message != null && message.contains("密码输入错误")) {
                            showMessageDialog(num);

                        } else {
                            showMessage(NetErrUtil.parse(response));
                        }

                        break;
                    default:


                }

            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // The response is parsed against the server's channel status, payType + 1, so
                // result carries the WeChat or Alipay payload for the external-pay cases.
                PayStorage.Result result = PayStorage.parseData(response, PayType.getStatusEnum(payType + 1));

                switch (payType) {
                    case 0:
                        // A successful wallet payment restores the full allowance of 5 attempts.
                        // It then opens the result screen with the response data as text, or an
                        // empty string when data is null.
                        OldSpUtils.getInstance().save("num", 5);
                        if (response.body().data != null) {
                            startActivityForResult(OtherResultActivity.newIntent(OrtherConfirmActivity.this,response.body().data.toString(),productDetail),REQ);
                        } else {
                            startActivityForResult(OtherResultActivity.newIntent(OrtherConfirmActivity.this,"",productDetail),REQ);
                        }

                        break;
                    case 1:
                        goToWeChatPage(result.wxItem);
                        break;
                    case 2:
                        goToAliPay(result.aliPayItem);
                        break;
                    default:

                }
            }
        });
    }

    /**
     * Request code for the result screen. Whatever result code comes back is handled in
     * onActivityResult.
     */
    private final static int REQ = 1000;

    /**
     * 创建订单
     */
    public void OrderCreate(String couponCode, int groupActivityId, String groupId, int quantity) {

        // Builds a team-order request from the coupon code, activity id, quantity and, when
        // present, the group id. The group id is left out entirely when it is null, and the
        // signature is again added after all other parameters.
        PostParams params = CacheInfo.getCommParams(this);
        params.put("couponCode", couponCode);
        params.put("groupActivityId", groupActivityId);
        if (groupId != null) {
            params.put("groupId", groupId);
        }
        params.put("quantity", quantity);
        params.put("sign", SignUtil.postSign(params));

        PostRequest<LzyResponse<String>> request = OkGo
                .<LzyResponse<String>>post(API.CreateTeamOrder)
                .tag(this.getHttpTag());
        request.upJson(params.toJson()).execute(new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                super.onStart(request);
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                // Storing the new number makes later pay taps skip order creation. The switch then
                // starts payment right away on the selected channel.
                orderSn = response.body().data;
                printLog("---------ordersn-------:" + orderSn);

                switch (payType) {
                    case 0:
                        // The counter is re-read here because this path can run before any earlier
                        // wallet payment has loaded it.
                        num = OldSpUtils.getInstance().getInt("num", 5);
                        if (num == 0) {
                            showMessage("密码错误次数已满，请联系客服或重置密码！");
                        } else {
                            showPassWordDialog();
                        }

                        break;
                    case 1:
                        ToPay(orderSn, payType);
                        break;
                    case 2:
                        ToPay(orderSn, payType);
                        break;
                    default:

                }
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * Fetches the wallet balance with a plain GET that has no signed parameters and shows no
     * loading view. A null balance leaves the label unchanged, and errors are shown as messages.
     */
    private void GetWallet() {
        GetRequest<LzyResponse<Double>> request = OkGo.<LzyResponse<Double>>get(API.Wallet)
                .tag(this.getHttpTag());
        request.execute(new JsonCallback<LzyResponse<Double>>() {
            @Override
            public void onStart(Request<LzyResponse<Double>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Response<LzyResponse<Double>> response) {
                super.onError(response);
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onSuccess(Response<LzyResponse<Double>> response) {
                if (response.body().data == null) {
                    return;
                }
                // For example, a balance of 12.5 is formatted by toDecimal and shown inside
                // "钱包余额（剩余:¥…)" (wallet balance, remaining ¥…).
                tv_wallet_price.setText("钱包余额（剩余:¥" + ValueUtil.toDecimal(String.valueOf(response.body().data)) + ")");

            }
        });

    }

    @Override
    protected String initTitle() {
        return "确认订单";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Both it and OtherResultActivity.REFRESH are passed on to this
        // screen's caller before it closes; any other result code keeps the screen open.
        if (resultCode == -1){
            setResult(-1);
            finish();
        }else if (resultCode == OtherResultActivity.REFRESH){
            setResult(OtherResultActivity.REFRESH);
            finish();
        }
    }
}
