/*
 * Main screen of the app: it uses the bottom navigation from its parent class with the
 * activity_main layout. It only sets a theme before creation and adds no data loading of its own.
 */
package com.app.pig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class MainActivity extends NavigateActivity {

    /**
     * Builds the Intent that opens this screen.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in effect when the base class builds the
        // views.
        setTheme(R.style.NoActionBar);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();

    }

    @Override
    public void closeLoadingView() {
        super.closeLoadingView();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        super.initUI();
    }

}
