package com.tordalio.live.util;

import com.tordalio.live.model.DownloadInfo;

/**
 * Callbacks of DownloadManager.download, delivered on the main thread: onNext after each block
 * written, then either onComplete or onError.
 */
public abstract class DownLoadObserver {
    public abstract void onNext(DownloadInfo downloadInfo);

    public abstract void onComplete(DownloadInfo downloadInfo);

    public abstract void onError(Throwable e);
}
