/*
 * Receives WeChat SDK callbacks for login and share results, acts on them, and then closes itself.
 * Intents from WeChat reach onResp through handleIntent in onCreate or onNewIntent. A successful
 * login hands the auth code to the app's wechat helper. A successful share is reported to the app
 * server, either as a share reward or as a make-up sign-in, depending on the share type stored
 * before sharing. Server replies arrive on Handlers, update the personal info held by App, and
 * then close the activity; the token methods chain access token, refresh and user info through
 * instance fields.
 */
package com.tordalio.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.model.WXAccessTokenBean;
import com.tordalio.live.model.WXUserinfo;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.UMeng;
import com.tordalio.live.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Result labels for onResp; of these, only the share-cancel toast ever shows one to the user.
     */
    private String errcode_success = "成功";
    private String errcode_cancel = "取消";
    private String errcode_deny = "拒绝";
    private String errcode_unsupported = "不支持";
    private String errcode_unknown = "返回";
    /**
     * Token state written by the auth-code chain below; each step overwrites what the previous
     * step stored.
     */
    private String code = "";
    private String access_token = "";
    private String refresh_token = "";
    private String openid = "";
    private String unionid = "";
    String result = "";


    /**
     * Matched against resp.getType(): in the WeChat SDK, 1 marks an auth (login) response and 2 a
     * send-message (share) response.
     */
    private final static int TYPE_LOGIN = 1;
    private final static int TYPE_SHARE = 2;

    /**
     * WeChat starts this activity with the result in its intent; handleIntent parses it and calls
     * back onReq or onResp on this handler.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getApp().getWechat().getIwxapi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this delivery rather than the
        // first one when the activity is reused.
        setIntent(intent);
        App.getApp().getWechat().getIwxapi().handleIntent(intent, this);
    }

    /**
     * Requests sent from WeChat into the app are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cleared first so a label from an earlier response never carries over.
        result = "";
        int type = resp.getType();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = errcode_success;
                if (type == TYPE_LOGIN) {
                    result = "登录" + result;
                    // For type 1 the response is a SendAuth.Resp, whose code is the one-time
                    // authorization code.
                    code = ((SendAuth.Resp) resp).code;
                    // The code is only stored on the shared wechat helper, not exchanged here, and
                    // the activity closes at once.
                    App.getApp().getWechat().setCode(code);
                    finish();
                } else if (type == TYPE_SHARE) {
                    result = "分享" + result;
                    // The share type was set by the caller before sharing; "signin_add" routes the
                    // share to the make-up sign-in request instead of the share reward.
                    if ("signin_add".equals(App.getApp().getWechat().getShareType())) {
                        getPatchsigin();
                    } else {
                        shareapp();
                    }
                }
                // Reset after the branch has read it, so the next share starts with no type; the
                // request already started does not read it again.
                App.getApp().getWechat().setShareType("");
                break;
            // Cancel shows a toast only for shares; a cancelled login just closes.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = errcode_cancel;
                if (type == TYPE_LOGIN) {
                    result = "登录" + result;
                } else if (type == TYPE_SHARE) {
                    result = "分享" + result;
                    toast(result);
                }
                App.getApp().getWechat().setShareType("");
                finish();
                break;
            // Denied, unsupported and unknown codes all clear the share type and close without
            // telling the user.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = errcode_deny;
                App.getApp().getWechat().setShareType("");
                finish();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = errcode_unsupported;
                App.getApp().getWechat().setShareType("");
                finish();
                break;
            default:
                result = errcode_unknown;
                App.getApp().getWechat().setShareType("");
                finish();
                break;
        }
    }

    /**
     * Reports a completed share for the logged-in user and applies any reward; without a login
     * there is no session to send, so it closes at once.
     */
    private void shareapp() {
        if (!UserManager.getUserManager().isLogin()) {
            finish();
            return;
        }
        UserInfo userInfo = UserManager.getUserManager().getUserInfo();
        String sessionid = userInfo.getSessionid();
        long useriid = userInfo.getUseriid();
        // Body is {sessionid, useriid} as a JSON string, the same shape getPatchsigin sends.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("useriid", useriid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        Log.i(content);

        // The Handler is built on the calling main thread, so handleMessage runs there and may
        // show toasts and call finish.
        HttpManager.getInstance().postString("shareapp", content, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String back = msg.obj.toString();
                    Log.i(back);
                    JSONObject jsonObject = new JSONObject(back);
                    // Reply code c: 0 is success, 6 means the session was taken by a login on
                    // another device, anything else carries a message in des. Example:
                    // {"c":0,"goldget":10,"gold":110} toasts a gain of 10, sets gold to 110 and
                    // leaves taskmask alone.
                    if (jsonObject.has("c") && jsonObject.getInt("c") == 0) {
                        if (jsonObject.has("goldget") && jsonObject.getInt("goldget") != 0) {
                            toast("获取了" + jsonObject.getString("goldget") + "金币");
                        }
                        // Zero counts as absent here, so this reply never sets gold or taskmask to
                        // 0.
                        if (jsonObject.has("gold") && jsonObject.getInt("gold") != 0) {
                            App.getApp().getPersonalInfo().setGold(jsonObject.getInt("gold"));
                        }
                        if (jsonObject.has("taskmask") && jsonObject.getInt("taskmask") != 0) {
                            App.getApp().getPersonalInfo().setTaskmask(jsonObject.getInt("taskmask"));
                        }
                        UserManager.getUserManager().refreshView("all_view");
                    } else if (jsonObject.has("c") && jsonObject.getInt("c") == 6) {
                        toast("该账号在其它设备号登陆，请重新登陆");
                        // Marks the user logged out and opens the login screen so they can sign in
                        // again.
                        UserManager.getUserManager().setLoginStatus(false);
                        IntentUtils.loginActivity(WXEntryActivity.this);
                        UMeng.onUserEvent(WXEntryActivity.this, "login_btn");
                    } else {
                        String des = jsonObject.getString("des");
                        toast(des);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the activity closes whether the reply parsed or threw,
                // for example on a null msg.obj.
                finish();
            }
        });
    }

    /**
     * Claims a make-up sign-in after a share made for that purpose; the reply updates the sign-in
     * mask, sign-in count and gold.
     */
    private void getPatchsigin() {
        UserInfo userInfo = UserManager.getUserManager().getUserInfo();
        String sessionid = userInfo.getSessionid();
        long useriid = userInfo.getUseriid();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("useriid", useriid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        Log.i(content);

        HttpManager.getInstance().postString("patchsigin", content, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String back = msg.obj.toString();
                    Log.i(back);
                    JSONObject jsonObject = new JSONObject(back);
                    // A reply with no c key changes nothing and only closes.
                    if (jsonObject.has("c")) {
                        if (jsonObject.getInt("c") == 0) {
                            PersonalInfo personalInfo = App.getApp().getPersonalInfo();
                            // With no personal info loaded the fields are skipped, but the gold
                            // toast and view refresh still run.
                            if (personalInfo != null) {
                                if (jsonObject.has("siginmask")) {
                                    personalInfo.setSiginmask(jsonObject.getInt("siginmask"));
                                }
                                if (jsonObject.has("sigincnt")) {
                                    personalInfo.setSigincnt(jsonObject.getInt("sigincnt"));
                                }
                                // Unlike shareapp, gold is applied here even when it is 0.
                                if (jsonObject.has("gold")) {
                                    personalInfo.setGold(jsonObject.getInt("gold"));
                                }
                                // Marks the make-up sign-in as used once the server accepts it.
                                App.getApp().getPersonalInfo().setPatchsigin(1);
                            }
                            if (jsonObject.has("goldget") && jsonObject.getInt("goldget") != 0) {
                                toast("获取了" + jsonObject.getString("goldget") + "金币");
                            }
                            UserManager.getUserManager().refreshView("all_view");
                        } else if (jsonObject.has("c") && jsonObject.getInt("c") == 6) {
                            toast("该账号在其它设备号登陆，请重新登陆");
                            UserManager.getUserManager().setLoginStatus(false);
                            IntentUtils.loginActivity(WXEntryActivity.this);
                            UMeng.onUserEvent(WXEntryActivity.this, "login_btn");
                        } else {
                            String des = jsonObject.getString("des");
                            toast(des);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    private void toast(String text) {
        Toast.makeText(WXEntryActivity.this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * First step of the token chain: exchanges the auth code, stores the tokens in the fields and
     * passes refresh_token on. A parse failure or null reply closes the activity; on success,
     * closing is left to later steps.
     */
    private void getAccessToken(final String code) {
        // 获取授权
        App.getApp().getWechat().getAccessToken(code, new Handler() {
            public void handleMessage(Message msg) {
                try {
                    String back = msg.obj.toString();
                    Log.i(back);
                    WXAccessTokenBean wxAccessTokenBean = Utils.gson.fromJson(back, new TypeToken<WXAccessTokenBean>() {
                    }.getType());
                    access_token = wxAccessTokenBean.getAccess_token();
                    refresh_token = wxAccessTokenBean.getRefresh_token();
                    openid = wxAccessTokenBean.getOpenid();
                    refreshToken(refresh_token);
                } catch (Exception e) {
                    finish();
                }
            }
        });
    }

    /**
     * Second step: refreshes with the given token, saves the new access and refresh tokens in App
     * under fixed keys, then asks for the user info.
     */
    private void refreshToken(String token) {
        App.getApp().getWechat().refreshToken(token, new Handler() {
            public void handleMessage(android.os.Message msg) {
                try {
                    String back = msg.obj.toString();
                    Log.i(back);
                    WXAccessTokenBean wxAccessTokenBean = Utils.gson.fromJson(back, new TypeToken<WXAccessTokenBean>() {
                    }.getType());
                    access_token = wxAccessTokenBean.getAccess_token();
                    refresh_token = wxAccessTokenBean.getRefresh_token();
                    openid = wxAccessTokenBean.getOpenid();
                    App.getApp().put("refresh_token", refresh_token);
                    App.getApp().put("access_token", access_token);
                    getWXUserinfo(access_token, openid);
                } catch (Exception e) {
                    finish();
                }
            }
        });
    }

    private void getWXUserinfo(String access_token, String openid) {
        // A null or empty token or openid skips the request, and this method then does not finish
        // the activity.
        if (access_token == null || openid == null || "".equals(access_token) || "".equals(openid)) {
            return;
        }
        // 获取用户信息
        App.getApp().getWechat().getUserinfo(access_token, openid, new Handler() {
            public void handleMessage(android.os.Message msg) {
                try {
                    String back = msg.obj.toString();
                    Log.i(back);
                    // The parsed profile is handed to the wechat helper; a parse failure is
                    // swallowed and the activity still closes.
                    WXUserinfo wxUserInfo = Utils.gson.fromJson(back, new TypeToken<WXUserinfo>() {
                    }.getType());
                    App.getApp().getWechat().setmWxUserinfo(wxUserInfo);
                } catch (Exception e) {
                }
                finish();
            }
        });
    }
}
