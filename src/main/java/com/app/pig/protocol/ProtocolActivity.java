/*
 * Shows a consent screen: a sentence whose two bracketed titles are coloured links that open web
 * pages through WebStorage, plus agree and quit buttons. Agreeing stores the consent flag in
 * ProtocolModel and moves on through Controller; quitting closes every activity through ActUtil.
 * The loading indicator is shown while a linked page is being requested and hidden when the
 * request finishes.
 */
package com.app.pig.protocol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.SuperActivity;
import com.app.library.utils.ActUtil;
import com.app.library.widget.NoUnderLine;
import com.app.pig.R;
import com.app.pig.common.http.listener.ResultListener;
import com.app.pig.common.page.Controller;
import com.app.pig.common.storage.enums.UrlType;
import com.app.pig.common.storage.web.WebStorage;
import com.wang.avi.AVLoadingIndicatorView;

public class ProtocolActivity extends SuperActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, ProtocolActivity.class);
    }

    @BindView(R.id.avi)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.tv_describe)
    AppCompatTextView tvDescribe;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindData(Bundle bundle) {
        // Starts with the loading indicator hidden; it appears only while a link's request runs.
        closeLoadingView();
        // 设置字体样式
        setFontStyle();
    }

    @OnClick({R.id.tv_agree,R.id.tv_quit})
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_agree:
                // Written synchronously before leaving, so queryStatus already returns true when
                // the next screen checks it.
                ProtocolModel.recordStatus(getContext(), true);
                Controller.goToPage(getContext());
                finish();
                break;
            case R.id.tv_quit:
                // Quitting leaves the stored consent flag untouched.
                ActUtil.getInstance().finishAllActivity();
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setFontStyle() {
        // The span offsets below are counted on this exact text; changing the sentence means
        // recounting them.
        String desc = "欢迎使用时代猪平台，请您在使用时代猪App前点击《时代猪用户协议》和《隐私政策》并仔细阅读。";
        // 第一个出现的位置
        int serviceStart = desc.indexOf("《时代猪用户协议》");
        // 对TextView设置不同字体样式
        SpannableString ss = new SpannableString(desc);
        // serviceStart to serviceStart+9 covers the nine-character first title, including both
        // brackets.
        ForegroundColorSpan service = new ForegroundColorSpan(getResources().getColor(R.color.color_main));
        ss.setSpan(service, serviceStart , serviceStart + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan privacy = new ForegroundColorSpan(getResources().getColor(R.color.color_main));
        // The one joining character at +9 is skipped, so +10 to +16 covers the six-character
        // second title.
        ss.setSpan(privacy, serviceStart + 10 , serviceStart + 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans below.
        tvDescribe.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning false leaves the touch unconsumed, so the TextView's own handling and the
        // movement method still run.
        tvDescribe.setOnTouchListener((v, event) -> false);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // TYPE_1's text and code pick the page for the first title; the listener shows the
                // loading indicator for the length of the request.
                WebStorage.goToWebViewActivity(getContext(), getHttpTag(), UrlType.TYPE_1.getStr(), UrlType.TYPE_1.getCode(), new ResultListener() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }
                });
            }
        }, serviceStart, serviceStart + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // INCLUSIVE_EXCLUSIVE also extends NoUnderLine over any text inserted at the start of the
        // range.
        ss.setSpan(new NoUnderLine(), serviceStart, serviceStart + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Same flow as the first link, using TYPE_2 for the second title.
                WebStorage.goToWebViewActivity(getContext(), getHttpTag(), UrlType.TYPE_2.getStr(), UrlType.TYPE_2.getCode(), new ResultListener() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }
                });
            }
        }, serviceStart + 10, serviceStart + 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new NoUnderLine(), serviceStart + 10, serviceStart + 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Sets the colour painted behind a link while it is pressed.
        tvDescribe.setHighlightColor(getResources().getColor(R.color.color_text_white));
        tvDescribe.setText(ss);
    }

    @Override
    protected String getHttpTag() {
        // The simple class name, passed to WebStorage as this screen's request tag.
        return getClass().getSimpleName();
    }

    protected void showLoadingView() {
        // The field is null after the binding is cleared, so a late request callback does nothing
        // instead of throwing.
        if (loadingView == null) {
            return;
        }
        loadingView.smoothToShow();
    }

    protected void closeLoadingView() {
        if (loadingView == null) {
            return;
        }
        loadingView.smoothToHide();
    }

    @Override
    protected void bindView(Bundle bundle) {
    }

    @Override
    protected Activity getContext() {
        // Returns the activity itself, which is used for the preference write, the navigation and
        // the web page calls.
        return this;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_protocol;
    }
}
