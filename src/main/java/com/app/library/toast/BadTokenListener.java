/*
 * Callback that receives the non-null Toast when a bad token is caught.
 */
package com.app.library.toast;

import android.support.annotation.NonNull;
import android.widget.Toast;

/**
 * BadToken监听器
 */
public interface BadTokenListener {
    void onBadTokenCaught(@NonNull Toast toast);
}
