// Replacement of the OkGo library (com.lzy.okgo), written on okhttp3: the request builder base; execute
// sends the call asynchronously and hands the result to the callback on the main thread, as OkGo does.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> implements Serializable {
    protected String url;
    protected Object tag;
    protected HttpParams params = new HttpParams();
    protected LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    private transient Call rawCall;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    /** The okhttp request this builder stands for (method, body, params and headers). */
    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder);

    /** The url with the text params as its query. */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) builder.addQueryParameter(e.getKey(), value);
        }
        return builder.build();
    }

    /** Builds the okhttp call (used by execute and by OkDownload). */
    public Call getRawCall() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
        rawCall = OkGo.getInstance().getOkHttpClient().newCall(generateRequest(builder));
        return rawCall;
    }

    /**
     * onStart runs first on the main thread, then the call goes out; a 404 or 5xx reply, a failed
     * call or a converter error reach onError, else onSuccess; onFinish follows. A cancelled call
     * reports nothing.
     */
    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                final Call call;
                try {
                    call = getRawCall();
                } catch (Throwable t) {
                    callback.onError(Response.<T>error(null, null, t));
                    callback.onFinish();
                    return;
                }
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed call is reported at once, because this stub never retries,
                        // unlike OkGo, which by default retries a call that timed out up to three
                        // times.
                        if (call.isCanceled()) return;
                        deliver(main, callback, Response.<T>error(call, null, e));
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) {
                        int code = response.code();
                        // As in OkGo, a 404 or any 5xx reply counts as an error without being
                        // converted. Here the error is an IllegalStateException carrying OkGo's
                        // message, where OkGo gives its own HttpException.
                        if (code == 404 || code >= 500) {
                            response.close();
                            deliver(main, callback, Response.<T>error(call, response,
                                    new IllegalStateException("network error! http response code is 404 or 5xx!")));
                            return;
                        }
                        Response<T> result;
                        try {
                            result = Response.success(callback.convertResponse(response), call, response);
                        } catch (Throwable t) {
                            result = Response.error(call, response, t);
                        }
                        if (call.isCanceled()) return;
                        deliver(main, callback, result);
                    }
                });
            }
        });
    }

    private void deliver(Handler main, final Callback<T> callback, final Response<T> response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
