/*
 * Parses a token response string into a status code from key "c", a description from "des", a
 * token string and a long sdkuseriid. Absent keys leave 0 or null, and a malformed string or a
 * value of the wrong type throws JSONException.
 */
package com.ixtario.sdk.task.entity;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenResponse {
    private int code;
    private String des;
    private String token;
    private long sdkuseriid;

    /**
     * des can be set publicly but read only through this private getter, so code outside the class
     * cannot see the parsed description.
     */
    private String getDes() {
        return des;
    }

    public static TokenResponse fromJson(String jsonStr) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonStr);
        TokenResponse instance = new TokenResponse();
        if (jsonObj.has("c")) {
            instance.code = jsonObj.getInt("c");
        }
        if (jsonObj.has("des")) {
            instance.des = jsonObj.getString("des");
        }
        if (jsonObj.has("token")) {
            instance.token = jsonObj.getString("token");
        }
        if (jsonObj.has("sdkuseriid")) {
            // getLong keeps the full 64-bit range; the long field matches AdRequest.setSdkuseriid.
            instance.sdkuseriid = jsonObj.getLong("sdkuseriid");
        }
        return instance;
    }

    public final int getC() {
        return code;
    }

    public final long getSdkuseriid() {
        return sdkuseriid;
    }

    public final String getToken() {
        return token;
    }


    public final void setC(final int code) {
        this.code = code;
    }

    public final void setDes(final String des) {
        this.des = des;
    }

    /**
     * Unlike the other setters here, this one returns this, so only it can be chained.
     */
    public final TokenResponse setSdkuseriid(final long sdkuseriid) {
        this.sdkuseriid = sdkuseriid;
        return this;
    }

    public final void setToken(final String token) {
        this.token = token;
    }
}
