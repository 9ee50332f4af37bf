package com.tordalio.live.model;

import java.util.List;

/**
 * Reply of getnoticelist: allcnt is the number of notices on all pages.
 */
public class MessageModelList {
    private int c;
    private String des;
    private long allcnt;
    private List<MessageModel> data;

    public int getC() {
        return c;
    }

    public String getDes() {
        return des;
    }

    public long getAllcnt() {
        return allcnt;
    }

    public List<MessageModel> getData() {
        return data;
    }
}
