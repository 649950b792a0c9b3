package com.app.library.update.download;

/**
 * 下载监听
 */
public interface DownloadListener {

    /**
     * 下载进度
     *
     * @param progress 进度
     */
    void onProgress(int progress);

    /**
     * 下载成功
     *
     * @param path 安装包绝对路径
     */
    void onSuccess(String path);

    /**
     * 下载失败
     */
    void onFailed();

    /**
     * 暂停下载
     */
    void onPaused();

    /**
     * 取消下载
     */
    void onCanceled();
}
