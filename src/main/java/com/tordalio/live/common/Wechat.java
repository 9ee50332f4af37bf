/*
 * Wraps one IWXAPI created with APP_ID. App builds it and LauncherApplication registers it. login
 * sends an authorization request, and shareText and shareImage send messages to a chat or to the
 * timeline. The three HTTP methods build WeChat OAuth and userinfo URLs and pass them to
 * HttpManager, which delivers the reply on the given Handler.
 */
package com.tordalio.live.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.tordalio.live.model.WXUserinfo;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录和分享。The auth code and the share type are kept here until WXEntryActivity and the
 * screens that started the request pick them up. scene 0 = 好友, 1 = 朋友圈.
 */
public class Wechat {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String SNS = "https://api.weixin.qq.com/sns/";

    private final IWXAPI iwxapi;
    private String code = "";
    private String shareType = "";
    private WXUserinfo mWxUserinfo;

    public Wechat(Context context) {
        // The true argument asks the SDK to check the app signature.
        iwxapi = WXAPIFactory.createWXAPI(context, APP_ID, true);
    }

    public boolean registerApp() {
        return iwxapi.registerApp(APP_ID);
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    public boolean isWXAppInstalled() {
        return iwxapi.isWXAppInstalled();
    }

    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what lets getUserinfo succeed later. The state string is
        // sent back unchanged with the response.
        req.scope = "snsapi_userinfo";
        req.state = "com.tordalio.live";
        iwxapi.sendReq(req);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public WXUserinfo getmWxUserinfo() {
        return mWxUserinfo;
    }

    public void setmWxUserinfo(WXUserinfo mWxUserinfo) {
        this.mWxUserinfo = mWxUserinfo;
    }

    public void shareText(String text, int scene) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = text;
        send("text", msg, scene);
    }

    public void shareImage(Bitmap bitmap, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = Utils.getsuoluetubytes(bitmap, 32);
        send("img", msg, scene);
    }

    private void send(String type, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Joining the type with the millisecond time makes each transaction distinct, for example
        // "img" followed by the current millis. The response carries it back, so its prefix shows
        // what kind of share it answers.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1 goes to a chat session, so 0 and unknown values both share to a
        // friend.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }

    public void getAccessToken(String code, Handler handler) {
        // Exchanges the code from the login response for an access token and openid.
        HttpManager.getInstance().get(SNS + "oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code", handler);
    }

    public void refreshToken(String refreshToken, Handler handler) {
        // Renews an access token using only the refresh token and APP_ID, without the secret.
        HttpManager.getInstance().get(SNS + "oauth2/refresh_token?appid=" + APP_ID
                + "&grant_type=refresh_token&refresh_token=" + refreshToken, handler);
    }

    public void getUserinfo(String accessToken, String openid, Handler handler) {
        // Needs the access token and the openid from the access_token reply.
        HttpManager.getInstance().get(SNS + "userinfo?access_token=" + accessToken + "&openid=" + openid, handler);
    }
}
