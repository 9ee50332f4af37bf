/*
 * Loads a splash ad through the com.bytedance.sdk.openadsdk SDK and adds its view to the container
 * once it is loaded. Clicks and shows go to the base callbacks, and a skip goes straight to the
 * listener's onADSkip. The countdown ending goes to onADClosed, and both errors and load timeouts
 * go to onADError.
 */
package com.ixtario.sdk.union.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.ixtario.sdk.union.factory.TTAdFactory;
import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public final class CsjSplashAdapter extends SplashAdapterBase {

    public CsjSplashAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "穿山甲-开屏";
    }

    @Override
    public void process(final ViewGroup container, final AdInfo info, AdCode code) {
        // 创建TTAdNative对象,用于调用广告请求接口
        TTAdNative ttAdNative = TTAdFactory.createTTAdNative(container.getContext(), code.getAppid());
        DisplayMetrics metrics = container.getResources().getDisplayMetrics();
        // The accepted image size is the full display in pixels, not dp, e.g. 1080 x 2340 on a
        // screen of that size.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(code.getAdid()).setSupportDeepLink(true)
                .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels).build();
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                onADError(message);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // A null ad returns without any callback.
                if (ttSplashAd == null) {
                    return;
                }
                onADReady();
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        onADClicked(info);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        onADShow(info);
                    }

                    @Override
                    public void onAdSkip() {
                        // A skip bypasses the base class and reaches the listener only if one is
                        // set.
                        if (getListener() != null) getListener().onADSkip();
                    }

                    @Override
                    public void onAdTimeOver() {
                        onADClosed();
                    }
                });
                View view = ttSplashAd.getSplashView();
                // The container is not cleared first, so the splash view is appended after any
                // existing children. It is added at load time, with no separate render step.
                container.addView(view);
            }

            @Override
            public void onTimeout() {
                onADError("广告加载超时");
            }
        });
    }
}
