/*
 * Base activity that, in onCreate, sets the layout and status bar, registers with ActUtil and
 * binds views in a fixed order. In onDestroy it undoes the registration and the bindings and
 * cancels its tagged OkGo requests. Subclasses supply the layout id plus bindView and bindData.
 */
package com.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.library.toast.ToastCompat;
import com.app.library.utils.ActUtil;
import com.app.library.utils.StatusBarUtil;
import com.lzy.okgo.OkGo;

import timber.log.Timber;

public abstract class SuperActivity extends ActivityLifecycle {
    protected Bundle mBundle;
    protected boolean mEnding;
    private Unbinder mUnBinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If mEnding is already true after the parent's onCreate, all setup is skipped and
        // mUnBinder stays null, which is why onDestroy checks it.
        if (mEnding) {
            return;
        }
        setContentView(getLayoutView());
        initStatusBar();
        ActUtil.getInstance().addActivity(this);
        mBundle = savedInstanceState;
        // bindView runs before ButterKnife.bind, so injected fields are still unset there and
        // first usable in bindData.
        bindView(savedInstanceState);
        mUnBinder = ButterKnife.bind(this);
        bindData(mBundle);
    }

    protected void initStatusBar() {
        StatusBarUtil.immersive(this);
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(getHttpTag());
        ActUtil.getInstance().finishActivity(this);
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    private boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The tag is the bare class name, so every live instance of one activity class shares it, and
     * onDestroy cancels all requests carrying it.
     */
    protected String getHttpTag() {
        return getClass().getSimpleName();
    }

    protected synchronized void showMessage(final CharSequence text) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The toast targets ActUtil's current activity, not necessarily this one; off the
                // main thread the call is posted to the main looper.
                ToastCompat.makeText(ActUtil.getInstance().currentActivity(), text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    protected synchronized void printLog(Object message) {
        Timber.d(getHttpTag() + "\t" + message);
    }

    protected abstract void bindData(Bundle savedInstanceState);

    /**
     * 视图绑定
     */
    protected abstract void bindView(Bundle savedInstanceState);

    protected abstract int getLayoutView();

    protected Activity getContext() {
        return this;
    }


}
