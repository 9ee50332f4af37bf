/*
 * Holds the WeChat user's nickname and avatar image URL.
 */
package com.tordalio.live.model;

/**
 * 微信 sns/userinfo 的返回
 */
public class WXUserinfo {
    private String nickname;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
