/*
 * Keeps the bookkeeping for batches of downloads. A counter hands out group ids, and five maps
 * keyed by that id hold each group's name, url list, task list, queue launcher and finished file
 * paths. Cache paths are built from the download root directory plus a file name taken from the
 * url. Subclasses save entries for an id when a group starts and delete them when it ends. The
 * maps are plain LinkedHashMaps with no locking of their own.
 */
package com.app.library.download;

import android.support.annotation.NonNull;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

abstract class Download {
    /**
     * Source of group ids. Because incrementAndGet is used, the first id is 1, then 2, 3 and so
     * on, unique per instance even across threads.
     */
    private AtomicInteger mAI = new AtomicInteger(0);
    // 记录每组的名称
    private Map<Integer, Object> mGroupNames = new LinkedHashMap<>();
    // 保存每一组下载任务集
    private Map<Integer, List<BaseDownloadTask>> mTasks = new LinkedHashMap<>();
    // 保存每一组下载任务集的任务集启动器
    private Map<Integer, FileDownloadQueueSet> mStarters = new LinkedHashMap<>();
    // 保存要下载的每组文件的 url
    private Map<Integer, LinkedList<String>> mUrls = new LinkedHashMap<>();
    // 保存下载并写入磁盘的实际路径
    private Map<Integer, LinkedList<String>> mPaths = new LinkedHashMap<>();
    // 文件保存文件夹
    private String mFilePath;

    // 删除文件
    void deleteFile(@NonNull String path) {
        // Only regular files are deleted. A missing path or a directory is left alone, and the
        // result of delete is ignored.
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    // 获取 文件下载默认目录
    private String getFileDir() {
        // The root is resolved lazily once and then cached, so every cache path shares the same
        // root directory.
        if (this.mFilePath == null) {
            this.mFilePath = FileDownloadUtils.getDefaultSaveRootPath();
        }
        return this.mFilePath;
    }

    // 获取缓存的文件名
    public String getFileName(@NonNull String url) {
        String fileName = FileDownloadUtils.generateFileName(url);
        if (url.indexOf(File.separator) != -1) {
            fileName = url.substring(url.lastIndexOf(File.separator) + 1);
        }
        return fileName;
    }

    // 获取缓存路径
    String getCachePath(@NonNull String url) {
        String fileName = getFileName(url);
        File file = new File(getFileDir(), fileName);
        return file.getAbsolutePath();
    }

    /* { Get one ID information } */
    // 每次开始下载都得有一个 ID
    int getGroup() {
        return mAI.incrementAndGet();
    }

    /* { For each set of tasks, save / query / delete the name } */
    // 为每一组任务集保存名称
    void saveGroupName(@NonNull Integer id, Object group) {
        mGroupNames.put(id, group);
    }

    // 为每一组任务集查询名称
    Object queryGroupName(@NonNull Integer id) {
        return mGroupNames.get(id);
    }

    // 为每一组任务集删除名称
    void deleteGroupName(@NonNull Integer id) {
        mGroupNames.remove(id);
    }

    /* { For each set of tasks, the storage / query / delete url } */
    void saveUrls(@NonNull Integer id, @NonNull LinkedList<String> urls) {
        mUrls.put(id, urls);
    }

    // 为每一组任务集查询url
    LinkedList<String> queryUrls(@NonNull Integer id) {
        return mUrls.get(id);
    }

    // 为每一组任务集删除url
    LinkedList<String> deleteUrls(@NonNull Integer id) {
        return mUrls.remove(id);
    }

    /* { For each set of tasks, save / query / delete the path } */
    void savePaths(@NonNull Integer id, @NonNull String path) {
        // Appends to the group's path list, creating the list on first use, so paths build up in
        // the order the downloads finish.
        LinkedList<String> paths = queryPaths(id);
        if (paths != null) {
            paths.add(path);
        } else {
            paths = new LinkedList<>();
            paths.add(path);
            mPaths.put(id, paths);
        }
    }

    // 为每一组任务集查询path
    LinkedList<String> queryPaths(@NonNull Integer id) {
        return mPaths.get(id);
    }

    // 为每一组任务集删除path
    LinkedList<String> deletePaths(@NonNull Integer id) {
        return mPaths.remove(id);
    }

    /* { The download task set launcher is judged according to group ID } */
    void saveStarter(@NonNull Integer id, @NonNull FileDownloadQueueSet starter) {
        mStarters.put(id, starter);
    }

    // 查询指定task set 的启动器
    FileDownloadQueueSet queryStarter(@NonNull Integer id) {
        return mStarters.get(id);
    }

    void deleteStarter(@NonNull Integer id) {
        mStarters.remove(id);
    }

    /* { The download task queue is judged by the group ID } */
    // 维护请求链表
    void saveTasks(@NonNull Integer id, @NonNull LinkedList<BaseDownloadTask> tasks) {
        mTasks.put(id, tasks);
    }

    List<BaseDownloadTask> queryTasks(@NonNull Integer id) {
        return mTasks.get(id);
    }

    // 统计指定任务集中的任务数
    Integer countTasks(@NonNull Integer id) {
        // An unknown or already removed group counts as 0 tasks rather than failing.
        List<BaseDownloadTask> tasks = queryTasks(id);
        int size = 0;
        if (tasks != null) {
            size = tasks.size();
        }
        return size;
    }

    // 删除已结束的任务
    void deleteTasks(@NonNull Integer id, BaseDownloadTask tasks) {
        // Removes one finished task from the group's list. The group's entry itself stays until
        // deleteTasks(id) is called.
        queryTasks(id).remove(tasks);
    }

    void deleteTasks(@NonNull Integer id) {
        mTasks.remove(id);
    }
}
