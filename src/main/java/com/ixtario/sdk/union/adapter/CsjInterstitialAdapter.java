/*
 * Follows the same flow as the banner adapter but goes through loadInteractionExpressAd. process
 * clears the container, requests one express ad sized to the screen width, attaches an interaction
 * listener to the first loaded ad and renders it. A rendered view is added to the container with
 * params taken from the size info. Load and render errors go to onADError, and destroy does
 * nothing.
 */
package com.ixtario.sdk.union.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtario.sdk.common.Logs;
import com.ixtario.sdk.union.factory.LayoutParamsFactory;
import com.ixtario.sdk.union.factory.TTAdFactory;
import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public final class CsjInterstitialAdapter extends InterstitialAdapterBase {
    public CsjInterstitialAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "穿山甲-插屏";
    }

    @Override
    public void process(final ViewGroup container, final AdInfo info, AdCode adCode) {
        container.removeAllViews();
        TTAdNative ttAdNative = TTAdFactory.createTTAdNative(container.getContext(), adCode.getAppid());
        DisplayMetrics metrics = container.getResources().getDisplayMetrics();
        // These params are not used for the request; they only place the rendered view in the
        // container.
        final FrameLayout.LayoutParams layoutParams = LayoutParamsFactory.getLayoutParam(container.getContext(), info.getSizeInfo());
        // The width is the full screen width in dp, e.g. 1080 px at density 2.75 gives about
        // 392.7. The height is passed as 0f instead of being taken from the size info.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adCode.getAdid()).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(metrics.widthPixels / metrics.density, 0f)
                .build();
        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                onADError(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list returns without calling any callback, so neither onNoAD nor
                // onADError is reported for it.
                if (list == null || list.size() == 0) return;
                // Readiness is reported on load, before render() runs.
                onADReady();
                TTNativeExpressAd ad = list.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        onADClicked(info);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        onADShow(info);
                    }

                    @Override
                    public void onRenderFail(View view, String message, int errorCode) {
                        Logs.error(null, message);
                        onADError(message);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Logs.info(null, "render success" + view.getClass().getName());
                        container.addView(view, layoutParams);
                    }
                });
                ad.render();
            }
        });
    }

    @Override
    public void destroy() {

    }
}
