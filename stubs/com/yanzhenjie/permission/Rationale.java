// Replacement of the AndPermission library (com.yanzhenjie.permission): shown before asking again.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
