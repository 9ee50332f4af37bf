/*
 * Builds the JSON body of a signed request. The caller sets the app key, secret, app id, user id
 * and time; toJsonStr then signs all five and emits only appiid, appuserid, time and sign, so the
 * key and secret never appear in the body. Any field left unset still enters the signature, as its
 * default of 0 or as the text "null".
 */
package com.ixtario.sdk.task.entity;

import com.ixtario.sdk.common.Apps;
import com.ixtario.sdk.common.Logs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class SignedRequest {
    private String appkey;
    private String appsecret;
    private long appiid;
    private long time;
    private String appuserid;

    public final long getAppiid() {
        return appiid;
    }

    private String getAppuserid() {
        return appuserid;
    }

    public final String getAppkey() {
        return appkey;
    }

    public final String getAppsecret() {
        return appsecret;
    }

    public final long getTime() {
        return time;
    }

    // Lower-case md5 over the request fields, including the app secret.
    private String computeSign() {
        // Field order and format are fixed. For appiid 7, appkey "k", appsecret "s", appuserid "u"
        // and time 100 the input is "appiid=7;appkey=k;appsecret=s;appuserid=u;time=100;", and a
        // null field is appended as "null".
        StringBuilder signStr = new StringBuilder();
        signStr.append("appiid=").append(this.appiid).append(";");
        signStr.append("appkey=").append(this.appkey).append(";");
        signStr.append("appsecret=").append(this.appsecret).append(";");
        signStr.append("appuserid=").append(this.appuserid).append(";");
        signStr.append("time=").append(this.time).append(";");
        String signedStr = signStr.toString();
        String sign = Apps.md5(signedStr);
        // A null result from Apps.md5 becomes an empty sign rather than null. Lower-casing keeps
        // the sign's letter case fixed regardless of what Apps.md5 returns.
        return sign == null ? "" : sign.toLowerCase();
    }

    public final String toJsonStr() {
        // A HashMap gives no key order, so the order of keys in the emitted JSON text is not
        // fixed; anything comparing bodies should parse them rather than compare strings.
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("appiid", this.appiid);
        tempMap.put("appuserid", this.appuserid);
        tempMap.put("sign", this.computeSign());
        tempMap.put("time", this.time);
        // The cast cannot fail because the "sign" entry was just stored from computeSign, which
        // returns a String.
        Logs.info(null, (String) tempMap.get("sign"));
        JSONObject json = new JSONObject(tempMap);
        return json.toString();
    }

    public final void setAppiid(final long appiid) {
        this.appiid = appiid;
    }

    public final void setAppkey(final String appkey) {
        this.appkey = appkey;
    }

    public final void setAppsecret(final String appsecret) {
        this.appsecret = appsecret;
    }

    public final void setAppuserid(final String appuserid) {
        this.appuserid = appuserid;
    }

    public final void setTime(final long time) {
        this.time = time;
    }
}
