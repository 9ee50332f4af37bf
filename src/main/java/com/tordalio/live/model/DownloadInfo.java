/*
 * Tracks one download. The url is fixed at construction, while total, progress and the file name
 * are set as the download runs; total and progress are longs that start at 0.
 */
package com.tordalio.live.model;

/**
 * 下载信息
 */
public class DownloadInfo {
    private final String url;
    private long total;
    private long progress;
    private String fileName;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
