/*
 * Every lifecycle override first lets AppCompatActivity do its work and only then logs the step,
 * so a subclass that overrides these methods and calls super gets the logging for free.
 */
package com.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import timber.log.Timber;

/**
 * Root of the app's activities: an AppCompatActivity (support fragment manager) that logs its
 * lifecycle steps under the activity's class name.
 */
public abstract class ActivityLifecycle extends AppCompatActivity {

    private void log(String step) {
        // The tag is the runtime subclass's simple name rather than this class's, so each concrete
        // activity's steps can be told apart in the log.
        Timber.tag(getClass().getSimpleName()).v(step);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log("onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        log("onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        log("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        log("onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        log("onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log("onDestroy");
    }
}
