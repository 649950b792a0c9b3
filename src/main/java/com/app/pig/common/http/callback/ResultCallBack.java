/*
 * Delivers a result value together with a message and optional extra arguments.
 */
package com.app.pig.common.http.callback;

public interface ResultCallBack<T> {
    void onResult(T data, String msg, Object ...objects);
}
