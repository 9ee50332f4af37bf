// Stand-in for the outside XW offerwall SDK's settings: the offerwall itself is not here, so jumpToAd only logs that.
package com.ixtario.sdk.task.util;

import android.content.Context;
import android.util.Log;

public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance(Context context) {
        return INSTANCE;
    }

    public void init(String appId, String secret, String userId) {
    }

    public void setMode(int mode) {
    }

    public void setTitle(String title) {
    }

    public void jumpToAd() {
        Log.i("SdkConfig", "offerwall not available here");
    }
}
