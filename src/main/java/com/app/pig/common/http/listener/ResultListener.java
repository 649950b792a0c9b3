/*
 * Start and finish notifications, with no data passed to either.
 */
package com.app.pig.common.http.listener;

public interface ResultListener {
    void onStart();
    void onFinish();
}
