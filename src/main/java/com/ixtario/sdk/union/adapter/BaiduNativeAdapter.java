/*
 * Despite the native base class, this shows a Baidu AdView embedded in the container, wired like
 * the Baidu feed adapter; the one difference is that failures are also logged as errors. destroy
 * calls up the class chain first and then releases whichever Baidu objects are set.
 */
package com.ixtario.sdk.union.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.view.ViewGroup;

import com.ixtario.sdk.common.Logs;
import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.ixtario.sdk.union.factory.LayoutParamsFactory;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

public final class BaiduNativeAdapter extends NativeAdapterBase {
    private BaiduNative nativeAd;
    /**
     * Created and added to the container by process; null before that.
     */
    private AdView adView;

    public BaiduNativeAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "百度-信息流";
    }

    @SuppressWarnings("all")
    @CallSuper
    @Override
    public void destroy() {
        super.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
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
                // The failure reason is written to Logs with a null tag before it is forwarded, so
                // it is logged even when no listener is set.
                Logs.error(null, reason);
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
        // Layout params come from the ad info's size, and the view is attached immediately rather
        // than on ready.
        ViewGroup.LayoutParams params = LayoutParamsFactory.getLayoutParam(container.getContext(), adInfo.getSizeInfo());
        container.addView(adView, params);
    }
}
