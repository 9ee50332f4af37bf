/*
 * Parameters for a paged category request. ApiInterface.getBookCategoryPage passes an instance
 * through Gson into the request's data field, so each field becomes one JSON key with the same
 * name.
 */
package com.tordalio.live.model;

public class SortParams {
    /**
     * Because Gson uses field names as keys, renaming any field renames what the server receives;
     * for example, top_cate is sent as "top_cate".
     */
    private int top_cate;
    private int sec_cate;
    private int thr_cate;
    private int fullflag;
    /**
     * per_page is not a constructor argument, so every instance starts at 100 until setPer_page
     * changes it. The constructor sets the other five fields directly from its arguments.
     */
    private int per_page = 100;
    private int page;

    public SortParams(int top_cate, int sec_cate, int thr_cate, int fullflag, int page) {
        this.top_cate = top_cate;
        this.sec_cate = sec_cate;
        this.thr_cate = thr_cate;
        this.fullflag = fullflag;
        this.page = page;
    }

    public int getTop_cate() {
        return top_cate;
    }

    public void setTop_cate(int top_cate) {
        this.top_cate = top_cate;
    }

    public int getSec_cate() {
        return sec_cate;
    }

    public void setSec_cate(int sec_cate) {
        this.sec_cate = sec_cate;
    }

    public int getThr_cate() {
        return thr_cate;
    }

    public void setThr_cate(int thr_cate) {
        this.thr_cate = thr_cate;
    }

    public int getFullflag() {
        return fullflag;
    }

    public void setFullflag(int fullflag) {
        this.fullflag = fullflag;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
