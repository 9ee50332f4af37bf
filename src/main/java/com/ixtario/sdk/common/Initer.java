package com.ixtario.sdk.common;

import android.content.Context;

import com.ixtario.sdk.common.listener.DownLoadReceiver;
import com.ixtario.sdk.common.listener.InstallReceiver;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static, process-wide state: two receivers and an AtomicInteger counter shared by all callers.
 */
public class Initer {
    public static void init(Context context) {
    }

    private static DownLoadReceiver downLoadReceiver;
    private static InstallReceiver installReceiver;

    private static void release() {
    }

    private static AtomicInteger counter = new AtomicInteger();
}
