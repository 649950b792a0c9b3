/*
 * Wraps OkGo file uploads and OkDownload downloads behind two small callback interfaces, and
 * builds a cache folder on external or app-private storage. uploadFile posts one file under the
 * form parameter "file" and relays start, success data, error message and finish to an
 * UploadCallBack. downloadFile sets a task's folder and file name, saves it, and starts it,
 * relaying its listener events to a DownloadCallBack when one is given. getFilePath joins
 * getDefPath with cache/file and creates the directories if they are absent.
 */
package com.app.library.http.media;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.UUID;

public class MediaUtil {
    public interface UploadCallBack {
        void onStart();

        void onSuccess(String msg);

        void onError(String msg);

        void onFinish();
    }

    public interface DownloadCallBack {
        void onStart(DownloadTask task, Progress progress);

        void onProgress(Progress progress);

        void onError(Progress progress);

        void onFinish(File file, Progress progress);
    }

    private static final String FOLDER_FILE = "file";
    private static final String FOLDER_CACHE = "cache";

    /**
     * The JVM initializes this nested class, and with it the single MediaUtil, only when
     * getInstance first reads it; class initialization runs once even under concurrent calls.
     */
    private static class InstanceHolder {
        private static final MediaUtil instance = new MediaUtil();
    }

    private MediaUtil() {
    }

    public static MediaUtil getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Treats filepath as a directory: mkdirs creates it with any missing parents, and the File is
     * returned whether or not creation succeeded.
     */
    private static File createFile(String filepath) {
        File file = new File(filepath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Example: with external storage mounted and package p, the result is <external
     * root>/p/cache/file.
     */
    public static File getFilePath(@NonNull Context context) {
        String path = getDefPath(context) + File.separator + FOLDER_CACHE + File.separator + FOLDER_FILE;
        return createFile(path);
    }

    /**
     * Returns the text after the last separator, so "/a/b/c.jpg" gives "c.jpg"; a path with no
     * separator gets a random UUID string instead, and a path ending in the separator gives an
     * empty name.
     */
    public String getFileName(@NonNull String filePath) {
        String uuid = UUID.randomUUID().toString();
        // 截取最后一个 / 出现的索引，如果存在，则该索引以后的字符串为该文件的名称
        if (filePath.indexOf(File.separator) != -1) {
            uuid = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
        }
        return uuid;
    }

    //上传文件
    public void uploadFile(String tag, String url, String filePath, UploadCallBack callBack) {
        // The tag groups this request so OkGo can cancel it by that tag.
        OkGo
                .<LzyResponse<String>>post(url)
                .tag(tag)
                .params("file", new File(filePath))  // 上传单个文件
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        // Runs the base JsonCallback start handling before the caller is told.
                        super.onStart(request);
                        callBack.onStart();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        // Only the data field of the parsed LzyResponse is passed on; code,
                        // success and errorMessage are not forwarded.
                        callBack.onSuccess(response.body().data);
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        super.onError(response);
                        // Only the exception's message text reaches the caller, after the base
                        // class has handled the error.
                        callBack.onError(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        callBack.onFinish();
                    }
                });
    }

    //下载文件
    public void downloadFile(String url, String path, String fileName, DownloadCallBack callBack) {
        // The URL serves as the task tag, so the same URL maps to the same task key.
        DownloadTask downloadTask = OkDownload.request(url, OkGo.get(url));
        downloadTask.folder(path);
        downloadTask.fileName(fileName);
        // save stores the task record, so folder and fileName are set before it.
        downloadTask.save();
        // The listener is tagged with the URL too; each relay returns early when callBack is null,
        // so a download can run without a caller listener.
        downloadTask.register(new DownloadListener(url) {
            @Override
            public void onStart(Progress progress) {
                if (callBack == null) return;
                callBack.onStart(downloadTask, progress);
            }

            @Override
            public void onProgress(Progress progress) {
                if (callBack == null) return;
                callBack.onProgress(progress);
            }

            @Override
            public void onError(Progress progress) {
                if (callBack == null) return;
                callBack.onError(progress);
            }

            @Override
            public void onFinish(File file, Progress progress) {
                if (callBack == null) return;
                callBack.onFinish(file, progress);
            }

            // Removal of the task is not relayed to DownloadCallBack.
            @Override
            public void onRemove(Progress progress) {

            }
        }).start();
    }


    /**
     * With external storage mounted, the result is the storage root plus the package name. In the
     * else branch the state was just read as unmounted, so hasExternalStorage is normally false
     * and the app's internal cache directory is returned.
     */
    private static String getDefPath(@NonNull Context context) {
        if ((Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName();
        } else {
            boolean hasExternalStorage = context.getExternalCacheDir() != null &&
                    Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                    Environment.getExternalStorageDirectory().getFreeSpace() > 0;
            return (hasExternalStorage) ? context.getExternalCacheDir().getAbsolutePath() :
                    context.getCacheDir().getAbsolutePath();
        }
    }
}
