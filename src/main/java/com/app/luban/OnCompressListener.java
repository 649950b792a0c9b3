/*
 * Callbacks that Luban.launch posts in order: onStart, then onSuccess or onError.
 */
package com.app.luban;

import java.io.File;

/**
 * Progress of one Luban compression; called on the main thread.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
