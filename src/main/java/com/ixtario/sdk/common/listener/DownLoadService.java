/*
 * Downloads an ad's APK on IntentService's worker thread, one request at a time. startDownload
 * packs the URL, three lists of report URLs and the package name into the intent. onHandleIntent
 * streams the file into files/apk. On success it reports downloadEnd, registers installEnd with
 * InstallReceiver under the package name, then broadcasts the path and installStart to
 * DownLoadReceiver. A failed download reports nothing.
 */
package com.ixtario.sdk.common.listener;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ixtario.sdk.common.Http;
import com.ixtario.sdk.common.Logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 下载广告的 APK：下载完成后上报 downloadEnd，交给 DownLoadReceiver 安装，
 * 安装完成由 InstallReceiver 上报 installEnd。
 */
public class DownLoadService extends IntentService {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_DOWNLOAD_END = "downloadEnd";
    private static final String EXTRA_INSTALL_END = "installEnd";
    private static final String EXTRA_PACKAGE = "packageName";

    public DownLoadService() {
        super("DownLoadService");
    }

    public static void startDownload(Context context, String apkUrl, ArrayList<String> downloadEnd,
                                      ArrayList<String> installStart, ArrayList<String> installEnd, String packageName) {
        Intent intent = new Intent(context, DownLoadService.class);
        intent.putExtra(EXTRA_URL, apkUrl);
        intent.putStringArrayListExtra(EXTRA_DOWNLOAD_END, downloadEnd);
        intent.putStringArrayListExtra(DownLoadReceiver.EXTRA_INSTALL_START, installStart);
        intent.putStringArrayListExtra(EXTRA_INSTALL_END, installEnd);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        File dir = new File(getFilesDir(), "apk");
        dir.mkdirs();
        // The name is the hex hash of the URL, so the same URL always reuses and overwrites the
        // same file; for example, hash 255 gives "ff.apk".
        File apk = new File(dir, Integer.toHexString(url.hashCode()) + ".apk");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Runs after try-with-resources has closed both streams, and also when the copy
                // throws.
                connection.disconnect();
            }
        } catch (Exception e) {
            Logs.error(null, "download error " + url + " " + e.getMessage());
            // Returning here skips every report and the broadcast, so no installer is started.
            return;
        }
        Http.advNotice(this, intent.getStringArrayListExtra(EXTRA_DOWNLOAD_END));
        // Registered before the broadcast, so the entry exists before the installer can finish and
        // PACKAGE_ADDED arrives.
        InstallReceiver.waitFor(intent.getStringExtra(EXTRA_PACKAGE), intent.getStringArrayListExtra(EXTRA_INSTALL_END));
        Intent done = new Intent(DownLoadReceiver.ACTION_DOWNLOADED);
        // setPackage limits the broadcast to this app's own receivers.
        done.setPackage(getPackageName());
        done.putExtra(DownLoadReceiver.EXTRA_FILE, apk.getAbsolutePath());
        done.putStringArrayListExtra(DownLoadReceiver.EXTRA_INSTALL_START, intent.getStringArrayListExtra(DownLoadReceiver.EXTRA_INSTALL_START));
        sendBroadcast(done);
    }
}
