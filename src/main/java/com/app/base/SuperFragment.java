/*
 * Replaces PageFragment's inflation so it can bind ButterKnife to the new root view. On
 * onDestroyView it unbinds and cancels the requests tagged for this instance. The tag, built from
 * the class name plus the identity hash, also prefixes log lines.
 */
package com.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.library.toast.ToastCompat;
import com.lzy.okgo.OkGo;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public abstract class SuperFragment extends PageFragment {
    protected Unbinder mUnBinder;
    protected Bundle mBundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mBundle is overwritten in onCreateView, onViewCreated and onActivityCreated, each time
        // with that callback's savedInstanceState.
        mBundle = savedInstanceState;
        View rootView = inflater.inflate(getLayoutId(), container, false);
        mUnBinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mBundle = savedInstanceState;
        initUI(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mBundle = savedInstanceState;
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnBinder is assigned only in onCreateView, so this depends on that method having run
        // for the current view.
        mUnBinder.unbind();
        // Cancels requests tagged with the fragment's simple class name and instance identity, so
        // other fragments of the same class keep theirs.
        OkGo.getInstance().cancelTag(getHttpTag());
    }

    protected String getHttpTag() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }


    /**
     * Unlike SuperActivity, this makes the toast on the calling thread, with the fragment's own
     * context.
     */
    protected void showMessage(final CharSequence text) {
        ToastCompat.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    protected void printLog(Object message) {
        Timber.d(getHttpTag() + "\t" + message);
    }


}
