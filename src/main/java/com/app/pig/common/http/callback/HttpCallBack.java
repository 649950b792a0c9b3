/*
 * Adds start and finish hooks around CallBack's success and error callbacks.
 */
package com.app.pig.common.http.callback;

public interface HttpCallBack<T> extends CallBack<T> {
    void onStart();
    void onFinish();
}
