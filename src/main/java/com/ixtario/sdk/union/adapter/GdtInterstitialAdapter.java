/*
 * Loads a GDT unified interstitial and shows it on receipt. process builds the ad with the
 * container's context cast to Activity and maps receipt, no-ad, exposure, close and click onto the
 * BaseAdapter relays. It then starts loading; opened and left-application events are ignored, and
 * destroy releases the ad.
 */
package com.ixtario.sdk.union.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ixtario.sdk.common.Logs;
import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public final class GdtInterstitialAdapter extends InterstitialAdapterBase {
    /**
     * The receive callback shows whatever this field holds, so a later process call redirects an
     * earlier listener's show to the newer ad.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "广点通-插屏";
    }

    @SuppressWarnings("all")
    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void process(ViewGroup container, final AdInfo adInfo, final AdCode code) {
        // A non-Activity context fails here with ClassCastException before any load starts.
        interstitialAd = new UnifiedInterstitialAD((Activity) container.getContext(), code.getAppid(), code.getAdid(),
                new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {

                        // Receipt maps to ready, and the received ad is shown.
                        GdtInterstitialAdapter.this.onADReady();
                        interstitialAd.show();
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        // The reason is only logged; onNoAD passes none on to the listener.
                        Logs.info(null, error.getErrorMsg());
                        GdtInterstitialAdapter.this.onNoAD();
                    }

                    @Override
                    public void onADExposure() {
                        // Display tracking is tied to exposure rather than to receipt.
                        GdtInterstitialAdapter.this.onADShow(adInfo);
                    }

                    @Override
                    public void onADClosed() {
                        GdtInterstitialAdapter.this.onADClosed();
                    }

                    @Override
                    public void onADClicked() {
                        GdtInterstitialAdapter.this.onADClicked(adInfo);
                    }

                    @Override
                    public void onADOpened() {

                    }

                    @Override
                    public void onADLeftApplication() {

                    }
                }
        );
        interstitialAd.loadAD();
    }
}
