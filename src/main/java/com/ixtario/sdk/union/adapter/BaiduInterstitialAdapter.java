/*
 * Loads a Baidu interstitial and displays it as soon as it is ready, so callers never call show
 * themselves. process registers the app id and creates the ad. It then maps ready, present,
 * dismiss, failure and click onto the BaseAdapter relays and starts the load.
 */
package com.ixtario.sdk.union.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

public final class BaiduInterstitialAdapter extends InterstitialAdapterBase {
    /**
     * The ready callback reads this field, not a captured local, so it shows whichever ad the
     * latest process call created.
     */
    private InterstitialAd interstitialAd;

    public BaiduInterstitialAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "百度-插屏";
    }

    @SuppressWarnings({"all"})
    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void process(final ViewGroup container, final AdInfo adInfo, AdCode code) {
        InterstitialAd.setAppSid(container.getContext(), code.getAppid());
        interstitialAd = new InterstitialAd(container.getContext(), code.getAdid());
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                // Ready is reported before showAd, so the click guard is cleared before the ad can
                // be tapped.
                BaiduInterstitialAdapter.this.onADReady();
                interstitialAd.showAd((Activity) container.getContext());
            }

            @Override
            public void onAdPresent() {
                BaiduInterstitialAdapter.this.onADShow(adInfo);
            }

            @Override
            public void onAdDismissed() {
                // Dismissal maps to onADClosed; this ad type raises no separate skip event.
                BaiduInterstitialAdapter.this.onADClosed();
            }

            @Override
            public void onAdFailed(String reason) {
                BaiduInterstitialAdapter.this.onADError(reason);
            }

            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                BaiduInterstitialAdapter.this.onADClicked(adInfo);
            }
        });
        // The ad is shown once it is ready; a context that is not an Activity throws
        // ClassCastException there.
        interstitialAd.loadAd();
    }
}
