/*
 * Static entry point for the aggregated ad SDK: init runs the common initializer and then enables
 * HTTPS for Baidu ads, while openDebug turns on a process-wide flag plus log, monitor and
 * stack-trace output.
 */
package com.ixtario.sdk.union;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixtario.sdk.common.Initer;
import com.ixtario.sdk.common.Logs;
import com.baidu.mobads.AdSettings;

public class Ixtario {
    private static boolean debug;

    /**
     * 初始化Adxpand聚合广告SDK，并开启百度广告的https支持。
     */
    public static void init(@NonNull Context context) {
        Initer.init(context);
        try {    //由于百度 mobads.jar 是可选的，所以使用try...catch()
            AdSettings.setSupportHttps(true);
        } catch (NoClassDefFoundError error) {
            // Without the Baidu classes, init only logs a warning and still returns normally.
            Logs.warning("Ixtario#init", error.getMessage());
        }
    }

    /**
     * 是否开启调试模式，默认关闭
     */
    public static boolean isDebug() {
        return debug;
    }

    /**
     * 开启调试模式，开启后显示日志、监控信息和堆栈信息。默认关闭调试模式。
     */
    public static void openDebug() {
        debug = true;
        Logs.showLog(true);
        Logs.showMonitor(true);
        Logs.showStackTrace(true);
    }
}
