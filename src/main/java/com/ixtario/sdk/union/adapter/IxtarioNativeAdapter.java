/*
 * Loads native ads through the core SDK's NativeADView and hands them to the aggregator's
 * listener. process builds the view with the app id, ad id and a listener that forwards the usual
 * events to the BaseAdapter relays. Loaded core ads are wrapped in SdkNativeAD before the list is
 * passed on, and the caller renders them, since no view is attached here.
 */
package com.ixtario.sdk.union.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixtario.sdk.callback.NativeADListener;
import com.ixtario.sdk.common.Logs;
import com.ixtario.sdk.entity.NativeAD;
import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.ixtario.sdk.union.entity.ad.INativeAD;
import com.ixtario.sdk.union.entity.ad.SdkNativeAD;
import com.ixtario.sdk.widget.NativeADView;

import java.util.ArrayList;
import java.util.List;

public final class IxtarioNativeAdapter extends NativeAdapterBase {
    private NativeADView nativeView;

    public IxtarioNativeAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "Ixtario-信息流";
    }

    @Override
    public void destroy() {
        super.destroy();
        if (nativeView != null) {
            nativeView.destroy();
        }
    }

    @Override
    public void process(ViewGroup container, final AdInfo adInfo, final AdCode code) {
        // Unlike the other Ixtario adapters, only the container's context is used, and the view is
        // not added to the container here.
        nativeView = new NativeADView(container.getContext(), code.getAppid(), code.getAdid(), new NativeADListener() {

            @Override
            public void onNoAD(String reason) {
                // The reason is written to the error log and then dropped, since onNoAD takes
                // none.
                Logs.error(null, reason);
                IxtarioNativeAdapter.this.onNoAD();
            }

            @Override
            public void onADReady() {
                IxtarioNativeAdapter.this.onADReady();
            }

            @Override
            public void onADError(String error) {
                IxtarioNativeAdapter.this.onADError(error);
            }

            @Override
            public void onADShow() {
                IxtarioNativeAdapter.this.onADShow(adInfo);
            }

            @Override
            public void onADClosed() {
                IxtarioNativeAdapter.this.onADClosed();
            }

            @Override
            public void onADClicked() {
                IxtarioNativeAdapter.this.onADClicked(adInfo);
            }

            @Override
            public void onNativeADLoaded(List<NativeAD> ads) {
                // Fully qualified because the imported NativeADListener is the core SDK's; this is
                // the aggregator's listener type.
                com.ixtario.sdk.union.callback.NativeADListener listener = IxtarioNativeAdapter.this.getListener();
                // With no listener, the loaded ads are neither wrapped nor kept.
                if (listener != null) {
                    // 将SDK的原生广告包装为聚合SDK的原生广告
                    List<INativeAD> nativeAds = new ArrayList<>();
                    // One wrapper per ad in the same order: three core ads give a three-element
                    // list, and an empty list is passed on empty.
                    for (NativeAD ad : ads) {
                        nativeAds.add(new SdkNativeAD(ad));
                    }
                    listener.onNativeADLoaded(nativeAds);
                }
            }
        });
        nativeView.loadAD();
    }
}
