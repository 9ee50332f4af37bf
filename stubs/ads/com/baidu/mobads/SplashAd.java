// Stand-in for the Baidu ad SDK: a splash that loads nothing and reports "no ad" to its listener.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    private static String appSid;
    private SplashLpCloseListener listener;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public SplashAd(Context context, ViewGroup container, SplashLpCloseListener listener, final String adPlaceId) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (SplashAd.this.listener != null) {
                    SplashAd.this.listener.onAdFailed("no ad: ad SDK not available (place " + adPlaceId + ")");
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
