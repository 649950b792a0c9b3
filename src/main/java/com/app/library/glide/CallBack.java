/*
 * Receives the Bitmap that GlideUtil.downloadBitmap hands over after a successful load.
 */
package com.app.library.glide;

import android.graphics.Bitmap;

public interface CallBack {
    void onDownload(Bitmap file);
}
