// Replacement of the AndPermission library (com.yanzhenjie.permission): a result action.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
