/*
 * Holds the fields of an SDKLogin reply. With only private fields and getters, the fields are
 * filled by reflection, for example by JSON parsing, and keep their defaults when absent.
 */
package com.tordalio.live.common;

/**
 * SDKLogin的返回：c, token, sdkuseriid, code, des
 */
public class TaskLoginUserInfo {
    private int c;
    private String token;
    private String sdkuseriid;
    private String code;
    private String des;

    public int getC() {
        return c;
    }

    public String getToken() {
        return token;
    }

    public String getSdkuseriid() {
        return sdkuseriid;
    }

    public String getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }
}
