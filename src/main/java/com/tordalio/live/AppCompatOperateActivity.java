/*
 * Adds shared helpers for AppCompat screens: a waiting view created on demand, a status bar color,
 * and three server requests made through HttpManager. Each request takes a Handler bound to the
 * calling thread's looper, which parses the reply. checkVersionUpdate compares the server version
 * with App's version name. The two time requests read field t when c is 0. getUserInfo posts the
 * stored session to refresh App's PersonalInfo, or clears the login state on code 6. The lifecycle
 * hooks are empty defaults, so subclasses override only what they need.
 */
package com.tordalio.live;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.impl.Callback;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.model.Result;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.util.Eyes;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.Log;
import com.tordalio.live.util.Utils;
import com.tordalio.live.widget.WaitingView;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public abstract class AppCompatOperateActivity extends AppCompatBaseActivity {

    /**
     * When true, a check that finds no newer version shows a toast. When false, an up-to-date
     * result shows nothing.
     */
    protected boolean updateVersion = false;

    protected WaitingView mWaitingView;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWindow() {
        Eyes.setStatusBarColor(this, 0xffffAE00);
    }

    @Override
    protected void setListener() {
    }

    /**
     * The view is created on first use and then reused, so repeated calls show the same view
     * instead of creating new ones. hideWaiting does nothing before the first show.
     */
    protected void showWaiting() {
        if (mWaitingView == null) {
            mWaitingView = new WaitingView(this);
        }
        mWaitingView.show();
    }

    protected void hideWaiting() {
        if (mWaitingView != null) {
            mWaitingView.hide();
        }
    }

    protected void checkVersionUpdate() {
        // Handler(Looper.myLooper()) ties the reply to the calling thread's looper. On a thread
        // without a looper, myLooper returns null and the Handler constructor throws, so call this
        // from a looper thread such as the main one.
        HttpManager.getInstance().get("newver?channelid=" + App.getAppMetaData(getApplicationContext(), "UMENG_CHANNEL"), new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String result = msg.obj.toString();

                    Log.i(result);
                    // what 404 marks a failed request. The body has already been logged, but
                    // nothing else happens.
                    if (msg.what == 404) {
                        return;
                    }

                    Result newVersion = Utils.gson.fromJson(result,
                            new TypeToken<Result>() {
                            }.getType());

                    // Only c equal to 0 counts as a valid reply. When Utils.isNewerVersion says
                    // the server's ver is newer than the local version name, the update screen
                    // opens with the whole Result.
                    if (newVersion != null && newVersion.getC() == 0) {
                        if (Utils.isNewerVersion(newVersion.getVer(), App.getApp().getVerName())) {
                            IntentUtils.versionUpdating(AppCompatOperateActivity.this,  newVersion);
                        } else {
                            if (updateVersion) {
                                toast("已是最新版本");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse or null failure while handling the reply is printed and dropped,
                    // so it never reaches the screen.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hands t to callback only when the reply has c equal to 0 and a t field. On any other reply,
     * or on an exception, the callback is never called, so callers must not depend on it running.
     */
    protected void getTime(final Callback callback) {
        HttpManager.getInstance().get("gettime", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String result = msg.obj.toString();
                    Log.i(result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("c") && jsonObject.getInt("c") == 0 && jsonObject.has("t")) {
                        long t = jsonObject.getLong("t");
                        callback.call(t);
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Makes the same request as getTime, but stores t in App instead of calling back. Any failure
     * leaves the stored time as it was.
     */
    protected void getCurrentTime() {
        HttpManager.getInstance().get("gettime", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String result = msg.obj.toString();
                    Log.i(result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("c") && jsonObject.getInt("c") == 0 && jsonObject.has("t")) {
                        long t = jsonObject.getLong("t");
                        App.getApp().setCurrentTime(t);
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Reads the session id and useriid from UserManager's current UserInfo and posts them as a
     * JSON body.
     */
    protected void getUserInfo(final Callback callback) {
        UserInfo userInfo = UserManager.getUserManager().getUserInfo();
        String sessionid = userInfo.getSessionid();
        long userIid = userInfo.getUseriid();

        JSONObject postJson = new JSONObject();
        try {
            postJson.put("sessionid", sessionid);
            postJson.put("useriid", userIid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String postContent = postJson.toString();
        // On what 404 the reply is ignored. On c 0, the PersonalInfo is tagged net_data and stored
        // in App together with the raw JSON. On c 6, the login status is cleared and a toast asks
        // the user to log in again. Other codes and exceptions never call the callback.
        HttpManager.getInstance().postString("getuserinfo", postContent, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String result = msg.obj.toString();
                    Log.i(result);
                    if (msg.what == 404) {
                        return;
                    }
                    PersonalInfo personalInfo = Utils.gson.fromJson(result,
                            new TypeToken<PersonalInfo>() {
                            }.getType());

                    if (personalInfo != null && personalInfo.getC() == 0) {
                        personalInfo.setFrom("net_data");
                        App.getApp().setPersonalInfo(personalInfo, result, "OperateActivity=sessionid和useriid，获取用户信息");
                        // callback may be null. Success passes the PersonalInfo, and code 6 passes
                        // null.
                        if (callback != null) {
                            callback.call(personalInfo);
                        }
                    } else if (personalInfo != null && personalInfo.getC() == 6) {
                        UserManager.getUserManager().setLoginStatus(false);
                        toast("该账号在其它设备号登陆，请重新登陆");
                        if (callback != null) {
                            callback.call(null);
                        }
                    }

                } catch (Exception e) {
                }
            }
        });
    }
}
