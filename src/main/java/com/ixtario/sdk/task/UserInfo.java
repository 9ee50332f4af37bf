/*
 * Holds a reply made of an integer c, text des, a boxed sdkuseriid and a token.
 */
package com.ixtario.sdk.task;

public class UserInfo {

    public int c;
    public String des;
    /**
     * Boxed, so it stays null when the key is absent; unboxing null into a long, as Report's
     * constructor takes, throws NullPointerException.
     */
    public Long sdkuseriid;
    public String token;

    public UserInfo() {
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public Long getSdkuseriid() {
        return sdkuseriid;
    }

    public void setSdkuseriid(Long sdkuseriid) {
        this.sdkuseriid = sdkuseriid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
