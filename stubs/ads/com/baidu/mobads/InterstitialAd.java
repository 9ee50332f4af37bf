// Stand-in for the Baidu ad SDK: an interstitial that loads nothing and reports "no ad" to its listener.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private InterstitialAdListener listener;

    public static void setAppSid(Context context, String sid) {
    }

    public InterstitialAd(Context context, String adPlaceId) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub, loading fetches nothing: it posts onAdFailed to the main looper for whichever
     * listener is set when the post runs. The Baidu SDK instead requests an ad and can report it
     * ready.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailed("no ad: ad SDK not available");
        });
    }

    /**
     * Showing also only reports a failure here, and nothing is displayed.
     */
    public void showAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailed("no ad: ad SDK not available");
        });
    }

    public void destroy() {
        listener = null;
    }
}
