/*
 * Holds the reply of the newver and login calls in one shape: version fields (ver, url, content,
 * md5) and session fields (sessionid, useriid); fields absent from a reply keep Java defaults,
 * null or 0.
 */
package com.tordalio.live.model;

/**
 * newver 和 login 的返回
 */
public class Result {
    private int c;
    private String ver;
    private String url;
    private String content;
    private String md5;
    private String sessionid;
    private long useriid;

    public int getC() {
        return c;
    }

    public String getVer() {
        return ver;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getMd5() {
        return md5;
    }

    public String getSessionid() {
        return sessionid;
    }

    public long getUseriid() {
        return useriid;
    }
}
