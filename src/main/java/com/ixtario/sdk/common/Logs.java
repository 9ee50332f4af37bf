/*
 * Wraps android.util.Log with global switches: nothing is written unless showLog(true) has been
 * called, monitor output also needs showMonitor(true), and showStackTrace(true) adds details about
 * the caller. Each level method takes the caller's frame from the current stack, appends the
 * bracketed block from getExtInfo to the message and logs under the given tag or the default one.
 * The switches are plain static fields set by the show methods and read on every call.
 */
package com.ixtario.sdk.common;

import android.text.TextUtils;
import android.util.Log;

public class Logs {
    private static boolean isShowLog;
    private static boolean isShowStackTrace;
    private static String defaultTag = "Ixtario";

    public static void debug(String tag, String message) {
        if (isShowLog) {
            // Index 3 skips the two stack-reading frames and this method, leaving the frame of
            // whatever called debug; a call through another logging wrapper would report that
            // wrapper instead.
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            Log.d(TextUtils.isEmpty(tag) ? getDefaultTag() : tag, message + getExtInfo(element));
        }
    }

    public static void error(String tag, String message) {
        if (isShowLog) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            Log.e(TextUtils.isEmpty(tag) ? getDefaultTag() : tag, message + getExtInfo(element));
        }
    }

    public static String getDefaultTag() {
        return defaultTag;
    }

    /**
     * Always returns a bracketed block; with stack traces off it is only the newlines and
     * brackets, and with them on it lists thread id and name, file, class, method and line number,
     * such as LineNumber=42.
     */
    public static String getExtInfo(StackTraceElement element) {
        StringBuilder builder = new StringBuilder();
        builder.append("\n[\n");

        if (isShowStackTrace) {
            String threadName = Thread.currentThread().getName();
            String fileName = element.getFileName();
            String className = element.getClassName();
            String methodName = element.getMethodName();
            long threadId = Thread.currentThread().getId();
            int lineNumber = element.getLineNumber();

            builder.append("\t");
            builder.append("ThreadId=");
            builder.append(threadId);
            builder.append("\n");

            builder.append("\t");
            builder.append("ThreadName=");
            builder.append(threadName);
            builder.append("\n");

            builder.append("\t");
            builder.append("FileName=");
            builder.append(fileName);
            builder.append("\n");

            builder.append("\t");
            builder.append("ClassName=");
            builder.append(className);
            builder.append("\n");

            builder.append("\t");
            builder.append("MethodName=");
            builder.append(methodName);
            builder.append("\n");

            builder.append("\t");
            builder.append("LineNumber=");
            builder.append(lineNumber);
        }
        builder.append("\n");

        builder.append(" ]");
        return builder.toString();
    }

    public static void info(String tag, String message) {
        if (isShowLog) {
            // Same frame index as debug; a null or empty tag falls back to "Ixtario".
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            Log.i(TextUtils.isEmpty(tag) ? getDefaultTag() : tag, message + getExtInfo(element));
        }
    }

    public static boolean isMonitorMode() {
        return isMonitorMode;
    }

    public static void monitor(String message) {
        // Both switches must be on, so showMonitor(true) alone prints nothing.
        if (isShowLog && isMonitorMode()) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            // Monitor output always uses the tag "Ixtario::monitor" and ignores any caller tag.
            Log.d(defaultTag + "::monitor", message + getExtInfo(element));
        }
    }

    public static void showLog(boolean isShow) {
        isShowLog = isShow;
    }

    private static boolean isMonitorMode;

    public static void showMonitor(boolean is) {
        isMonitorMode = is;
    }

    public static void showStackTrace(boolean isShow) {
        isShowStackTrace = isShow;
    }

    public static void warning(String tag, String message) {
        if (isShowLog) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            Log.w(TextUtils.isEmpty(tag) ? getDefaultTag() : tag, message + getExtInfo(element));
        }
    }
}
