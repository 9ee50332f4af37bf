/*
 * Builds each endpoint URL by appending a fixed path to currentBaseUrl, which starts as the
 * production base and is read on every call.
 */
package com.ixtario.sdk.task.net;

public final class TaskUrls {

    private static final String testBaseUrl = "https://test.taskserver.example";
    private static final String baseUrl = "https://api.taskserver.example";
    private static String currentBaseUrl = baseUrl;

    public static String getTaskList() {
        return currentBaseUrl + "/task/list";
    }

    public static String getTaskReport() {
        return currentBaseUrl + "/task/finish";
    }

    public static String getTaskLogin() {
        return currentBaseUrl + "/sdkuserlogin";
    }
}
