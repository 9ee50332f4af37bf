/*
 * Wraps android.util.Log so every message goes under the single tag "ChengZi" and is dropped when
 * the shared Debug flag is false.
 */
package com.tordalio.live.util;

/**
 * log
 */

public class Log {
    public static String TAG = "ChengZi";
    /**
     * Public and mutable, so setting it to false anywhere silences all six methods for the whole
     * process.
     */
    public static boolean Debug = true;

    public static void i(String text) {
        if (!Debug) return;
        android.util.Log.i(TAG, text);
    }

    public static void d(String text) {
        if (!Debug) return;
        android.util.Log.d(TAG, text);
    }

    public static void e(String text) {
        if (!Debug) return;
        android.util.Log.e(TAG, text);
    }

    public static void v(String text) {
        if (!Debug) return;
        android.util.Log.v(TAG, text);
    }

    public static void w(String text) {
        if (!Debug) return;
        android.util.Log.w(TAG, text);
    }

    public static void wtf(String text) {
        if (!Debug) return;
        android.util.Log.wtf(TAG, text);
    }
}
