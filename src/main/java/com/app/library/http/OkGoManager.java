/*
 * A lazily created singleton. initOkGo builds one OkHttpClient and installs it in OkGo, so it must
 * run before any OkGo request for these settings to apply. The token interceptor is added before
 * the logging one, and application interceptors run in the order they are added. Logged requests
 * therefore already carry the token header.
 */
package com.app.library.http;

import android.app.Application;
import android.text.TextUtils;

import com.app.library.http.interceptor.Attribute;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import timber.log.Timber;

/**
 * The app's OkGo set-up: one OkHttpClient with the timeouts, the user-token header on every
 * request while a token is held, and request logging in debug builds.
 */
public class OkGoManager {
    /**
     * One limit used for the connect, read and write timeouts alike.
     */
    private static final long TIMEOUT_SECONDS = 30;

    private OkGoManager() {
    }

    /**
     * The nested holder class is initialised only on the first getInstance call, and class
     * initialisation guarantees a single instance.
     */
    private static class Holder {
        private static final OkGoManager INSTANCE = new OkGoManager();
    }

    public static OkGoManager getInstance() {
        return Holder.INSTANCE;
    }

    public void initOkGo(Application app, boolean debug) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor());
        if (debug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Timber.tag("OkGo").d(message);
                }
            });
            // BODY logs request and response headers and full bodies, which includes the token
            // header.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        // The context is given to OkGo before the client is set.
        OkGo.getInstance().init(app).setOkHttpClient(builder.build());
    }

    /** Adds the header named by Attribute.KEY_TOKEN with the current token, read on the network thread. */
    static class TokenInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String token = Attribute.token;
            // With a null or empty token, the request goes out unchanged. header() replaces any
            // existing value of that name instead of adding a second one.
            if (!TextUtils.isEmpty(token)) {
                request = request.newBuilder().header(Attribute.KEY_TOKEN, token).build();
            }
            return chain.proceed(request);
        }
    }
}
