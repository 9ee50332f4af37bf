/*
 * Wraps the core SDK's BannerADView so it can serve banners for the aggregator. process hands the
 * container, app id and ad id to the view, with a listener that forwards each core event to the
 * matching BaseAdapter relay, then starts loading. destroy runs the superclass step before
 * releasing the view.
 */
package com.ixtario.sdk.union.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.view.ViewGroup;

import com.ixtario.sdk.callback.BannerADListener;
import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.ixtario.sdk.widget.BannerADView;

public final class IxtarioBannerAdapter extends BaseBannerAdapter {
    private BannerADView bannerView;

    public IxtarioBannerAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "Ixtario-Banner";
    }

    @CallSuper
    @Override
    public void destroy() {
        super.destroy();
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    public void process(ViewGroup container, final AdInfo adInfo, final AdCode code) {
        // The container itself goes to the view, so placing the banner is left to BannerADView;
        // nothing here calls addView.
        bannerView = new BannerADView(container, code.getAppid(), code.getAdid(), new BannerADListener() {
            @Override
            public void onADReady() {
                IxtarioBannerAdapter.this.onADReady();
            }

            @Override
            public void onNoAD(String reason) {
                // The core SDK's no-ad reason is dropped because the relay takes none.
                IxtarioBannerAdapter.this.onNoAD();
            }

            @Override
            public void onADError(String error) {
                IxtarioBannerAdapter.this.onADError(error);
            }

            @Override
            public void onADShow() {
                IxtarioBannerAdapter.this.onADShow(adInfo);
            }

            @Override
            public void onADClosed() {
                IxtarioBannerAdapter.this.onADClosed();
            }

            @Override
            public void onADClicked() {
                IxtarioBannerAdapter.this.onADClicked(adInfo);
            }
        });
        bannerView.loadAD();
    }
}
