package com.tordalio.live.model;

import java.util.List;

/**
 * Reply of getgoldchangelist and getexchangelist: allcnt is the number of rows on all pages.
 */
public class IncomeDetailList {
    private int c;
    private String des;
    private long allcnt;
    private List<IncomeDetail> data;

    public int getC() {
        return c;
    }

    public String getDes() {
        return des;
    }

    public long getAllcnt() {
        return allcnt;
    }

    public List<IncomeDetail> getData() {
        return data;
    }
}
