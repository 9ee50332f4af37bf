/*
 * Adapts the core SDK's InterstitialADView for the aggregator. process creates the view on the
 * container with the app id, ad id and a listener that forwards every core event one to one onto
 * the BaseAdapter relays, then calls loadAD. destroy runs the superclass step and then releases
 * the view.
 */
package com.ixtario.sdk.union.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixtario.sdk.callback.InterstitialADListener;
import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.ixtario.sdk.widget.InterstitialADView;

public final class IxtarioInterstitialAdapter extends InterstitialAdapterBase {
    private InterstitialADView interstitialView;

    public IxtarioInterstitialAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "Ixtario-插屏";
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialView != null) {
            interstitialView.destroy();
        }
    }

    @Override
    public void process(ViewGroup container, final AdInfo adInfo, final AdCode code) {
        // Nothing here calls a show method, unlike the Baidu and GDT interstitial adapters;
        // display is left to the view.
        interstitialView = new InterstitialADView(container, code.getAppid(), code.getAdid(), new InterstitialADListener() {
            @Override
            public void onADReady() {
                IxtarioInterstitialAdapter.this.onADReady();
            }

            @Override
            public void onNoAD(String reason) {
                // The no-ad reason is discarded because the relay takes no argument.
                IxtarioInterstitialAdapter.this.onNoAD();
            }

            @Override
            public void onADError(String error) {
                IxtarioInterstitialAdapter.this.onADError(error);
            }

            @Override
            public void onADShow() {
                IxtarioInterstitialAdapter.this.onADShow(adInfo);
            }

            @Override
            public void onADClosed() {
                IxtarioInterstitialAdapter.this.onADClosed();
            }

            @Override
            public void onADClicked() {
                IxtarioInterstitialAdapter.this.onADClicked(adInfo);
            }
        });
        interstitialView.loadAD();
    }
}
