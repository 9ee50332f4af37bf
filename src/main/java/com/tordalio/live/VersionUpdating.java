/*
 * Starts the download as soon as initData runs, through the shared DownloadManager keyed by URL.
 * The observer drives the progress bar. On completion it verifies the file's MD5, then installs or
 * deletes the file. The cancel button stops the same URL and closes the screen. initData reads
 * views bound in initView, so it must run after initView.
 */
package com.tordalio.live;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordalio.live.common.App;
import com.tordalio.live.model.DownloadInfo;
import com.tordalio.live.util.DownLoadObserver;
import com.tordalio.live.util.DownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 版本更新: shows what is new (extra "content"), downloads the APK of extra "url" into the app's
 * file folder, checks it against extra "md5str" and hands it to the installer.
 */
public class VersionUpdating extends OperateActivity implements View.OnClickListener {
    private TextView update_content, update_progress_text, update_cancel;
    private ProgressBar update_progress;
    private String url;
    private String md5str;

    @Override
    protected int getLayoutResID() {
        return R.layout.version_updating;
    }

    @Override
    protected void initView() {
        super.initView();
        update_content = getView(R.id.update_content);
        update_progress_text = getView(R.id.update_progress_text);
        update_progress = getView(R.id.update_progress);
        update_cancel = getView(R.id.update_cancel);
    }

    @Override
    protected void setListener() {
        super.setListener();
        update_cancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        url = getIntent().getStringExtra("url");
        md5str = getIntent().getStringExtra("md5str");
        update_content.setText(getIntent().getStringExtra("content"));
        DownloadManager.getInstance().download(url, new DownLoadObserver() {
            @Override
            public void onNext(DownloadInfo downloadInfo) {
                // With whole-number values, multiplying before dividing keeps the percent; for
                // example, 512 × 100 / 2048 gives 25.
                int percent = (int) (downloadInfo.getProgress() * 100 / downloadInfo.getTotal());
                update_progress.setProgress(percent);
                update_progress_text.setText("正在下载 " + percent + "%");
            }

            @Override
            public void onComplete(DownloadInfo downloadInfo) {
                // The path is rebuilt from the app file folder and the download's file name, so it
                // must match where DownloadManager saved the file.
                File file = new File(App.getApp().getAppFilePath(), downloadInfo.getFileName());
                // A file that does not match the server's md5 is not installed.
                if (md5str != null && !"".equals(md5str) && !md5str.equalsIgnoreCase(fileMd5(file))) {
                    // Reached when a non-empty md5str differs, ignoring case, from the file's
                    // lowercase hash. An unreadable file hashes to "" and also lands here.
                    file.delete();
                    toast("安装包校验失败，请稍后重试");
                } else {
                    // A missing or empty md5str skips the check and installs directly.
                    DownloadManager.getInstance().installApk(file.getAbsolutePath());
                }
                // The screen closes after either outcome.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // Skipped when the screen is already closing, for example after the user
                // cancelled.
                if (!isFinishing()) {
                    toast("下载失败，请稍后重试");
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_cancel) {
            // Cancels by the same URL key that started the download.
            DownloadManager.getInstance().cancel(url);
            finish();
        }
    }

    /**
     * Streams the file in 8 KB chunks and formats the digest as 32 lowercase hex characters. Any
     * exception returns "".
     */
    private static String fileMd5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
