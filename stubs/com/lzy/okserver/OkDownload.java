// Replacement of the OkServer library (com.lzy.okserver), written on okhttp3: the download manager.
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OkDownload {
    private final Map<String, DownloadTask> taskMap = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private String folder = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;

    private static class Holder {
        private static final OkDownload INSTANCE = new OkDownload();
    }

    public static OkDownload getInstance() {
        return Holder.INSTANCE;
    }

    /** The task under this tag, or a new one for the request. */
    @SuppressWarnings("unchecked")
    public static DownloadTask request(String tag, Request request) {
        DownloadTask task = getInstance().getTask(tag);
        return task != null ? task : new DownloadTask(tag, request);
    }

    public synchronized DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    public synchronized void addTask(String tag, DownloadTask task) {
        // Tasks live only in this map for the life of the process, unlike OkServer, which also
        // keeps them in its database and can restore them.
        taskMap.put(tag, task);
    }

    public String getFolder() {
        return folder;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
