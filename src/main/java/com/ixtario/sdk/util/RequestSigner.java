/*
 * Builds the signed parameter JSON for an ad request. getParams gathers device, network and
 * fixed-value fields into one JSONObject whose "sig" comes from getSignature. getSignature
 * computes an HMAC-SHA1 over a 24-byte message made of the ad id's bytes and a minute count, keyed
 * by the app key's bytes. It returns 40 uppercase hex characters, or an empty string when either
 * input is not 32 characters long or any step throws.
 */
package com.ixtario.sdk.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresPermission;
import android.util.DisplayMetrics;

import com.ixtario.sdk.common.Apps;
import com.ixtario.sdk.common.UserIDs;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestSigner {

    /**
     * timestamp is used only for the signature. A JSONException stops filling at the failing key,
     * but the partly built object is still returned.
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getParams(Context context, String appKey, String userAgent, String adid, long timestamp) {
        //构造广告请求参数
        JSONObject jsonObject = new JSONObject();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        try {
            // sig is put first, so it is present even if a later put fails.
            jsonObject.put("sig", getSignature(appKey, adid, timestamp));
            jsonObject.put("apiv", 1);
            jsonObject.put("adid", adid);
            //ip
            String ip = Apps.getIPAddress(context);
            jsonObject.put("cip", ip);
            // 设备类型
            jsonObject.put("dt", 1);
            jsonObject.put("imei", Apps.getIMEI(context));

            jsonObject.put("idfa", "");
            //操作系统类型
            jsonObject.put("ost", 1);
            //操作系统版本号
            jsonObject.put("osv", Build.VERSION.RELEASE);
            //设备品牌
            jsonObject.put("vendor", Build.BRAND);
            //设备型号
            jsonObject.put("model", Build.MODEL);
            //ANdroidId
            jsonObject.put("aid", Apps.getAndroidId(context));
            //用户id
            jsonObject.put("userid", UserIDs.id(context));
            //上网类型
            jsonObject.put("connt", Apps.getNetworkType(context));
            //运营商
            jsonObject.put("ispt", Apps.getOperatorType(context));
            //useragent
            jsonObject.put("ua", userAgent);
            //宽
            jsonObject.put("sw", displayMetrics.widthPixels);
            //高
            jsonObject.put("sh", displayMetrics.heightPixels);
            //经纬度
            jsonObject.put("lo", 1.0);
            jsonObject.put("la", 1.0);
            //省份
            jsonObject.put("prov", "");
            //城市
            jsonObject.put("city", "");
            //详细地址
            jsonObject.put("addr", "");
            jsonObject.put("sex", 1);
            jsonObject.put("age", "");
            //标签
            jsonObject.put("tag", "APP");
            //是否支持DeepLink
            jsonObject.put("supportdeeplink", 1);
            //是否支持小程序跳转
            jsonObject.put("supportxcx", 1);
            //mac地址
            jsonObject.put("mac", Apps.getMac(context));
            //imsi编号
            jsonObject.put("imsi", Apps.getIMSI(context));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 签名算法
     *
     * @param appKey     appKey
     * @param adid       广告位id
     * @param timestamp  时间戳
     * @return 签名
     */
    public static String getSignature(String appKey, String adid, long timestamp) {
        String sig = "";
        if (appKey.length() == 32 && adid.length() == 32) {
            try {
                byte[] sigBytes = new byte[24];
                // adid -> 16 byte
                byte[] adidBytes = new byte[adid.length() / 2 + (adid.length() % 2 == 0 ? 0 : 1)];
                int radix = 16;
                for (int i = 0; i < adidBytes.length; i++) {
                    int p = i * 2;
                    String s = adid.substring(p, Math.min(p + 2, adid.length()));
                    adidBytes[i] = (byte) Integer.parseInt(s, radix);
                }
                // Bytes 0–15 of the message hold the ad id, and bytes 16–23 hold the minute count.
                System.arraycopy(adidBytes, 0, sigBytes, 0, 16);
                //unix时间 -->分钟
                timestamp = timestamp / 60;
                // The count is written little-endian, e.g. 59 puts 0x3B in byte 16 and zero in
                // bytes 17–23.
                sigBytes[16] = (byte) ((timestamp & 0x00000000000000ffL) >>> 0);
                sigBytes[17] = (byte) ((timestamp & 0x000000000000ff00L) >>> 8);
                sigBytes[18] = (byte) ((timestamp & 0x0000000000ff0000L) >>> 16);
                sigBytes[19] = (byte) ((timestamp & 0x00000000ff000000L) >>> 24);
                sigBytes[20] = (byte) ((timestamp & 0x000000ff00000000L) >>> 32);
                sigBytes[21] = (byte) ((timestamp & 0x0000ff0000000000L) >>> 40);
                sigBytes[22] = (byte) ((timestamp & 0x00ff000000000000L) >>> 48);
                sigBytes[23] = (byte) ((timestamp & 0xff00000000000000L) >>> 56);

                //应用密钥由16进制字符串转换为字节数组
                byte[] keyBytes = new byte[appKey.length() / 2 + (appKey.length() % 2 == 0 ? 0 : 1)];
                for (int i = 0; i < keyBytes.length; i++) {
                    int p = i * 2;
                    String s = appKey.substring(p, Math.min(p + 2, appKey.length()));
                    keyBytes[i] = (byte) Integer.parseInt(s, radix);
                }
                //获取签名算法
                Mac mac = Mac.getInstance("HmacSHA1");
                SecretKeySpec sk = new SecretKeySpec(keyBytes, "HmacSHA1");
                mac.init(sk);
                byte[] result = mac.doFinal(sigBytes);
                sig = String.format("%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X",
                        result[0], result[1], result[2], result[3],
                        result[4], result[5], result[6], result[7],
                        result[8], result[9], result[10], result[11],
                        result[12], result[13], result[14], result[15],
                        result[16], result[17], result[18], result[19]);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return sig;
    }
}
