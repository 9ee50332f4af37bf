/*
 * Holds the WeChat OAuth token reply: the access token, the refresh token used to renew it, and
 * the user's openid.
 */
package com.tordalio.live.model;

/**
 * 微信 sns/oauth2/access_token 和 refresh_token 的返回
 */
public class WXAccessTokenBean {
    private String access_token;
    private String refresh_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}
