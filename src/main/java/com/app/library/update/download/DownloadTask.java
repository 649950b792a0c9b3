package com.app.library.update.download;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the APK at params[0] into the public Downloads folder under the url's file name,
 * resuming a partial file, and reports progress and the outcome to the DownloadListener.
 * Started as execute(url, context).
 */
public class DownloadTask extends AsyncTask<Object, Integer, Integer> {
    private static final int TYPE_SUCCESS = 0;
    private static final int TYPE_FAILED = 1;
    private static final int TYPE_PAUSED = 2;
    private static final int TYPE_CANCELED = 3;

    private final DownloadListener listener;
    private volatile boolean isCanceled;
    private volatile boolean isPaused;
    private int lastProgress;
    private String filePath;

    public DownloadTask(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        String url = (String) params[0];
        String fileName = url.substring(url.lastIndexOf("/"));
        String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        new File(directory).mkdirs();
        File file = new File(directory + fileName);
        filePath = file.getAbsolutePath();
        long downloaded = file.exists() ? file.length() : 0;
        OkHttpClient client = new OkHttpClient();
        try {
            long total = contentLength(client, url);
            if (total <= 0) return TYPE_FAILED;
            if (total == downloaded) return TYPE_SUCCESS;
            if (downloaded > total) {
                file.delete();
                downloaded = 0;
            }
            Request request = new Request.Builder().url(url)
                    .header("RANGE", "bytes=" + downloaded + "-").build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) return TYPE_FAILED;
                if (response.code() != 206) downloaded = 0;
                try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.setLength(downloaded);
                    out.seek(downloaded);
                    byte[] buffer = new byte[8192];
                    long done = downloaded;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        if (isCanceled) return TYPE_CANCELED;
                        if (isPaused) return TYPE_PAUSED;
                        out.write(buffer, 0, len);
                        done += len;
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            return TYPE_SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            return TYPE_FAILED;
        } finally {
            if (isCanceled) file.delete();
        }
    }

    private long contentLength(OkHttpClient client, String url) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            return response.isSuccessful() && body != null ? body.contentLength() : 0;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int progress = values[0];
        if (progress > lastProgress) {
            listener.onProgress(progress);
            lastProgress = progress;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        switch (status) {
            case TYPE_SUCCESS:
                listener.onSuccess(filePath);
                break;
            case TYPE_FAILED:
                listener.onFailed();
                break;
            case TYPE_PAUSED:
                listener.onPaused();
                break;
            case TYPE_CANCELED:
                listener.onCanceled();
                break;
        }
    }

    public void pauseDownload() {
        isPaused = true;
    }

    public void cancelDownload() {
        isCanceled = true;
    }
}
