/*
 * Abstract base on BaseActivity that supplies empty initView, initData and setListener hooks, a
 * status-bar colour, a lazily made waiting overlay and shared server calls. Every call goes
 * through HttpManager with a Handler that receives the reply text in msg.obj. A reply code c of 0
 * counts as success and 6 as the session being taken over by another device. The user calls read
 * sessionid and useriid from UserManager. Their results land in App's shared state (cached
 * PersonalInfo, current time) or go to a Callback.
 */
package com.tordalio.live;

import android.os.Handler;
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
import com.tordalio.live.util.UMeng;
import com.tordalio.live.util.Utils;
import com.tordalio.live.widget.WaitingView;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public abstract class OperateActivity extends BaseActivity {

    /**
     * Created on the first showWaiting and reused after that; hideWaiting does nothing until then.
     */
    protected WaitingView mWaitingView;

    /**
     * When true, a check that finds no newer version tells the user so; when false, such a check
     * stays silent.
     */
    protected boolean updateVersion =false;
    @Override
    protected void initWindow() {
        // Sets the status bar to a fixed ARGB colour; subclasses can override initWindow to change
        // it.
        Eyes.setStatusBarColor(this,0XFFFFAE00);
    }

    /**
     * The three hooks are empty so subclasses override only what they need; the subclasses shown
     * here still call super first.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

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

    protected void checkVersionUpdate(){
        // The channel id is read from the app's UMENG_CHANNEL manifest meta-data and sent as a
        // query parameter.
        HttpManager.getInstance().get("newver?channelid="+App.getAppMetaData(getApplicationContext(),"UMENG_CHANNEL"), new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String json = msg.obj.toString();
                    Log.i(json);
                    // A what of 404 ends the handler before parsing, so no message is shown.
                    if(msg.what == 404){
                        return;
                    }
                    Result newVersion =  Utils.gson.fromJson(json,new TypeToken<Result>(){}.getType());
                    if (newVersion != null && newVersion.getC() == 0){
                        // Compares the server's ver with the installed version name; only a newer
                        // server version opens the update screen with the parsed Result.
                        if(Utils.isNewerVersion(newVersion.getVer(), App.getApp().getVerName())){
                            //下载
                            IntentUtils.versionUpdating(OperateActivity.this,newVersion);
                        }else{
                            if(updateVersion){
                                toast("已是最新版本");
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Makes the same gettime request as getCurrentTime, but hands t to callback instead of storing
     * it.
     */
    protected void getTime(final Callback callback){
        HttpManager.getInstance().get("gettime", new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String json = msg.obj.toString();
                    Log.i(json);
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.has("c")&&jsonObject.getInt("c") == 0 &&jsonObject.has("t")){
                        long time = jsonObject.getLong("t");
                        // callback runs only when c is 0 and t is present. Other replies and
                        // errors call nothing, so callers must not wait on it.
                        callback.call(time);
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * 从服务器获取当前时间
     */
    protected void getCurrentTime(){
        HttpManager.getInstance().get("gettime", new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String json = msg.obj.toString();
                    Log.i(json);
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.has("c")&&jsonObject.getInt("c") == 0 &&jsonObject.has("t")){
                        long time = jsonObject.getLong("t");
                        // Stores the server's t in App, where other code can read the current
                        // time.
                        App.getApp().setCurrentTime(time);
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * sessionid和useriid，获取用户信息
     */
    protected void getUserInfo(final Callback callback) {
        // callback may be null. On success it gets the parsed PersonalInfo and on code 6 it gets
        // null; on other codes, 404 or errors it is not called.
        UserInfo userInfo = UserManager.getUserManager().getUserInfo();
        String sessionid = userInfo.getSessionid();
        long useriid = userInfo.getUseriid();
        JSONObject json = new JSONObject();
        try {
            json.put("sessionid",sessionid);
            json.put("useriid",useriid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String postContent = json.toString();
        Log.i(postContent);
        HttpManager.getInstance().postString("getuserinfo", postContent, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String json = msg.obj.toString();
                    Log.i(json);
                    if(msg.what == 404){
                        return;
                    }
                    PersonalInfo personalInfo =  Utils.gson.fromJson(json,new TypeToken<PersonalInfo>(){}.getType());
                    if (personalInfo != null && personalInfo.getC() == 0){
                        // Tags the object as coming from the network before caching it with its
                        // raw json and a label.
                        personalInfo.setFrom("net_data");
                        App.getApp().setPersonalInfo(personalInfo,json,"OperateActivity=sessionid和useriid，获取用户信息");
                        if(callback!=null)
                            callback.call(personalInfo);
                    }else if (personalInfo != null && personalInfo.getC() ==6) {
                        //账号在其它设备登陆，请重新登陆
                        UserManager.getUserManager().setLoginStatus(false);
                        // Unlike the other handlers here, code 6 marks the user logged out without
                        // opening the login screen. callback gets null so the caller can react.
                        toast("该账号在其它设备号登陆，请重新登陆");
                        if(callback!=null)
                            callback.call(null);
                    }
                }catch (Exception e){
                }
            }
        });
    }

    /***
     * 输入邀请码
     */
    protected void getInvitationCode(String code) {

        // Posts code to the invited endpoint with the session fields. The reply handler expects
        // App's cached PersonalInfo to be present.
        UserInfo userInfo = UserManager.getUserManager().getUserInfo();

        String sessionid = userInfo.getSessionid();
        long useriid = userInfo.getUseriid();

        JSONObject data = new JSONObject();
        try {
            data.put("sessionid", sessionid);
            data.put("useriid", useriid);
            data.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String jsonData = data.toString();
        Log.i(jsonData);
        HttpManager.getInstance().postString("invited", jsonData, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String result = msg.obj.toString();
                    Log.i(result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("c") && jsonObject.getInt("c") == 0) {
                        // On success the cached profile is marked as invited, its balance is
                        // replaced if the reply has gold, the mine view is refreshed and this
                        // screen closes.
                        App.getApp().getPersonalInfo().setBinvited(1);
                        if (jsonObject.has("goldget") && jsonObject.getInt("goldget") != 0) {
                            toast("获取了" + jsonObject.getString("goldget") + "金币");
                        }
                        if (jsonObject.has("gold")) {
                            App.getApp().getPersonalInfo().setGold(jsonObject.getInt("gold"));
                        }
                        UserManager.getUserManager().refreshView("mine_view");
                        finish();
                    } else if (jsonObject.has("c") && jsonObject.getInt("c") == 6) {
                        toast("该账号在其它设备号登陆，请重新登陆");
                        UserManager.getUserManager().setLoginStatus(false);
                        IntentUtils.loginActivity(OperateActivity.this);
                        UMeng.onUserEvent(OperateActivity.this, "login_btn");

                    } else if (jsonObject.has("des")) {
                        toast(jsonObject.getString("des"));
                    }
                } catch (Exception e) {
                }
            }
        });

    }
}
