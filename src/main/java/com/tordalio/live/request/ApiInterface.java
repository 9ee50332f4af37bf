/*
 * Static helpers that post to the book API and hand the reply back asynchronously. Each builds a
 * parameter map, optionally adds a JSON string under data, and passes the map through
 * getPublicParams to gain timestamp, appkey and sign. It then posts to baseUrl plus the endpoint
 * path through OkHttpUtils and delivers the result to the caller's StringCallback. getReaderAdRate
 * is the exception: it handles the reply itself and caches it in SharedPreferences. The content
 * constant lets LocalServer fetch chapter text with the same signing. No mutable state is shared
 * between calls.
 */
package com.tordalio.live.request;

import android.content.Context;
import android.util.Log;

import com.tordalio.live.model.Rate;
import com.tordalio.live.model.SortParams;
import com.tordalio.live.util.MD5Utils;
import com.tordalio.live.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiInterface {

    private static final String baseUrl = "https://novel.example";
    /**
     * Public so that LocalServer.syncDownloadContent can post to this endpoint synchronously,
     * outside the callback style used by the methods here.
     */
    public final static String content = baseUrl + "/api/media/getBookContentPage";

    /**
     * Sends only the public parameters, with no data field.
     */
    public static void getCategoryList(StringCallback callback) {
        String url = "/api/media/getCategoryList";
        Map<String, String> params = getPublicParams(new HashMap<String, String>());
        OkHttpUtils.post()
                .url(baseUrl + url)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * book_id is wrapped in a JSON object and sent as the string field data. If the put throws,
     * data is absent and the request still goes out with only timestamp, appkey and sign.
     */
    public static void getBookChapterPage(String book_id, int page, StringCallback callback) {
        String url = "/api/media/getBookChapterPage";
        Map<String, String> params = new HashMap<>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("book_id", book_id);
            params.put("data", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url(baseUrl + url)
                .params(getPublicParams(params))
                .build()
                .execute(callback);
    }

    public static void getBookCategoryPage(SortParams bean, StringCallback callback) {
        String url = "/api/media/getBookCategoryPage";
        Map<String, String> params = new HashMap<>();
        Gson gson = new Gson();
        // Gson writes every SortParams field, so data looks like
        // {"top_cate":1,"sec_cate":2,"thr_cate":3,"fullflag":0,"per_page":100,"page":2}, with
        // numbers rather than strings.
        params.put("data", gson.toJson(bean));
        OkHttpUtils.post()
                .url(baseUrl + url)
                .params(getPublicParams(params))
                .build()
                .execute(callback);
    }

    public static void getAdRate(String adid, StringCallback callback) {
        String url = "/api/media/getAdRate";
        Map<String, String> params = new HashMap<>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("adid", adid);
            params.put("data", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url(baseUrl + url)
                .params(getPublicParams(params))
                .build()
                .execute(callback);
    }

    /**
     * Unlike getAdRate, this takes no callback. The reply is consumed here and cached under the
     * preference key "rate" for the given context, and every reply body is written to the error
     * log first.
     */
    public static void getReaderAdRate(final Context context, String adid) {
        String url = "/api/media/getAdRate";
        Map<String, String> params = new HashMap<>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("adid", adid);
            params.put("data", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url(baseUrl + url)
                .params(getPublicParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("--rate", response);
                            Gson gson = new Gson();
                            Rate rate = gson.fromJson(response, Rate.class);
                            // Only a reply whose code is 0 replaces the cached value, so a failed
                            // lookup keeps the previous one. What gets stored is the raw JSON
                            // text, not the parsed Rate.
                            if (rate.getCode() == 0) {
                                SharedPreferencesUtils.setParam(context, "rate", response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void getGuessYouLike(String book_id, StringCallback callback) {
        String url = "/api/media/getGuessYouLike";
        Map<String, String> params = new HashMap<>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("book_id", book_id);
            params.put("data", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url(baseUrl + url)
                .params(getPublicParams(params))
                .build()
                .execute(callback);
    }

    public static void getBookDetailsPage(String book_id, StringCallback callback) {
        String url = "/api/media/getBookDetailsPage";
        Map<String, String> params = new HashMap<>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("book_id", book_id);
            params.put("data", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url(baseUrl + url)
                .params(getPublicParams(params))
                .build()
                .execute(callback);
    }

    public static void getBookIndexPage(StringCallback callback) {
        String url = "/api/media/getBookIndexPage";
        Map<String, String> params = getPublicParams(new HashMap<String, String>());
        OkHttpUtils.post()
                .url(baseUrl + url)
                .params(params)
                .build()
                .execute(callback);
    }

    public static void getBookRecommendPage(StringCallback callback) {
        String url = "/api/media/getBookRecommendPage";
        Map<String, String> params = getPublicParams(new HashMap<String, String>());
        OkHttpUtils.post()
                .url(baseUrl + url)
                .params(params)
                .build()
                .execute(callback);
    }

    public static void getBookList(StringCallback callback, int page) {
        String url = "/api/media/getBookList";
        Map<String, String> params = new HashMap<>();
        JSONObject obj = new JSONObject();
        try {
            // Both values go out as JSON strings; for example, page 3 gives
            // {"per_page":"50","page":"3"}.
            obj.put("per_page", String.valueOf(50));
            obj.put("page", String.valueOf(page));
            params.put("data", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> signedParams = getPublicParams(params);
        OkHttpUtils.post().url(baseUrl + url).params(signedParams).build().execute(callback);
    }

    // Adds timestamp, app key and MD5 signature to the request parameters.
    public static Map<String, String> getPublicParams(Map<String, String> params) {
        // Mutates and returns the caller's own map, so keys already present, such as data,
        // survive. Any earlier timestamp, appkey or sign is overwritten. The timestamp is
        // milliseconds since the epoch, written as a decimal string.
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("timestamp", timestamp);
        params.put("appkey", "YOUR_APP_KEY");
        // The sign is the MD5 of the fixed secret followed by this timestamp, so it depends on
        // nothing else in the map. Two calls made in the same millisecond therefore carry the same
        // sign.
        String secret = "YOUR_SIGN_SECRET" + timestamp;
        params.put("sign", MD5Utils.encodeMD5(secret));
        return params;
    }
}
