/*
 * One notice of the getnoticelist reply, filled from JSON and read only through getters: an int
 * id, a long t, a title, a body and a clickurl string.
 */
package com.tordalio.live.model;

/**
 * One notice of getnoticelist.
 */
public class MessageModel {
    private int iid;
    private long t;
    private String title;
    private String content;
    private String clickurl;

    public int getIid() {
        return iid;
    }

    public long getT() {
        return t;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getClickurl() {
        return clickurl;
    }
}
