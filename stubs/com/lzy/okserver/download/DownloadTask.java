// Replacement of the OkServer library (com.lzy.okserver), written on okhttp3: one download, written to
// folder/fileName on a background thread, with its progress reported to the listeners on the main thread.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {
    public final Progress progress = new Progress();
    private final Request<File, ? extends Request> request;
    private final List<DownloadListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.request = request;
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.status = Progress.NONE;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    /** Records the task with OkDownload, so it can be found again by its tag. */
    public DownloadTask save() {
        // Only the in-memory map is updated here; OkServer also writes the progress to its
        // database.
        OkDownload.getInstance().addTask(progress.tag, this);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) listeners.add(listener);
        return this;
    }

    public void start() {
        progress.status = Progress.WAITING;
        OkDownload.getInstance().getExecutor().execute(this);
    }

    @Override
    public void run() {
        File folder = new File(progress.folder == null ? OkDownload.getInstance().getFolder() : progress.folder);
        folder.mkdirs();
        String name = progress.fileName != null ? progress.fileName
                : progress.url.substring(progress.url.lastIndexOf('/') + 1);
        File file = new File(folder, name);
        progress.filePath = file.getAbsolutePath();
        progress.status = Progress.LOADING;
        post(0);
        try (Response response = request.getRawCall().execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IllegalStateException("download failed, http code " + response.code());
            }
            progress.totalSize = body.contentLength();
            // The file is always written again from byte 0, and the task has no pause, unlike
            // OkServer, which can pause and then resume from the bytes already on disk.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    progress.currentSize += len;
                    progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
                    // A callback is posted for every chunk read, which is at most 8192 bytes, with
                    // no time limit between updates, unlike OkServer, which spaces its progress
                    // updates in time.
                    post(1);
                }
            }
            progress.fraction = 1;
            progress.status = Progress.FINISH;
            post(3);
        } catch (Throwable t) {
            progress.exception = t;
            progress.status = Progress.ERROR;
            post(2);
        }
    }

    private void post(final int what) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    if (what == 0) l.onStart(progress);
                    else if (what == 1) l.onProgress(progress);
                    else if (what == 2) l.onError(progress);
                    else l.onFinish(new File(progress.filePath), progress);
                }
            }
        });
    }
}
