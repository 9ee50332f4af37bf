/*
 * Registers the SDK's download and install broadcast receivers on the application context, once
 * per process. Later calls to init return at once.
 */
package com.ixtario.sdk.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ixtario.sdk.common.listener.DownLoadReceiver;
import com.ixtario.sdk.common.listener.InstallReceiver;

import java.util.concurrent.atomic.AtomicInteger;

public class Initer {
    public static void init(Context context) {
        // Only the first caller from any thread sees 0 and continues; every later call sees 1 or
        // more and returns.
        if (counter.getAndIncrement() > 0) {
            return;
        }
        Context appContext = context.getApplicationContext();
        downLoadReceiver = new DownLoadReceiver();
        installReceiver = new InstallReceiver();
        IntentFilter downloaded = new IntentFilter(DownLoadReceiver.ACTION_DOWNLOADED);
        // From Android 13, a receiver registered at runtime must state its export mode; this one
        // receives only broadcasts from its own app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(downLoadReceiver, downloaded, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(downLoadReceiver, downloaded);
        }
        IntentFilter installed = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: URI, so without this scheme the filter matches
        // none of them.
        installed.addDataScheme("package");
        appContext.registerReceiver(installReceiver, installed);
    }

    private static DownLoadReceiver downLoadReceiver;
    private static InstallReceiver installReceiver;

    private static void release() {
    }

    private static AtomicInteger counter = new AtomicInteger();
}
