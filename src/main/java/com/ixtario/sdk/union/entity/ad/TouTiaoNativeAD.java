/*
 * Wraps a TouTiao feed ad together with the server's AdInfo, a prepared ad view, a creative view
 * and a listener. Rendering puts the ad view in the container and registers the container with the
 * feed ad for interaction. The ad network's click and show callbacks then start a GET to the
 * AdInfo click or display URL and ignore its reply, after which they notify the listener.
 */
package com.ixtario.sdk.union.entity.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.ixtario.sdk.common.Http;
import com.ixtario.sdk.common.Logs;
import com.ixtario.sdk.union.callback.NativeADListener;
import com.ixtario.sdk.union.entity.AdInfo;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.Collections;

public final class TouTiaoNativeAD implements INativeAD {
    private TTFeedAd feedAd;
    private NativeADListener listener;
    private View creativeView;
    private View adView;
    private AdInfo adInfo;

    public TouTiaoNativeAD(@NonNull TTFeedAd feedAd, AdInfo adInfo, View adView, View creativeView, NativeADListener listener) {
        this.feedAd = feedAd;
        this.listener = listener;
        this.adView = adView;
        this.creativeView = creativeView;
        this.adInfo = adInfo;
    }

    @Override
    public View getADView() {
        return this.adView;
    }

    @Override
    public void render(@NonNull ViewGroup container) {
        // Without the feed ad or the ad view there is nothing to show or register, so render
        // returns and the container keeps its old content.
        if (feedAd == null || adView == null) {
            return;
        }
        container.removeAllViews();
        container.addView(adView);
        // Registration covers the container, with adView as the click view and creativeView as the
        // creative view.
        this.feedAd.registerViewForInteraction(container, Collections.singletonList(getADView()), Collections.singletonList(creativeView), new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Logs.info(null, "TTNativeAD#onAdClicked");
                Context context = view.getContext();
                // Reports the click to the server; both the response and any network error are
                // ignored, so the listener is told either way.
                Http.get(context, adInfo.getClickUrl(), new Http.Callback() {
                    @Override
                    public void onResponse(String data) {

                    }

                    @Override
                    public void onError(Http.NetWorkError error) {

                    }
                });
                // The listener may be null; the click is still reported to the server.
                if (listener != null) {
                    listener.onADClicked();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Logs.info(null, "TTNativeAD#onAdCreativeClick");
                // A creative click is handled as a plain click, so it also hits the click URL and
                // raises onADClicked once per event.
                onAdClicked(view, ad);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // This callback receives no view, so the context is taken from adView.
                Context context = adView.getContext();
                Http.get(context, adInfo.getDisplayUrl(), new Http.Callback() {
                    @Override
                    public void onResponse(String data) {

                    }

                    @Override
                    public void onError(Http.NetWorkError error) {

                    }
                });
                if (listener != null) {
                    listener.onADShow();
                }
            }
        });
    }
}
