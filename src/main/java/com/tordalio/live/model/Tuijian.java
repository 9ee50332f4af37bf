/*
 * Adds the reply's code to the book list inherited from GuessBean.
 */
package com.tordalio.live.model;

/**
 * 推荐：getBookRecommendPage 的返回，书单的样子同猜你喜欢
 */
public class Tuijian extends GuessBean {

    private int code;

    public int getCode() {
        return code;
    }
}
