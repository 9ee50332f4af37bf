// Stand-in for the ByteDance CSJ ad SDK: makes loaders that load nothing and report "no ad" through onError, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdManager {
    /** The CSJ code for "no ad to return". */
    private static final int NO_AD = 20001;

    String appId;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                noAd(slot, listener);
            }

            @Override
            public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                noAd(slot, listener);
            }

            @Override
            public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
                noAd(slot, listener);
            }

            @Override
            public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
                noAd(slot, listener);
            }
        };
    }

    private void noAd(final AdSlot slot, final TTAdNative.ErrorListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, "no ad: ad SDK not available (app " + appId + ", code " + slot.codeId + ")");
            }
        });
    }
}
