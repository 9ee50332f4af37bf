/*
 * Mutable holder for one ad described by the server: its third-party codes, size info, click and
 * display report URLs, and a few text fields. SdkAdRequest builds it key by key, so any field
 * missing from the JSON stays null. TouTiaoNativeAD reads the two URLs and sends a GET to them
 * when the ad is clicked or shown.
 */
package com.ixtario.sdk.union.entity;

public final class AdInfo {

    private AdCode code;
    // click callback api
    private String clickUrl;
    // show callback api
    private String displayUrl;
    private String jsType;
    private String name;
    private  String param;
    private SizeInfo sizeInfo;
    private String unionId;

    public String getClickUrl() {
        return clickUrl;
    }

    public AdCode getCode() {
        return code;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public String getJsType() {
        return jsType;
    }

    public String getName() {
        return name;
    }

    public String getParam() {
        return param;
    }

    public SizeInfo getSizeInfo() {
        return sizeInfo;
    }

    /**
     * The getter and setter spell the name UnionID, while the field is unionId and the JSON key is
     * union_id.
     */
    public String getUnionID() {
        return unionId;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCode(AdCode code) {
        this.code = code;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public void setJsType(String jsType) {
        this.jsType = jsType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setSizeInfo(SizeInfo sizeInfo) {
        this.sizeInfo = sizeInfo;
    }

    public void setUnionID(String unionID) {
        this.unionId = unionID;
    }
}
