/*
 * Runs when DownLoadService broadcasts that an APK file is written. It turns the file path into a
 * content URI, starts the system installer on it, and then reports the install-start URLs through
 * Http.advNotice.
 */
package com.ixtario.sdk.common.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.ixtario.sdk.common.Http;

import java.io.File;

/**
 * APK 下载完成：通过 IxtarioFileProvider 打开安装界面并上报 installStart。
 */
public class DownLoadReceiver extends BroadcastReceiver {
    public static final String ACTION_DOWNLOADED = "com.ixtario.sdk.action.APK_DOWNLOADED";
    public static final String EXTRA_FILE = "file";
    public static final String EXTRA_INSTALL_START = "installStart";

    @Override
    public void onReceive(Context context, Intent intent) {
        File apk = new File(intent.getStringExtra(EXTRA_FILE));
        // The authority must match a FileProvider declared for this app, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ixtario.fileprovider", apk);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK is needed to start an
        // activity from a receiver's context.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
        Http.advNotice(context, intent.getStringArrayListExtra(EXTRA_INSTALL_START));
    }
}
