/*
 * Singleton front end that turns a list of urls into one download group, starts it through a
 * FileDownloadQueueSet and reports each task's events to a single CallBack. loadFile takes a fresh
 * group id, creates one task per url tagged with that id, stores the group's state in the
 * inherited maps and starts the queue. The shared listener reads the tag back to find the group.
 * Each finished, failed or duplicate task is removed from its group, and when the last one goes
 * the listener reports onCompleted with the collected paths and urls, then clears every map entry
 * for that group.
 */
package com.app.library.download;

import android.app.Application;
import android.support.annotation.NonNull;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.LinkedList;
import java.util.List;

public class DownloadHelper extends Download {
    private static volatile DownloadHelper mInstance;
    private DownloadHelper.CallBack mCallBack;
    /**
     * One listener is shared by every group's queue. It tells groups apart only by the Integer tag
     * set in loadFile.
     */
    private final FileDownloadListener listener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            // Fires once the connection is made. task.getTag() here is the same group id that
            // callBack passes as its first argument.
            if (mCallBack != null) {
                int groupId = getTag(task);
                mCallBack.onStarted(task.getTag(), queryGroupName(groupId), task.getTargetFilePath(), task);
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (mCallBack != null) {
                int groupId = getTag(task);
                mCallBack.onProgress(task.getTag(), queryGroupName(groupId), task.getTargetFilePath(), task, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
        }

        // Success and error both go through callBack, which is where tasks leave their group.
        @Override
        protected void completed(BaseDownloadTask task) {
            callBack(task, null);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // The throwable is passed to callBack with its own task, so the outcome of one task
            // never leaks into another task's report.
            callBack(task, e);
        }

        @Override
        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            // A duplicate task is reported as a failure carrying this message, and it is removed
            // from its group like any other finished task.
            callBack(task, new RuntimeException("重复的下载任务"));
        }

        // Synchronized so that two tasks finishing at the same moment cannot both see a count of 0
        // or interleave their map updates for one group.
        private synchronized void callBack(BaseDownloadTask task, Throwable throwable) {
            // 当前组
            int groupId = getTag(task);
            if (mCallBack != null) {
                // 当前下载的 path
                savePaths(groupId, task.getTargetFilePath());
                if (throwable == null) {
                    mCallBack.onSuccess(groupId, queryGroupName(groupId), task.getTargetFilePath(), task);
                } else {
                    mCallBack.onFail(groupId, queryGroupName(groupId), task.getTargetFilePath(), task, throwable.getMessage());
                }
            }
            // Worked case: in a group of two urls, the first finish leaves a count of 1, and the
            // second leaves 0 and triggers the group wrap-up below.
            deleteTasks(groupId, task);
            if (countTasks(groupId) == 0) {
                deleteTasks(groupId);
                deleteStarter(groupId);
                // 当前一组的路径/URL/组名
                if (mCallBack != null) {
                    // Must run before the deletes below, because they remove the paths, urls and
                    // name reported here.
                    mCallBack.onCompleted(groupId, queryGroupName(groupId), queryPaths(groupId), queryUrls(groupId));
                }
                deletePaths(groupId);
                deleteUrls(groupId);
                deleteGroupName(groupId);
            }
        }
    };

    private DownloadHelper() {
    }

