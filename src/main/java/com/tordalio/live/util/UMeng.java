/*
 * Forwards analytics calls to the Umeng SDK behind one static switch, openUMeng. When the switch
 * is false, every method returns without doing anything. init and initConfig set up the SDK, the
 * onResume/onPause and onPageStart/onPageEnd pairs record screen time, the onEvent overloads
 * record custom events, and onProfileSignIn/onProfileSignOff tie later events to an account.
 */
package com.tordalio.live.util;

import android.app.Activity;
import android.content.Context;

import com.tordalio.live.common.UserManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UMeng {

    public static final String appkey = "YOUR_UMENG_APPKEY";
    public static final String pushSecret = "";

    /**
     * Public, mutable and read on every call. Turning it off stops later calls but does not undo
     * an earlier init.
     */
    public static boolean openUMeng = true;

    public static void init(Context mContext) {
        if (openUMeng) {
            UMConfigure.init(mContext, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
        }
    }

    public static void initConfig(Context mContext) {
        if (openUMeng) {
            // Run when openUMeng is true. It disables the SDK's console log, then sets encryption
            // and the normal scenario type.
            UMConfigure.setLogEnabled(false); // 选择false关闭Log

            // 设置是否对日志信息进行加密：true 加密，false 非加密
            UMConfigure.setEncryptEnabled(true);
            // 设置场景类型
            MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        }
    }

    /**
     * 手动页面采集调用
     */
    public static void onResume(Activity activity) {

        if (openUMeng) {
            // Must be paired with onPause, each called from the Activity lifecycle method of the
            // same name.
            MobclickAgent.onResume(activity);
        }
    }

    /**
     * 手动页面采集调用
     */
    public static void onPause(Activity activity) {
        if (openUMeng) {
            MobclickAgent.onPause(activity);
        }
    }

    /**
     * 手动页面采集调用
     *
     * @param viewName 页面名称
     */
    public static void onPageStart(String viewName) {
        if (openUMeng) {
            // Each onPageStart needs a matching onPageEnd with the same viewName, or that page's
            // time is not closed.
            MobclickAgent.onPageStart(viewName);
        }
    }

    /**
     * 手动页面采集调用
     *
     * @param viewName 页面名称
     */
    public static void onPageEnd(String viewName) {
        if (openUMeng) {
            MobclickAgent.onPageEnd(viewName);
        }
    }

    public static void onUserEvent(Context mContext, String event) {
        if (openUMeng) {
            HashMap<String, String> map = new HashMap<>();

            // The event name doubles as the map key, with the current user's id as its value. For
            // example, event "share" records {"share": userId}.
            map.put(event, UserManager.getUserManager().getUserId());

            MobclickAgent.onEvent(mContext, event, map);
        }
    }

    public static void onEvent(Context mContext, String eventName, Map<String, String> map) {
        if (openUMeng) {
            MobclickAgent.onEvent(mContext, eventName, map);
        }
    }

    public static void onEvent(Context mContext, String eventName) {
        if (openUMeng) {
            MobclickAgent.onEvent(mContext, eventName);
        }
    }

    /**
     * 自定义事件带标签统计
     */
    public static void onEvent(Context mContext, String eventName, String trackLabel) {
        if (openUMeng) {
            MobclickAgent.onEvent(mContext, eventName, trackLabel);
        }
    }

    public static void onEvent(Context mContext, String eventName, Map<String, String> map, int du) {

        if (openUMeng) {
            // du is sent as the numeric value of a computed event, alongside the map's attributes.
            MobclickAgent.onEventValue(mContext, eventName, map, du);
        }
    }

    /**
     * 调用此方法设置统计账号
     *
     * @param id 统计账号
     */
    public static void onProfileSignIn(String id) {
        if (openUMeng) {
            MobclickAgent.onProfileSignIn(id);
        }
    }

    public static void onProfileSignIn(String provider, String userID) {
        if (openUMeng) {
            // provider names the account source, and userID is the account within that source.
            MobclickAgent.onProfileSignIn(provider, userID);
        }
    }

    public static void onProfileSignOff() {
        if (openUMeng) {
            // Ends the account association set by onProfileSignIn, so later events are no longer
            // tied to it.
            MobclickAgent.onProfileSignOff();
        }
    }
}
