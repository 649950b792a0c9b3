/*
 * Shows the outcome of merchant onboarding from a ViewData passed in the intent: an image, a
 * description, and a headline and button text chosen by status. The button's action follows the
 * status as well: FAILURE restarts onboarding at TenantsBaseInfoActivity and closes this page,
 * while the other three finish every activity except MainActivity. Without ViewData the page stays
 * unfilled and the button does nothing.
 */
package com.app.pig.home.me.tenants;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.utils.ActUtil;
import com.app.pig.MainActivity;
import com.app.pig.R;

import java.io.Serializable;

/**
 * 商家入驻的状态页面
 */
public class TenantsInfoStatusActivity extends BaseTitleActivity{
    @BindView(R.id.iv_goods_url)
    AppCompatImageView ivUrl;
    @BindView(R.id.tv_describe)
    AppCompatTextView tvDescribe;
    @BindView(R.id.tv_content)
    AppCompatTextView tvContent;
    @BindView(R.id.tv_operation)
    AppCompatTextView tvOperation;

    /**
     * Extra key shared by newIntent and initData. ViewData travels as Serializable, so whatever is
     * stored in its Object field mUrl must be serializable too; the billing screen passes an int
     * mipmap resource id.
     */
    private static String KEY_DATA = "KEY_DATA";

    public static Intent newIntent(Context context, ViewData mData){
        Intent intent = new Intent(context,TenantsInfoStatusActivity.class);
        intent.putExtra(KEY_DATA,mData);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_tenants_info_status;
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {
        mViewData = (ViewData) getIntent().getSerializableExtra(KEY_DATA);
        if(mViewData != null){
            // mUrl is handed to GlideUtil untyped, so the caller decides whether it is a resource
            // id or another image source.
            GlideUtil.getInstance().showImage(this,ivUrl,mViewData.mUrl);
            tvDescribe.setText(mViewData.mDescribe);
            switch (mViewData.mStatus){
                case SUCCESS:
                    tvContent.setText("商家入驻申请提交成功");
                    tvOperation.setText("返回商城");
                    break;
                case FAILURE:
                    tvContent.setText("审核失败");
                    tvOperation.setText("重新申请");
                    break;
                case WAITING:
                    tvContent.setText("审核中，请耐心等待");
                    tvOperation.setText("返回商城");
                    break;
                case TERMINATION:
                    tvContent.setText("商家入驻成功");
                    tvOperation.setText("返回商城");
                    break;
            }
        }
    }

    @Override
    protected String initTitle() {
        return "商家入驻";
    }

    @OnClick({R.id.tv_operation})
    protected void onClickEvent(View view){
        // initData leaves mViewData null when the extra is missing, so the click is ignored in
        // that case.
        if(mViewData == null){ return; }
        switch (mViewData.mStatus){
            case SUCCESS:
            case WAITING:
            case TERMINATION:
                // Every status but FAILURE leads back to the main screen by closing all other
                // activities.
                ActUtil.getInstance().finishAllActivityExceptMainActivity(MainActivity.class);
                break;
            case FAILURE:
                startActivity(TenantsBaseInfoActivity.newIntent(getContext()));
                finish();
                break;
        }
    }

    public enum Status{
        SUCCESS,
        FAILURE,
        WAITING,
        TERMINATION,
    }

    public static class ViewData implements Serializable {
        public Status mStatus;
        public Object mUrl;
        public String mDescribe;
    }

    ViewData mViewData;
}
