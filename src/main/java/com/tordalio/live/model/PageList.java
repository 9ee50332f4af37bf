package com.tordalio.live.model;

import java.util.List;

/**
 * Reply of a paged list action: allcnt is the number of rows on all pages.
 */
public class PageList<T> {
    private int c;
    private String des;
    private long allcnt;
    private List<T> data;

    public int getC() {
        return c;
    }

    public String getDes() {
        return des;
    }

    public long getAllcnt() {
        return allcnt;
    }

    public List<T> getData() {
        return data;
    }
}
