/*
 * Shows a Baidu banner inside the caller's container and relays its events through BaseAdapter.
 * process registers the app id for the context and builds an AdView for the ad id. It maps ready,
 * show, click, failure and close onto the matching relays, then adds the view sized from the ad
 * info; destroy releases that view.
 */
package com.ixtario.sdk.union.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.view.ViewGroup;

import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.ixtario.sdk.union.factory.LayoutParamsFactory;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

public final class BaiduBannerAdapter extends BaseBannerAdapter {
    /**
     * Null until process runs; each process call replaces it, so destroy frees only the latest
     * view.
     */
    private AdView adView;

    public BaiduBannerAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "百度-Banner";
    }

    @CallSuper
    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    @SuppressWarnings("all")
    @Override
    public void process(ViewGroup container, final AdInfo adInfo, AdCode code) {
        AdView.setAppSid(container.getContext(), code.getAppid());
        adView = new AdView(container.getContext(), code.getAdid());
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {
                onADReady();
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                onADShow(adInfo);
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                onADClicked(adInfo);
            }

            @Override
            public void onAdFailed(String reason) {
                onADError(reason);
            }

            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                onADClosed();
            }
        });
        // The view is added right away, before any ready event, and its size comes from the ad
        // info rather than from the Baidu view.
        ViewGroup.LayoutParams params = LayoutParamsFactory.getLayoutParam(container.getContext(), adInfo.getSizeInfo());
        container.addView(adView, params);
    }
}
