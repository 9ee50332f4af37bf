/*
 * Mutable holder for the third-party identifiers of one ad slot: ad id, app id, app key, style and
 * type, all kept as strings. SdkAdRequest fills it from the nested code value of the server reply
 * and sets only the keys present, so any field may stay null.
 */
package com.ixtario.sdk.union.entity;

public final class AdCode {
    //第三方联盟广告ID
    private String adid;
    //联盟appid
    private String appid;
    //联盟appkey
    private String appkey;
    //联盟广告样式
    private String style;
    //联盟分类
    private String type;

    public String getAdid() {
        return adid;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getStyle() {
        return style;
    }

    public String getType() {
        return type;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setType(String type) {
        this.type = type;
    }
}
