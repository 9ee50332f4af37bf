/*
 * Builds the JSON body of an ad request and the endpoint URLs it is sent to. makeRequest fills
 * four nested maps (device, network, location, app) from the context, build constants and native
 * calls. It then wraps them with the caller's ids in one request map that JSONObject serializes
 * into nested objects. Each native-backed field is guarded separately, so a failing native call
 * only drops its own keys. The URL getters join the static scheme, host and path fields.
 */
package com.ixtario.sdk.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ixtario.sdk.Device;
import com.ixtario.sdk.common.Apps;
import com.ixtario.sdk.common.Http;
import com.ixtario.sdk.common.Logs;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class AdRequest {

    private static String scheme = "https://";
    private static String debugHost = "debug.api.adserver.example";
    private static String releaseHost = "api.adserver.example";
    private static String timePath = "/adxhomeclient/gettime";
    private static String adPath = "/adxhomeclient/getad";
    /**
     * Both URL getters read this field on every call, so a change to it affects only URLs built
     * afterwards.
     */
    private static String host = releaseHost;

    public static String getAd() {
        return scheme + host + adPath;
    }

    public static String getTime() {
        return scheme + host + timePath;
    }

    /**
     * The ip argument goes into the network map unchanged. The result is the serialized request
     * map, and building it has no side effect beyond the log line.
     */
    @SuppressLint("MissingPermission") public static String makeRequest(Context context, String appid, String adid, String ip) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // 物理信息
        Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("imei", Apps.getIMEI(context));
        deviceInfo.put("mac", Apps.getMac(context));
        deviceInfo.put("idfa", "");
        deviceInfo.put("idfv", "");
        deviceInfo.put("caid", "");
        deviceInfo.put("androidId", Apps.getAndroidId(context));
        deviceInfo.put("os", "android");
        deviceInfo.put("osVersion", Build.VERSION.RELEASE);
        deviceInfo.put("userAgent", Http.getUserAgent(context));

        deviceInfo.put("deviceType", Apps.getDeviceType(context));
        deviceInfo.put("brand", android.os.Build.BRAND);
        deviceInfo.put("model", android.os.Build.MODEL);
        deviceInfo.put("screenWidth", displayMetrics.widthPixels);
        deviceInfo.put("screenHeight", displayMetrics.heightPixels);
        deviceInfo.put("oaid", Apps.getAndroidId(context));
        deviceInfo.put("imsi", Apps.getIMSI(context));
        // 开机标识
        try {
            // Each native call has its own try, so an UnsatisfiedLinkError or other native failure
            // omits only that key instead of aborting the whole request.
            deviceInfo.put("bootMark", Device.getBootId());
        } catch (Throwable ignored) {
        }
        // 系统启动时间
        try {
            long boot = Device.getSafeBootTime();
            // bootTime is stored before the update time is parsed, so it survives if the parsing
            // below throws.
            deviceInfo.put("bootTime", String.valueOf(boot));
            // Only the part before the first dot is parsed, e.g. "12345.678" gives 12345, and
            // osUpdateTime becomes bootTime + 12345. A non-numeric part throws
            // NumberFormatException, which is caught below and leaves osUpdateTime absent.
            String updateTime = Device.getUpdateTime().split("\\.")[0];
            deviceInfo.put("osUpdateTime", String.valueOf(boot + Long.parseLong(updateTime)));
        } catch (Throwable ignored) {
        }
        // 系统更新时间
        try {
            // Unlike osUpdateTime, updateMark stores the raw native string, fractional part
            // included.
            deviceInfo.put("updateMark", Device.getUpdateTime());
        } catch (Throwable ignored) {
        }

        // 网络相关信息
        Map<String, Object> network = new HashMap<>();
        network.put("ip", ip);
        network.put("connectionType", Apps.getNetworkType(context));
        network.put("operatorType", Apps.getOperatorType(context));

        // 地理位置信息
        Map<String, Object> location = new HashMap<>();
        location.put("logLongitude", 1.0);
        location.put("logLatitude", 1.0);
        location.put("province", "");
        location.put("city", "");
        location.put("address", "");

        // 应用程序信息
        Map<String, Object> app = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        app.put("name", pm.getApplicationLabel(context.getApplicationInfo()));
        app.put("packName", context.getPackageName());
        try {
            // If the package lookup fails, the stack trace is printed and the version key is left
            // out of the app map.
            app.put("version", pm.getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        app.put("dlinkSupport", 1);
        app.put("weappSupport", 1);
        app.put("dirdownSupport", 1);

        // 请求
        Map<String, Object> request = new HashMap<>();
        // requestId is the current millis in decimal followed by the first 10 hex characters of a
        // random UUID with its dashes removed, e.g. 1234 and "a1b2c3d4-e5f6-..." give
        // "1234a1b2c3d4e5".
        request.put("requestId", System.currentTimeMillis() + UUID.randomUUID().toString().replaceAll("-", "").toLowerCase().substring(0, 10));
        request.put("appid", appid);
        request.put("adid", adid);
        request.put("apiVersion", 1.0);
        request.put("mode", 1);
        request.put("deviceInfo", deviceInfo);
        request.put("network", network);
        request.put("location", location);
        request.put("app", app);

        // The map is not changed between the two serializations, so the logged text matches the
        // returned text.
        Logs.info(null, new JSONObject(request).toString());
        return new JSONObject(request).toString();
    }
}
