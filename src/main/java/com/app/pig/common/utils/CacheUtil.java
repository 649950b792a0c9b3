/*
 * Collects file paths in a static list and later deletes every listed file on a ThreadProxy
 * worker.
 */
package com.app.pig.common.utils;

import com.app.library.thread.ThreadProxy;
import com.app.library.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class CacheUtil {
    private static List<String> mFilePath;

    static {
        CacheUtil.mFilePath = new ArrayList<>();
    }

    public static void add(String path) {
        mFilePath.add(path);
    }

    /**
     * An empty list returns at once; otherwise the deletion task is queued and the paths stay in
     * the list afterwards.
     */
    public static synchronized void delete() {
        if (mFilePath.isEmpty()) {
            return;
        }
        ThreadProxy.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (String path : mFilePath) {
                    FileUtil.deleteFile(path);
                }
            }
        });
    }
}
