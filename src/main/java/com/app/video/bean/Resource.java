/*
 * Mutable bean for one media-store video: dimensions, size, duration and a selected flag.
 * ResourceAdapter reads the path, duration and flag to bind a grid cell.
 */
package com.app.video.bean;

/**
 * One video of the device's media store, as listed by the picker.
 */
public class Resource {

    private String filePath;
    private int fileWidth;
    private int fileHeight;
    private long fileSize;
    // 时长（毫秒）
    private long fileDuration;
    /**
     * UI state only: ResourceAdapter sets the cell's check box from it, so the item must be
     * rebound after a change for the tick to show.
     */
    private boolean selected;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileWidth() {
        return fileWidth;
    }

    public void setFileWidth(int fileWidth) {
        this.fileWidth = fileWidth;
    }

    public int getFileHeight() {
        return fileHeight;
    }

    public void setFileHeight(int fileHeight) {
        this.fileHeight = fileHeight;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(long fileDuration) {
        this.fileDuration = fileDuration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
