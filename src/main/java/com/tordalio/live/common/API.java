package com.tordalio.live.common;

/**
 * 服务器地址。HttpManager puts baseUrl in front of every action name that does not start with "http".
 */
public class API {
    public static final String baseUrl = "https://account.example/api/";

    /**
     * 上传头像
     */
    public static final String uploadPhoto = baseUrl + "uploadPhoto";

    /**
     * 任务SDK登录，后面接useriid
     */
    public static final String SDKLogin = baseUrl + "SDKLogin?useriid=";

    /**
     * 分类H5页面
     */
    public static final String sortpage = "http://novel.example/page/sort.html";
}
