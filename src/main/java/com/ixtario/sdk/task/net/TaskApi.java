/*
 * Builds signed JSON requests for the task list and the task-completion report, and posts them
 * with Http.postJsonStr. Each token is the md5 of a fixed prefix, user id, app id, secret and
 * timestamp, with the credentials read from the IxtarioTask singleton at call time. Results reach
 * the handler as 0x7b carrying a TaskResponse for a list with code 0. A report yields 0x141 for
 * code 0 and TaskConstants.Error otherwise. Network errors, unparsable bodies and list responses
 * with a nonzero code post nothing.
 */
package com.ixtario.sdk.task.net;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresPermission;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.ixtario.sdk.common.Apps;
import com.ixtario.sdk.common.Http;
import com.ixtario.sdk.common.Logs;
import com.ixtario.sdk.task.IxtarioTask;
import com.ixtario.sdk.task.entity.TaskResponse;
import com.ixtario.sdk.task.util.TaskConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results reach the caller only through the given handler. IxtarioTask.init must have run first,
 * or getTask returns null.
 */
public final class TaskApi {

    /**
     * Package-private; messages posted here are handled on this handler's looper thread.
     */
    Handler handler;
    private Context context;

    public TaskApi(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // The default WebView user agent, read without building a WebView.
        this.userAgent = WebSettings.getDefaultUserAgent(context);
    }

    /**
     * Set once in the constructor, then sent both as the ua field and as the user-agent argument
     * of every post.
     */
    private String userAgent;

    /**
     * Lint requires callers to hold both permissions. The caller's timestamp is used both inside
     * the token and as the time field, so the two always match.
     */
    @RequiresPermission(allOf = {"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_NETWORK_STATE"})
    public final void loadTaskList(long timestamp, String ip) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Null when IxtarioTask.init has not run, which makes the token line below throw a
        // NullPointerException.
        IxtarioTask task = IxtarioTask.getTask();

        // token = md5(前缀 + app用户id + appid + secret + 时间戳)
        String token = Apps.md5("TOKEN_SALT" + task.getUserID() + task.getAppID()
                + task.getSecret() + timestamp);

        // The oaid key is filled from Apps.getAndroidId, and idfa is always sent empty.
        Map<String, Object> map = new HashMap<>();

        map.put("imei", Apps.getIMEI(context));
        map.put("oaid", Apps.getAndroidId(context));
        map.put("idfa", "");

        map.put("ip", ip);
        map.put("mac", Apps.getMac(context));
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("connection_type", Apps.getNetworkType(context));
        map.put("operator_type", Apps.getOperatorType(context));
        // Screen width and height in physical pixels, taken from the current display metrics.
        map.put("sw", dm.widthPixels);
        map.put("sh", dm.heightPixels);

        map.put("ua", userAgent);
        map.put("user_id", task.getUserID());
        map.put("appid", task.getAppID());
        map.put("token", token);
        map.put("time", timestamp);

        // Built from a HashMap, so the key order in the JSON text is unspecified.
        JSONObject params = new JSONObject(map);
        String json = params.toString();

        Logs.info(null, TaskUrls.getTaskList());

        Logs.info(null, json);

        Http.postJsonStr(context, TaskUrls.getTaskList(), json, userAgent, new Http.Callback() {
                    @Override
                    public void onError(Http.NetWorkError error) {
                        Logs.error(null, "loadTaskList onFailure");
                    }

                    @Override
                    public void onResponse(String data) {
                        Logs.info(null, data);
                        try {
                            final TaskResponse taskResponse = TaskResponse.fromJson(new JSONObject(data));
                            // Unlike report, a nonzero code here is dropped without posting any
                            // message.
                            if (taskResponse.getCode() == 0) {
                                final Message message = handler.obtainMessage();
                                // 0x7b is 123 in decimal; the TaskResponse travels in obj.
                                message.what = 0x7b;
                                message.obj = taskResponse;
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

    }

    public final void report(String taskId, final String taskToken) {
        IxtarioTask task = IxtarioTask.getTask();

        String appId = task.getAppID();

        String userId = task.getUserID();

        String secret = task.getSecret();
        // report makes its own timestamp from the wall clock and signs the token with the same
        // value it sends as time.
        long timestamp = System.currentTimeMillis();
        String token = Apps.md5("TOKEN_SALT" + userId + appId + secret + timestamp);


        Map<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("user_id", userId);
        params.put("appid", appId);
        params.put("token", token);
        params.put("task_token", taskToken);
        // sdkUserID is 0 unless setSdkUserID was called; the app id is sent twice, under appid and
        // appiid.
        params.put("sdkuseriid", task.getSdkUserID());
        params.put("appiid", appId);
        params.put("time", timestamp);


        JSONObject jsonObject = new JSONObject(params);
        String json = jsonObject.toString();
        Logs.info(null, json);
        Logs.info(null, TaskUrls.getTaskReport());
        Http.postJsonStr(context, TaskUrls.getTaskReport(), json, userAgent, new Http.Callback() {
            // A network failure posts no message, so the handler gets neither 0x141 nor Error.
            @Override
            public void onError(Http.NetWorkError error) {
            }

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);

                    Logs.info(TaskConstants.TAG, response);
                    // getInt throws JSONException when code is missing or not numeric; that is
                    // caught below and no message is posted.
                    int code = object.getInt("code");
                    if (code == 0) {
                        final Message message = handler.obtainMessage();
                        message.what = 0x141;
                        handler.sendMessage(message);
                    } else {
                        final Message message = handler.obtainMessage();
                        message.what = TaskConstants.Error;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
