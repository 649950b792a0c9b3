// Replacement of the AndPermission library (com.yanzhenjie.permission): goes on with or drops a request.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
