/*
 * Loads one banner through the com.bytedance.sdk.openadsdk SDK into the given container and passes
 * its lifecycle on to the base adapter's callbacks. process clears the container and sizes the
 * request from the container's size info, then waits for the load callback. The first returned ad
 * gets an interaction listener and is rendered, and only a successful render adds its view to the
 * container. Load and render failures both go to onADError, and an empty result goes to onNoAD.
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

public final class CsjBannerAdapter extends BaseBannerAdapter {

    public CsjBannerAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "穿山甲-Banner";
    }

    @Override
    public void process(final ViewGroup container, final AdInfo info, AdCode adCode) {
        container.removeAllViews();
        // A TTAdNative is obtained on every call, from the container's context and the code's app
        // id.
        TTAdNative ttAdNative = TTAdFactory.createTTAdNative(container.getContext(), adCode.getAppid());
        DisplayMetrics metrics = container.getResources().getDisplayMetrics();
        // The same layout params size the ad request below and are reused when the rendered view
        // is added, so the requested size and the placed size match.
        final FrameLayout.LayoutParams layoutParams = LayoutParamsFactory.getLayoutParam(container.getContext(), info.getSizeInfo());
        // The express size is in dp: the pixel size of the layout params is divided by density,
        // e.g. 1080 x 540 px at density 3.0 gives 360 x 180. setAdCount(1) matches the later use
        // of only the first list entry.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adCode.getAdid())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(layoutParams.width / metrics.density, layoutParams.height / metrics.density)
                .setImageAcceptedSize(640, 320)
                .build();
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                onADError(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result is reported as no ad.
                if (list == null || list.size() == 0) {
                    onNoAD();
                    return;
                }
                // onADReady fires as soon as an ad arrives and before rendering, so a render
                // failure can still follow with onADError.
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
                        // The view is added only here, after a successful render, using the params
                        // computed before the load.
                        container.addView(view, layoutParams);
                    }
                });
                // render() starts the rendering that ends in onRenderSuccess or onRenderFail
                // above; without it the view is never added.
                ad.render();
            }
        });
    }
}
