/*
 * Base of the fragments. onCreateView inflates getViewID() into rootView and then runs initView,
 * setListener and initData in that order, so setListener can use the views found in initView and
 * initData can rely on both. start and stop do nothing unless overridden. getTime and getUserInfo
 * post a request through HttpManager, and a Handler created on the calling thread parses the JSON
 * reply. The Callback is called only in the cases described for each method.
 */
package com.tordalio.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.impl.Callback;
import com.tordalio.live.model.PersonalInfo;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.Utils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * Base of the tab fragments: inflates getViewID(), then runs initView, setListener and initData,
 * like BaseActivity. start() and stop() are called by MainActivity when the tab is shown or left.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getViewID(), container, false);
        initView();
        setListener();
        initData();
        return rootView;
    }

    /**
     * An unchecked cast, so the caller's type has to match the view with that id or the assignment
     * throws ClassCastException. It works only after onCreateView has set rootView.
     */
    protected <T extends View> T getView(int id) {
        return (T) rootView.findViewById(id);
    }

    public void start() {
    }

    public void stop() {
    }

    protected void toast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    protected void toast(int stringId) {
        Toast.makeText(getContext(), stringId, Toast.LENGTH_LONG).show();
    }

    /**
     * 服务器时间：callback gets the Long "t" in seconds; nothing on failure.
     */
    protected void getTime(final Callback callback) {
        // "gettime" does not start with http, so HttpManager puts API.baseUrl in front of it.
        HttpManager.getInstance().get("gettime", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    // For example, {"c":0,"t":123} calls back with 123L. A nonzero c, a missing t
                    // or a parse error calls nothing, because the catch swallows the exception.
                    if (jsonObject.has("c") && jsonObject.getInt("c") == 0 && jsonObject.has("t")) {
                        long time = jsonObject.getLong("t");
                        callback.call(time);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * sessionid和useriid，获取用户信息. callback gets the PersonalInfo, or null when the session
     * was taken over on another device (c == 6); nothing on other failures.
     */
    protected void getUserInfo(final Callback callback) {
        UserInfo userInfo = UserManager.getUserManager().getUserInfo();
        JSONObject json = new JSONObject();
        try {
            json.put("sessionid", userInfo.getSessionid());
            json.put("useriid", userInfo.getUseriid());
        } catch (Exception e) {
            // A failed put is only logged, and the request still goes out with whatever was added.
            e.printStackTrace();
        }
        HttpManager.getInstance().postString("getuserinfo", json.toString(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String result = msg.obj.toString();
                    // A 404 answer returns without calling the callback.
                    if (msg.what == 404) {
                        return;
                    }
                    // The anonymous TypeToken subclass keeps the PersonalInfo type for Gson at
                    // runtime.
                    PersonalInfo personalInfo = Utils.gson.fromJson(result, new TypeToken<PersonalInfo>() {
                    }.getType());
                    if (personalInfo != null && personalInfo.getC() == 0) {
                        // Marks the profile as coming from the server before App stores it along
                        // with the raw JSON.
                        personalInfo.setFrom("net_data");
                        App.getApp().setPersonalInfo(personalInfo, result, "BaseFragment=sessionid和useriid，获取用户信息");
                        callback.call(personalInfo);
                    } else if (personalInfo != null && personalInfo.getC() == 6) {
                        // The stored login flag is cleared too, so the app also starts logged out
                        // next time. Callers have to handle the null that follows.
                        UserManager.getUserManager().setLoginStatus(false);
                        toast("该账号在其它设备号登陆，请重新登陆");
                        callback.call(null);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void initData();

    /**
     * The layout resource that onCreateView inflates into rootView.
     */
    protected abstract int getViewID();
}
