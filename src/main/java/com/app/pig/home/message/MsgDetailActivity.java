/*
 * Shows one system message record: its title and time go into text views, and its HTML content is
 * rendered in a WebView. actionStart puts the record into the Intent under the key "recordsBean",
 * and initData reads it back with that same key. The WebView client opens tapped links inside the
 * same view. After each page finishes loading, it injects a script that scales images to fit the
 * width.
 */
package com.app.pig.home.message;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.other.mall_other.mall_adapter.bean.SysMessageBean;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.UrlType;
import com.app.pig.common.storage.web.WebStorage;
import com.app.pig.common.utils.ValueUtil;
import com.lzy.okgo.model.Response;

/**
 * 消息详情
 */
public class MsgDetailActivity extends BaseTitleActivity {
    SysMessageBean.RecordsBean record;
    @BindView(R.id.web_content)
    WebView web_content;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_time)
    TextView tv_time;

    /**
     * The key "recordsBean" must match the one read in initData; the putExtra call compiles only
     * because RecordsBean is Serializable or Parcelable.
     */
    public static void actionStart(Context context, SysMessageBean.RecordsBean recordsBean) {
        Intent i = new Intent(context, MsgDetailActivity.class);
        i.putExtra("recordsBean", recordsBean);
        context.startActivity(i);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_detail;
    }

    @Override
    protected String initTitle() {
        return "详情";
    }

    @Override
    protected void initUI() {
        initWebView();
    }

    private void initWebView() {
        web_content.getSettings().setJavaScriptEnabled(true);
        // Pages loaded from file URLs may not read other file URLs or content from other origins.
        web_content.getSettings().setAllowFileAccessFromFileURLs(false);
        web_content.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Uses the device's default HTTP agent string as the WebView user agent.
        web_content.getSettings().setUserAgentString(System.getProperty("http.agent"));
        web_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_content.getSettings().setAppCacheEnabled(true);
        web_content.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            //设置属性(5.0以上开放)
            web_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // A custom client is required so that link taps stay in this view and so that images are
        // resized after each load.
        web_content.setWebViewClient(new MyWebViewClient());
    }

    //重置图片大小
    private void imgReset() {
        try {
            // A javascript: URL runs the script in the current page, capping every img at the full
            // width with automatic height so wide images do not overflow the screen.
            web_content.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName('img'); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{var img = objs[i];    " +
                    "   img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                    "}" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // If the extra is missing, record is null and every view is left blank.
        record = (SysMessageBean.RecordsBean) getIntent().getSerializableExtra("recordsBean");
        if (record != null) {
            tv_title.setText(record.getTitle());
            tv_time.setText(record.getCreateTime());
            // A null base URL means the HTML string is loaded with no origin of its own, so
            // relative links in the content have nothing to resolve against.
            web_content.loadDataWithBaseURL(null, record.getContent(), "text/html", "utf-8", null);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished load, including pages reached by tapping links, so their
            // images are resized as well.
            imgReset();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);//跳转页面
            // Returning true tells the WebView that the app already handled the navigation through
            // the loadUrl call above.
            return true;
        }
    }

    private void requestWebContent() {
        WebStorage.request(getHttpTag(), UrlType.TYPE_4.getCode(), new HttpCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                String url = ValueUtil.toString(response.body().data);
                web_content.loadData(url, "text/html", null);
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                showMessage(NetErrUtil.parse(response));
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
