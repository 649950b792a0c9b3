/*
 * Receives the outcome of an LzyResponse-wrapped request through onSuccess or onError.
 */
package com.app.pig.common.http.callback;

import com.app.library.http.model.LzyResponse;
import com.lzy.okgo.model.Response;

public interface CallBack<T> {
    void onSuccess(Response<LzyResponse<T>> response);
    void onError(Response<LzyResponse<T>> response);
}
