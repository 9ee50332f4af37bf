// Stand-in for the Baidu ad SDK: a splash that loads nothing and reports "no ad" to its listener.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    private SplashLpCloseListener listener;

    public static void setAppSid(Context context, String sid) {
    }

    public SplashAd(Context context, ViewGroup container, SplashLpCloseListener listener, String adPlaceId) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) this.listener.onAdFailed("no ad: ad SDK not available");
        });
    }

    public void destroy() {
        listener = null;
    }
}
