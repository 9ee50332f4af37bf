/*
 * Wraps one shared OkHttpClient for asynchronous GET, JSON POST, form POST and multipart upload.
 * Every public method builds a body, or none for GET, and hands it to send. send resolves the
 * address through url, enqueues the call and reports the result to the caller's Handler, so the
 * handler's thread receives it instead of the network thread.
 */
package com.tordalio.live.util;

import android.os.Handler;

import com.tordalio.live.common.API;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求。Action names such as "login" go to API.baseUrl; arguments that start with "http" are
 * used as they are. The call runs on OkHttp's threads and the reply is sent to the caller's
 * handler: what=200 with the body, or what=404 with the error text (obj is never null).
 */
public class HttpManager {
    /**
     * Content type for postString bodies; JSON text is sent as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static HttpManager instance;

    /**
     * One client for all requests, so they share its connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    private static String url(String action) {
        return action.startsWith("http") ? action : API.baseUrl + action;
    }

    public void get(String action, Handler handler) {
        send(action, null, handler);
    }

    /**
     * Behaves exactly like get; both names resolve the address through url.
     */
    public void getRequest(String url, Handler handler) {
        send(url, null, handler);
    }

    /**
     * POST的body是json原文
     */
    public void postString(String action, String json, Handler handler) {
        // The json string is sent as the body unchanged, without being parsed or checked.
        send(action, RequestBody.create(JSON, json), handler);
    }

    public void postKeyValuePairs(String url, Map<String, String> params, Handler handler) {
        FormBody.Builder builder = new FormBody.Builder();
        // Each entry becomes one url-encoded form field, in the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        send(url, builder.build(), handler);
    }

    public void uploadFile(String url, String filePath, Map<String, String> params, Handler handler) {
        File file = new File(filePath);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        // The file part comes after the other fields, named "file", carries the file's own name
        // and is typed as raw bytes.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        send(url, builder.build(), handler);
    }

    private void send(String action, RequestBody body, final Handler handler) {
        Request.Builder builder = new Request.Builder().url(url(action));
        // A null body means GET; any body means POST.
        Request request = (body == null ? builder.get() : builder.post(body)).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures such as a timeout or no connection arrive as what=404 with the
                // exception's text.
                handler.obtainMessage(404, String.valueOf(e)).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read in full before the status is checked, so error replies also
                    // pass their text on.
                    String text = response.body().string();
                    if (response.isSuccessful()) {
                        handler.obtainMessage(200, text).sendToTarget();
                    } else {
                        // Non-2xx replies are also what=404: a 500 with body "err" gives "HTTP 500
                        // err".
                        handler.obtainMessage(404, "HTTP " + response.code() + " " + text).sendToTarget();
                    }
                } catch (IOException e) {
                    handler.obtainMessage(404, String.valueOf(e)).sendToTarget();
                } finally {
                    // Closing in finally releases the connection even when reading the body
                    // throws.
                    response.close();
                }
            }
        });
    }
}
