// Stand-in for the outside XW offerwall SDK's settings: it keeps what it is given; the offerwall itself is not here.
package com.ixtario.sdk.task.util;

import android.content.Context;
import android.util.Log;

public final class SdkConfig {
    private static SdkConfig instance;

    private String appId;
    private String userId;
    private int mode;
    private String title;

    public static synchronized SdkConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public void init(String appId, String secret, String userId) {
        this.appId = appId;
        this.userId = userId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void jumpToAd() {
        Log.i("SdkConfig", "offerwall not available here (app " + appId + ", user " + userId + ", mode " + mode + ")");
    }
}
