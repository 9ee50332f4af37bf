// Stand-in for the Baidu ad SDK: an interstitial that loads nothing and reports "no ad" to its listener.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static String appSid;
    private final String adPlaceId;
    private InterstitialAdListener listener;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed("no ad: ad SDK not available (place " + adPlaceId + ")");
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
