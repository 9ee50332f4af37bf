/*
 * Embeds a Baidu AdView into the container for a feed slot, wired the same way as the Baidu banner
 * adapter but under NativeAdapterBase, so its listener is the aggregator's native-ad listener.
 * process registers the app id, creates the view, maps each Baidu event onto a BaseAdapter relay
 * and adds the view sized from the ad info.
 */
package com.ixtario.sdk.union.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.ixtario.sdk.union.factory.LayoutParamsFactory;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

public final class BaiduFeedAdapter extends NativeAdapterBase {
    private AdView adView;

    public BaiduFeedAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "百度-信息流";
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    @SuppressWarnings("all")
    @Override
    public void process(final ViewGroup container, final AdInfo adInfo, AdCode code) {
        // setAppSid is static and keyed to the context, and it runs before the view is
        // constructed.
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

            // Switch events reach no relay, so the listener never hears of them.
            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                onADClosed();
            }
        });
        ViewGroup.LayoutParams params = LayoutParamsFactory.getLayoutParam(container.getContext(), adInfo.getSizeInfo());
        container.addView(adView, params);
    }
}
