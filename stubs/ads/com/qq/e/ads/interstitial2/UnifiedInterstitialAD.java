// Stand-in for the Tencent GDT ad SDK: an interstitial that loads nothing and reports "no ad" to its listener.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNoAD(new AdError("no ad: ad SDK not available"));
        });
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
