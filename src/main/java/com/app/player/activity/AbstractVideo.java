/*
 * Fixes the creation order of the player's screens: onCreate calls super, sets the layout that
 * getLayoutView returns, then calls initView and initData. This order lets subclasses find views
 * in initView and use them in initData. showMessage shows a short Toast.
 */
package com.app.player.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Base of the player's own screens: sets the layout, then finds the views, then loads the data.
 */
public abstract class AbstractVideo extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutView());
        initView();
        initData();
    }

    protected abstract int getLayoutView();

    protected abstract void initView();

    protected abstract void initData();

    protected Context getContext() {
        return this;
    }

    protected void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
