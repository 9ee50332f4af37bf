/*
 * Holds the logged-in user as stored by UserManager.setUserInfo. Strings start empty rather than
 * null, useriid starts at 0, and sex starts at -1 until set, so readers can test for unset values
 * without null checks.
 */
package com.tordalio.live.model;

/**
 * 登录用户：the values UserManager.setUserInfo stores.
 */
public class UserInfo {
    private String sessionid = "";
    private long useriid;
    private String userName = "";
    private String password = "";
    /**
     * -1 未设置，1 男，2 女
     */
    private int sex = -1;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public long getUseriid() {
        return useriid;
    }

    public void setUseriid(long useriid) {
        this.useriid = useriid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
