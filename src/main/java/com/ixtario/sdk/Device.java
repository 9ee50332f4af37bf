/*
 * Loads the native library when the class is first used and exposes boot and update identifiers
 * from it; getSafeBootTime derives the boot instant in Java on newer platforms and falls back to
 * native code otherwise.
 */
package com.ixtario.sdk;

import android.os.Build;
import android.os.SystemClock;

public class Device {

    static {
        System.loadLibrary("adxpandsdk");
    }

    public static native String getBootId();

    public static native String getUpdateTime();

    public static native long getBootTime();

    public static long getSafeBootTime() {
        // 开机时刻 = 当前时间 - 开机以来经过的时间，低版本交给native实现
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // Nanoseconds are divided by 1,000,000 to get milliseconds, e.g. now 10,000,000 ms
            // with 3,600,000,000,000 ns of uptime gives 10,000,000 − 3,600,000 = 6,400,000.
            return System.currentTimeMillis() - SystemClock.elapsedRealtimeNanos() / 1000000;
        } else {
            return getBootTime();
        }
    }
}
