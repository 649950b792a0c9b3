/*
 * Loads a help page's content from the server and shows it in a WebActivity. request issues a GET
 * to API.HelpDetail with which appended, and forwards each lifecycle callback to an optional
 * HttpCallBack. goToWebViewActivity wraps request and reports start and end to a ResultListener.
 * On success it opens the page, and on error it shows a toast with the parsed network error.
 */
package com.app.pig.common.storage.web;

import api.API;

import android.content.Context;
import android.widget.Toast;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.webview.WebActivity;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.http.listener.ResultListener;
import com.app.pig.common.utils.ValueUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class WebStorage {
    public static void request(String tag, Object which, HttpCallBack<String> callBack) {
        // which is joined by string concatenation, so any object works and its toString() forms
        // the end of the path; a null which appends the text "null".
        OkGo.<LzyResponse<String>>get(API.HelpDetail + which)
                .tag(tag)
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        if (callBack == null) {
                            return;
                        }
                        callBack.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (callBack == null) {
                            return;
                        }
                        callBack.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        if (callBack == null) {
                            return;
                        }
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        super.onError(response);
                        if (callBack == null) {
                            return;
                        }
                        callBack.onError(response);
                    }
                });
    }

    /**
     * context starts the page activity and also shows the error toast, so it must still be usable
     * when the request ends; title and the fetched content both go into WebActivity.newIntent.
     */
    public static void goToWebViewActivity(Context context, String tag, String title, Object which, ResultListener listener) {
        WebStorage.request(tag, which, new HttpCallBack<String>() {
            @Override
            public void onStart() {
                if (listener == null) {
                    return;
                }
                listener.onStart();
            }

            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                if (listener != null) {
                    listener.onFinish();
                }
                String content = ValueUtil.toString(response.body().data);
                context.startActivity(WebActivity.newIntent(context, title, content));
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                if (listener != null) {
                    listener.onFinish();
                }
                Toast.makeText(context, NetErrUtil.parse(response), Toast.LENGTH_SHORT).show();
            }

            // Left empty because the listener has already been finished in onSuccess or onError.
            @Override
            public void onFinish() {

            }
        });
    }
}
