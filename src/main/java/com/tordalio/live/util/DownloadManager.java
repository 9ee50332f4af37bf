/*
 * Downloads files over OkHttp into the app's file folder and resumes partial files. download
 * registers the url in downCalls, then a worker thread reads the size and picks a target file
 * through getRealFileName. It then sends a ranged GET and appends to or rewrites the file, posting
 * progress and the outcome to the main thread. downCalls holds a null placeholder until the
 * request is built, and cancel() removes that entry and cancels any stored call.
 */
package com.tordalio.live.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tordalio.live.common.App;
import com.tordalio.live.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    private OkHttpClient mClient;
    private HashMap<String,Call> downCalls;//用来存放各个下载的请求

    private final static AtomicReference<DownloadManager> INSTANCE = new AtomicReference<>();

    public static DownloadManager getInstance(){
        for (;;) {
            DownloadManager instance = INSTANCE.get();
            if (instance != null)
                return instance;
            instance = new DownloadManager();
            // If two threads race, each may build an instance, but only the one set by
            // compareAndSet is kept; the other thread loops and returns that one.
            if (INSTANCE.compareAndSet(null, instance))
                return instance;
        }
    }

    private DownloadManager() {
        downCalls = new HashMap<>();
        mClient = new OkHttpClient.Builder().build();
    }


    /**
     * Downloads url into the app's file folder on a background thread, going on from a shorter file of
     * the same name (getRealFileName); does nothing while the same url is still downloading.
     */
    public void download(final String url,final DownLoadObserver downLoadObserver){
        // A second call for a url already in the map returns without any callback to its observer.
        if (downCalls.containsKey(url)) {
            return;
        }
        downCalls.put(url, null);//cancel() before the request starts removes it
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The size comes from a separate full GET in getContentLength, made before the
                    // ranged request.
                    DownloadInfo created = createDownInfo(url);
                    // Without a size getRealFileName would look for a free name for ever.
                    if (created.getTotal() <= 0) {
                        throw new IOException("no content length: " + url);
                    }
                    final DownloadInfo info = getRealFileName(created);
                    // The range starts at the bytes already on disk: a 1000-byte file with 400
                    // bytes present sends bytes=400-1000.
                    Call call = mClient.newCall(new Request.Builder().url(url)
                            .addHeader("RANGE", "bytes=" + info.getProgress() + "-" + info.getTotal())
                            .build());
                    // If cancel() ran during the size request, the entry is gone and the thread
                    // ends without any callback.
                    if (!downCalls.containsKey(url)) {
                        return;//已取消
                    }
                    // Storing the call lets cancel() abort it; OkHttp then throws an IOException,
                    // so a cancel after this point ends in onError.
                    downCalls.put(url, call);
                    try (Response response = call.execute()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + ": " + url);
                        }
                        // A server that ignores the range sends the whole file again: it is written anew.
                        boolean resume = response.code() == 206;
                        // A 200 reply resets progress to 0 and opens the file without append,
                        // which truncates it.
                        long progress = resume ? info.getProgress() : 0;
                        try (InputStream is = response.body().byteStream();
                             FileOutputStream out = new FileOutputStream(new File(App.getApp().getAppFilePath(), info.getFileName()), resume)) {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = is.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                                progress += len;
                                info.setProgress(progress);
                                // Each post passes the same DownloadInfo object, so onNext reads
                                // the progress as it stands when the post runs.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        downLoadObserver.onNext(info);
                                    }
                                });
                            }
                        }
                    }
                    // The url leaves the map before onComplete, so the observer may start a new
                    // download of it at once.
                    downCalls.remove(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            downLoadObserver.onComplete(info);
                        }
                    });
                } catch (final IOException e) {
                    downCalls.remove(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            downLoadObserver.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    /*取消下载*/
    public void cancel(String url){
        Call call = downCalls.get(url);
        if (call!=null){
            call.cancel();//取消下载
        }
        // The worker's containsKey check detects this removal; for an unknown url the call does
        // nothing.
        downCalls.remove(url);
    }

    /**
     * 创建下载信息，包含文件大小和文件名
     */
    private DownloadInfo createDownInfo(String downloadUrl) {
        DownloadInfo downloadInfo = new DownloadInfo(downloadUrl);
        long contentLength = getContentLength(downloadUrl);//获得文件大小
        downloadInfo.setTotal(contentLength);
        // The name keeps the leading slash, as in /app.apk; File(parent, child) still places it
        // inside the folder, and getRealFileName stores file.getName(), which has no slash.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        downloadInfo.setFileName(fileName);
        return downloadInfo;
    }

    /**
     * 获取对应文件名的下载文件，如果文件已存在，则重命名
     */
    private DownloadInfo getRealFileName(DownloadInfo info) {
        String fileName = info.getFileName();
        long downloadLength = 0, contentLength = info.getTotal();
        File file = new File(App.getApp().getAppFilePath(), fileName);
        if (file.exists()) {
            //找到了文件,代表已经下载过,则获取其长度
            downloadLength = file.length();
        }
        int i = 1;
        // A file at least as long as the total counts as finished, so numbered names are tried
        // until one is missing or shorter. A missing file has length 0, which ends the loop
        // because the total is above zero. With app.apk and app(1).apk both complete, app(2).apk
        // is chosen with progress 0.
        while (downloadLength >= contentLength) {
            //存在则需要重命名这个文件名,然后已新文件名查询文件是否存在
            int dotIndex = fileName.lastIndexOf(".");
            String fileNameOther;
            // Without an extension the number goes at the end, as in name(1).
            if (dotIndex == -1) {
                fileNameOther = fileName + "(" + i + ")";
            } else {
                fileNameOther = fileName.substring(0, dotIndex)
                        + "(" + i + ")" + fileName.substring(dotIndex);
            }
            File newFile = new File(App.getApp().getAppFilePath(), fileNameOther);
            file = newFile;
            downloadLength = newFile.length();
            i++;
        }
        info.setProgress(downloadLength);
        info.setFileName(file.getName());
        return info;
    }

    /**
     * 获取文件长度，失败时返回 -1
     */
    private long getContentLength(String downloadUrl) {
        Request request = new Request.Builder().url(downloadUrl).build();
        try {
            Response response = mClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                // A failed request and a zero length both give -1; OkHttp also reports an unknown
                // length as -1.
                return contentLength == 0 ? -1 : contentLength;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void installApk(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, and App.context() is used here instead of an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//注意，別漏了
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        App.getApp().context().startActivity(intent);
    }
}
