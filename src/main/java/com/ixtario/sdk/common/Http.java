/*
 * Sends GET and JSON POST requests through one shared Volley queue and hands each result back on
 * the main thread. get and postJsonStr both build a Volley request, set a User-Agent header, apply
 * a short retry policy and enqueue it. Their listeners repost to a main-looper Handler before
 * calling the caller's Callback. Failures are wrapped in NetWorkError, which carries a copy of any
 * HTTP reply Volley received, and are passed to onError rather than thrown. The header value for
 * get and the four-argument postJsonStr is a static field that getUserAgent fills from a WebView
 * and that these methods read when the request is sent.
 */
package com.ixtario.sdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Http {
    /**
     * Null until getUserAgent runs; requests read it at send time, so a value cached later applies
     * only to requests sent afterwards.
     */
    private static String userAgent;
    /**
     * Created lazily inside requestQueue under the class lock and kept for the life of the
     * process.
     */
    private static RequestQueue queue;

    /**
     * Holds the failure message plus the HTTP reply, if one arrived; this class hands it to
     * Callback.onError and never throws it.
     */
    public static class NetWorkError extends RuntimeException {
        private NetWorkResponse response;

        public NetWorkError(String message, NetWorkResponse response) {
            super(message);
            this.response = response;
        }

        public NetWorkResponse getResponse() {
            return response;
        }
    }

    /**
     * Copies the fields of a Volley NetworkResponse and allows no changes after construction; data
     * holds the raw body bytes, such as the error page sent with a 404.
     */
    public static class NetWorkResponse {
        private int statusCode;
        private byte[] data;
        private boolean notModified;
        private long networkTimeMs;
        private Map<String, String> allHeaders;

        public NetWorkResponse(int statusCode, byte[] data, boolean notModified, long networkTimeMs, Map<String, String> allHeaders) {
            this.statusCode = statusCode;
            this.data = data;
            this.notModified = notModified;
            this.networkTimeMs = networkTimeMs;
            this.allHeaders = allHeaders;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public byte[] getData() {
            return data;
        }

        public boolean isNotModified() {
            return notModified;
        }

        public long getNetworkTimeMs() {
            return networkTimeMs;
        }

        public Map<String, String> getAllHeaders() {
            return allHeaders;
        }
    }


    /**
     * For each request, one of these two methods is called, always on the main thread, because
     * both request methods post through a main-looper Handler.
     */
    public interface Callback {
        void onResponse(String body);

        void onError(NetWorkError error);
    }

    /**
     * Sends one independent GET per URL without waiting between them, so replies can arrive in any
     * order; results are only logged, and an empty list logs the line and sends nothing.
     */
    public static void advNotice(final Context context, final List<String> urls) {
        Logs.info(null, "----上报URL" + urls);

        for (final String url : urls) {
            get(context, url, new Callback() {

                @Override
                public void onResponse(String body) {
                    Logs.info(null, url + "-->\n" + body);
                }

                @Override
                public void onError(NetWorkError error) {
                    Logs.error(null, url + "-->\n" + error.getMessage());
                }
            });
        }
    }

    /**
     * 使用GET请求
     */
    public static void get(final Context context, final String url, final Callback callback) {
        Logs.info(null, url);

        // One queue, built from the application context, serves every call, so no Activity is held
        // by pending requests.
        RequestQueue requestQueue = requestQueue(context);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(final String body) {
                Logs.info(null, body);

                if (callback != null) {
                    // Runs callback on the main thread as a separate message; a null callback
                    // skips the post, so the body is only logged.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError error) {
                if (callback != null) {
                    final NetWorkResponse response;
                    // networkResponse is set when the server replied with an error status such as
                    // 500; timeouts and failed connections leave it null, so response is null too.
                    if (error.networkResponse != null)
                        response = new NetWorkResponse(error.networkResponse.statusCode, error.networkResponse.data, error.networkResponse.notModified, error.networkResponse.networkTimeMs, error.networkResponse.headers);
                    else
                        response = null;

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new NetWorkError(error.getMessage(), response));
                        }
                    });
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // A new map is built for every request, so a later change to userAgent never
                // alters headers already sent.
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", userAgent);
                return headers;
            }
        };

        // With Volley's defaults of one retry and a backoff multiplier of 1, the timeout grows
        // from 1000 ms to 2000 ms for the retry, so an unreachable host fails after about 3 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                1000,//初始化超时时间（多长时间后重新进行请求尝试）
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//重试次数
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * The queue shared by all requests; the first call starts it.
     */
    private static synchronized RequestQueue requestQueue(Context context) {
        // Because the method is synchronized, two threads making their first call at the same time
        // share one queue rather than each building its own.
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public static String getUserAgent(Context context) {
        // The throwaway WebView is built only while the cache is null or empty, so a second call
        // returns the stored string without touching WebView; an Android WebView must be
        // constructed on the main thread.
        if (TextUtils.isEmpty(userAgent)) {
            WebView webView = new WebView(context);
            WebSettings webSettings = webView.getSettings();
            userAgent = webSettings.getUserAgentString();
        }

        return userAgent;
    }

    /**
     * Same as the five-argument form with the user agent cached by getUserAgent as refer.
     */
    public static void postJsonStr(final Context context, String url, final String jsonBodyStr, final Callback callback) {
        postJsonStr(context, url, jsonBodyStr, userAgent, callback);
    }

    /**
     * 以POST方式发送json数据；refer is sent as the User-Agent header (TaskApi passes its user agent).
     */
    public static void postJsonStr(final Context context, String url, final String jsonBodyStr, final String refer, final Callback callback) {
        RequestQueue requestQueue = requestQueue(context);

        // JsonRequest sends jsonBodyStr unchanged as a UTF-8 body with a JSON content type; the
        // string is not parsed or checked here.
        JsonRequest<String> stringRequest = new JsonRequest<String>(Request.Method.POST, url, jsonBodyStr, new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response);
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError error) {
                if (callback != null) {
                    final NetWorkResponse response;
                    if (error.networkResponse != null)
                        response = new NetWorkResponse(error.networkResponse.statusCode, error.networkResponse.data, error.networkResponse.notModified, error.networkResponse.networkTimeMs, error.networkResponse.headers);
                    else
                        response = null;

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new NetWorkError(error.getMessage(), response));
                        }
                    });
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", refer);

                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // JsonRequest leaves parsing abstract; here the raw bytes become a String in the
                // platform default charset, ignoring any charset in the reply headers, and cache
                // headers are parsed for Volley's cache.
                return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        // Same policy as get: a 1000 ms first timeout, then Volley's default retry count and
        // backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                1000,//初始化超时时间（多长时间后重新进行请求尝试）
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//重试次数
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
