/*
 * Builds a signed JSON login body. The constructor copies the static APP_KEY and APP_SECRET into
 * the instance, so set them before constructing; later changes do not reach existing instances.
 * Callers then fill appiid, appuserid and time, and toJsonStr signs those values with an MD5 hex
 * digest before Gson writes the instance fields.
 */
package com.ixtario.sdk.task;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * app登陆信息
 */
public class LoginInfo {
    public long appiid;
    public String appkey;
    // Only signs the request; transient keeps it out of the JSON body
    public transient String appsecret;
    public String appuserid;
    public long time;
    public String sign = null;
    /**
     * Gson skips static fields, so these two never appear in the JSON.
     */
    public static String APP_KEY;
    public static String APP_SECRET;

    public LoginInfo() {
        appkey = APP_KEY;
        appsecret = APP_SECRET;
    }

    public String toJsonStr() {
        // Clearing sign first makes calSign recompute it from the current field values instead of
        // returning a stale one.
        sign = null;
        sign = calSign();
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public long getAppiid() {
        return appiid;
    }

    public void setAppiid(long appiid) {
        this.appiid = appiid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppsecret() {
        return appsecret;
    }

    public void setAppsecret(String appsecret) {
        this.appsecret = appsecret;
    }

    public String getAppuserid() {
        return appuserid;
    }

    public void setAppuserid(String appuserid) {
        this.appuserid = appuserid;
    }

    public String getSign() {
        return sign;
    }

    private void setSign(String sign) {
        this.sign = sign;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private String calSign() {
        if (sign == null) {
            // The fields go in a fixed order, each followed by a semicolon, e.g.
            // appiid=5;appkey=k;appsecret=s;appuserid=u;time=100; and a null field is written as
            // the text null.
            String md5 = "appiid=" + appiid + ";" + "appkey=" + appkey + ";" + "appsecret=" + appsecret + ";" + "appuserid=" + appuserid + ";" + "time=" + time + ";";
            md5 = getMD5Hash(md5.getBytes());
            // An empty sign is used when MD5 is unavailable and getMD5Hash returned null.
            sign = md5 != null ? md5.toLowerCase(Locale.getDefault()) : "";
            setSign(sign);
        }
        return sign;
    }


    public static String getMD5Hash(byte[] data) {
        try {
            byte[] result;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            result = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            StringBuilder hexStr = new StringBuilder();
            int c;
            for (byte b : result) {
                // Masking turns a negative byte into 0..255, and padding keeps two digits per
                // byte: 0x0A gives a, padded to 0a, while -1 gives ff, so 16 digest bytes make 32
                // characters.
                c = b & 0xff;
                if (Integer.toHexString(c).length() == 1) {
                    hexStr.append('0');
                }
                hexStr.append(Integer.toHexString(c));
            }
            return hexStr.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