    /**
     * Double-checked locking on a volatile field: after the first creation, the unsynchronized
     * read skips the lock.
     */
    public static DownloadHelper getInstance() {
        if (mInstance == null) {
            synchronized (DownloadHelper.class) {
                if (mInstance == null) {
                    mInstance = new DownloadHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化下载器 这是最重要的一步
     */
    public void init(@NonNull Application application) {
        FileDownloader.setupOnApplicationOnCreate(application);
    }

    /**
     * 通过这个接口能获得下载信息的回调
     */
    public DownloadHelper setListener(CallBack listener) {
        this.mCallBack = listener;
        // Returns the singleton so calls can be chained. The new callback replaces any earlier one
        // for all groups, including ones already running.
        return mInstance;
    }

    /**
     * 根据 url 地址加载文件
     *
     * @param url           下载链接 Url
     * @param sync          是否同步回调
     * @param groupName     当前下载组名称(任意类型即可)
     * @param sequence      是否按顺序下载
     * @return id           返回本次下载任务集 (任务组) 的 Id
     */
    public Integer loadFile(@NonNull String url, @NonNull Object groupName, @NonNull boolean sequence, @NonNull boolean sync) {
        // 先加锁
        synchronized (DownloadHelper.class) {
            // Wraps the single url in a one-element list, so both overloads share one code path
            // and each call gets one group id.
            LinkedList<String> urls = new LinkedList<>();
            urls.add(url);
            // 全部传回去
            return this.loadFile(urls, groupName, sequence, sync);
        }
    }

    /**
     * 根据 url 地址加载文件
     *
     * @param urls          下载链接的 Url 列表
     * @param sync          是否同步回调
     * @param groupName     当前下载组名称(任意类型即可)
     * @param sequence      是否按顺序下载
     * @return id           返回本次下载任务集 (任务组) 的 Id
     */
    public Integer loadFile(@NonNull LinkedList<String> urls, @NonNull Object groupName, @NonNull boolean sequence, @NonNull boolean sync) {
        synchronized (DownloadHelper.class) {
            // Each group gets its own queue launcher, built around the shared listener.
            final FileDownloadQueueSet starter = new FileDownloadQueueSet(listener);
            final LinkedList<BaseDownloadTask> tasks = new LinkedList<>();
            int size = urls.size();
            // 新建 task 任务集
            int id = getGroup();
            for (int i = 0; i < size; i++) {
                String uri = urls.get(i);
                // Null, empty or whitespace-only entries are sent to the downloader as the literal
                // string 'null'. The cache path is still computed from the original entry.
                if (uri == null || "".equals(uri) || uri.trim().length() == 0) {
                    uri = "null";
                }
                BaseDownloadTask task = FileDownloader.getImpl().create(uri)
                        .setPath(getCachePath(urls.get(i)));
                task.setTag(id);
                tasks.add(task);
            }
            // All state is stored before start(), because callbacks can arrive as soon as the
            // queue runs and they look the group up by id.
            saveGroupName(id, groupName);
            saveUrls(id, urls);
            saveTasks(id, tasks);
            saveStarter(id, starter);

            // Each task is retried up to three times before error is called. The sync flag is
            // handed to the launcher unchanged.
            starter.setAutoRetryTimes(3);
            starter.setSyncCallback(sync);
            // When sequence is true, the tasks run one after another in list order; when it is
            // false, they run together.
            if (sequence) {
                starter.downloadSequentially(tasks);
            } else {
                starter.downloadTogether(tasks);
            }
            // 启动下载
            starter.start();
            return id;
        }
    }

    /**
     * 通过 id 找到下载组的任务集启动器并重新启动
     */
    public void start(@NonNull Integer id) {
        // Once a group finishes or is cancelled its launcher is removed, so this call does nothing
        // for that id.
        FileDownloadQueueSet starter = queryStarter(id);
        if (starter != null) {
            starter.reuseAndStart();
        }
    }

    /**
     * 暂停指定任务组中的所有任务
     */
    public void pause(Integer id) {
        // Pauses each task but keeps the group's state, so the id stays known to start and cancel.
        List<BaseDownloadTask> tasks = queryTasks(id);
        if (tasks != null) {
            int size = tasks.size();
            for (int i = 0; i < size; i++) {
                tasks.get(i).pause();
            }
        }
    }

    /**
     * 取消指定任务组并删除已下载的文件
     */
    public void cancel(Integer id) {
        // Groups with no tasks are ignored, and so are unknown ids.
        if (countTasks(id) > 0) {
            pause(id);
            List<BaseDownloadTask> tasks = queryTasks(id);
            List<String> paths = new LinkedList<>();
            if (tasks != null) {
                int size = tasks.size();
                for (int i = 0; i < size; i++) {
                    // Both the target file and its '.temp' sibling are collected for deletion
                    // before the task is cancelled.
                    String path = tasks.get(i).getPath();
                    paths.add(path);
                    paths.add(path + ".temp");
                    tasks.get(i).cancel();
                }
            }
            for (String path : paths) {
                deleteFile(path);
            }
            // The name is read before deleteGroupName runs, so it can still be reported.
            Object groupName = queryGroupName(id);
            deleteTasks(id);
            deleteStarter(id);
            deletePaths(id);
            deleteUrls(id);
            deleteGroupName(id);
            if (mCallBack != null) {
                // Unlike normal completion, a cancelled group reports empty path and url lists.
                mCallBack.onCompleted(id, groupName, new LinkedList<String>(), new LinkedList<String>());
            }
        }
    }

    public void get(BaseDownloadTask task) {
        task.getStatus();
    }

    /**
     * 获取 task 的 id
     */
    private Integer getTag(BaseDownloadTask task) {
        // Reads back the group id that loadFile stored as the task's tag.
        return (Integer) task.getTag();
    }

    /**
     * 下载回调接口
     * 共有五个抽象方法需要开发者去实现
     */
    public interface CallBack {
        // 开始下载
        void onStarted(Object object, Object group, String path, BaseDownloadTask task);

        // 正在下载
        void onProgress(Object object, Object group, String path, BaseDownloadTask task, long soFarBytes, long totalBytes);

        // 下载成功
        void onSuccess(Object object, Object group, String path, BaseDownloadTask task);

        // 下载失败
        void onFail(Object object, Object group, String path, BaseDownloadTask task, String msg);

        // 当前组下载完成
        void onCompleted(Object object, Object group, LinkedList<String> paths, LinkedList<String> urls);
    }
}
