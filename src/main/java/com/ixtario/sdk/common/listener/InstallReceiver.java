/*
 * Holds installEnd report URLs per package name in a static concurrent map. The map is filled from
 * DownLoadService's worker thread and drained by onReceive when the system announces an added
 * package. It lives only in this process's memory.
 */
package com.ixtario.sdk.common.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtario.sdk.common.Http;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用安装完成（PACKAGE_ADDED）：上报该包名等待中的 installEnd。
 */
public class InstallReceiver extends BroadcastReceiver {
    private static final Map<String, List<String>> waiting = new ConcurrentHashMap<>();

    static void waitFor(String packageName, List<String> installEnd) {
        // An empty or null package name, or a null list, is ignored. A later call for the same
        // package replaces the earlier list.
        if (packageName != null && packageName.length() > 0 && installEnd != null) {
            waiting.put(packageName, installEnd);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        // A package: URI carries the package name as its scheme-specific part. Removing the entry
        // means each list is reported at most once.
        List<String> urls = waiting.remove(intent.getData().getSchemeSpecificPart());
        if (urls != null) {
            Http.advNotice(context, urls);
        }
    }
}
