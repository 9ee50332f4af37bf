/*
 * Shows a GDT unified banner in the container. process builds the banner view from the app id and
 * ad id and maps no-ad, exposure, close and click onto the BaseAdapter relays. It adds the view
 * sized from the ad info and only then starts loading; destroy releases the view. Receive,
 * left-application and overlay events are not forwarded, so this adapter never raises ready.
 */
package com.ixtario.sdk.union.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.view.ViewGroup;

import com.ixtario.sdk.common.Logs;
import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.ixtario.sdk.union.factory.LayoutParamsFactory;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public final class GdtBannerAdapter extends BaseBannerAdapter {
    private UnifiedBannerView bannerView;

    public GdtBannerAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "广点通-Banner";
    }


    @CallSuper
    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
    @SuppressWarnings("all")
    @Override
    public void process(ViewGroup container, final AdInfo adInfo, AdCode code) {
        // The container's context is cast to Activity, which throws ClassCastException for any
        // other kind of context.
        bannerView = new UnifiedBannerView((Activity) container.getContext(), code.getAppid(), code.getAdid(), new UnifiedBannerADListener() {
                    @Override
                    public void onADReceive() {

                    }

                    @Override
                    public void onNoAD(AdError error) {
                        // The error message is only logged at info level; the listener's onNoAD
                        // carries no reason.
                        Logs.info(null, error.getErrorMsg());
                        GdtBannerAdapter.this.onNoAD();
                    }

                    @Override
                    public void onADExposure() {
                        // Exposure, not receipt, is what sends the display tracking request.
                        onADShow(adInfo);
                    }

                    @Override
                    public void onADClosed() {
                        GdtBannerAdapter.this.onADClosed();
                    }

                    @Override
                    public void onADClicked() {
                        GdtBannerAdapter.this.onADClicked(adInfo);
                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADOpenOverlay() {

                    }

                    @Override
                    public void onADCloseOverlay() {

                    }
                }
        );
        ViewGroup.LayoutParams params = LayoutParamsFactory.getLayoutParam(container.getContext(), adInfo.getSizeInfo());
        // The view is attached before loadAD, so loading starts only once the view is in the
        // container.
        container.addView(bannerView, params);
        bannerView.loadAD();
    }
}
