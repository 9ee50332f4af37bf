/*
 * Static helpers that read device and network details: hardware identifiers, a screen-size class,
 * the connection type, the SIM operator and an IPv4 address. Each comes back as a string or a
 * small int code. Most methods catch failures and return "" or 0. getAndroidId, getDeviceType,
 * queryUsageStats and missCheckTopPermission have no catch, so their exceptions reach the caller.
 * The class also launches other apps by deeplink, checks whether a package is installed and opens
 * WeChat mini programs. missCheckTopPermission and queryUsageStats go together: the first reports
 * whether usage access is granted, and without that access the second finds no stats and answers
 * false.
 */
package com.ixtario.sdk.common;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

/**
 * 设备信息与应用跳转的工具方法：设备字段用于广告和任务请求，读不到时返回空串或 0。
 */
public class Apps {

    /**
     * 32 位小写十六进制 MD5。
     */
    public static String md5(String text) {
        try {
            // A null text fails at getBytes and is caught below, giving "". A real digest is
            // always 16 bytes, so the result is 32 hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0..255, so each byte yields exactly two
                // digits; for example, byte -1 becomes 255 and prints "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Throwable also covers a SecurityException when phone-state permission is missing, and a
        // null service. Either way the caller gets "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The catch also covers a null WifiManager or a null connection info.
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Settings returns null when the value is unset, and that becomes "". Failures here are
        // not caught.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 1 手机，2 平板。
     */
    public static int getDeviceType(Context context) {
        // The masked size codes are small 1, normal 2, large 3 and xlarge 4. Large and xlarge map
        // to 2 (tablet), everything below maps to 1.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    /**
     * 0 未知，1 以太网，2 WIFI，3 移动网络。
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Having no active network and having a network that is not connected both count as
            // unknown, before the type is read.
            if (info == null || !info.isConnected()) {
                return 0;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_ETHERNET:
                    return 1;
                case ConnectivityManager.TYPE_WIFI:
                    return 2;
                case ConnectivityManager.TYPE_MOBILE:
                    return 3;
                // Other connection types, such as Bluetooth or VPN, also report 0.
                default:
                    return 0;
            }
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 0 未知，1 移动，2 联通，3 电信。
     */
    public static int getOperatorType(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm.getSimOperator();
            // A null code returns 0 here. An empty code matches no branch and also reaches the
            // final return 0.
            if (op == null) {
                return 0;
            }
            // The codes are compared exactly, one string at a time, and grouped into the values
            // listed in the Javadoc.
            if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007")) {
                return 1;
            } else if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
                return 2;
            } else if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
                return 3;
            }
        } catch (Throwable e) {
            // 读不到运营商
        }
        // Reached both when no code matched and after any exception.
        return 0;
    }

    /**
     * 第一个非回环的 IPv4 地址。
     */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
            // 没有网络接口
        }
        return "";
    }

    /**
     * 打开微信小程序，mediaId 为微信开放平台的应用 ID。
     */
    public static void openWeiXinSApp(Context context, String adid, String mediaId, String appkey, String originalId, String path) {
        // sendReq asks WeChat to open the mini program whose original ID is set as userName, at
        // the given path.
        IWXAPI api = WXAPIFactory.createWXAPI(context, mediaId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originalId;
        req.path = path;
        // Requests the released build of the mini program, not a test or preview build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * 最近 10 秒内最后使用的应用是否是本应用（需要“查看应用使用情况”权限）。
     */
    public static boolean queryUsageStats(Context context) {
        long end = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // The window is the last 10 000 ms. INTERVAL_BEST lets the system choose the bucket size.
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, end - 10000, end);
        if (stats == null || stats.isEmpty()) {
            return false;
        }
        // Keeps the entry with the greatest last-used time; on a tie, the earlier entry stays. For
        // example, times 5, 9, 7 select the entry with 9.
        UsageStats last = stats.get(0);
        for (UsageStats s : stats) {
            if (s.getLastTimeUsed() > last.getLastTimeUsed()) {
                last = s;
            }
        }
        return context.getPackageName().equals(last.getPackageName());
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            // Flags 0 fetch only basic info; success alone means the package is installed. Only
            // NameNotFoundException is turned into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(Context context, String deeplink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        // NEW_TASK is needed because the context may not be an Activity. The URI scheme decides
        // which app receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the link, it is only logged and the caller sees nothing.
            Logs.error(null, "no app for " + deeplink);
        }
    }

    /**
     * 没有“查看应用使用情况”权限时返回 true。
     */
    public static boolean missCheckTopPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // The NoThrow variant returns a mode instead of throwing. Any mode other than
        // MODE_ALLOWED, including MODE_DEFAULT, counts as missing.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode != AppOpsManager.MODE_ALLOWED;
    }
}
