/*
 * Requests one native express ad through the com.qq.e SDK and wraps each loaded view in a
 * QQNativeExpressAD for the NativeADListener. The container supplies only the context and receives
 * no view. Readiness is reported on render success and exposure maps to onADShow. Clicks, closes
 * and no-fill go to the adapter's own methods.
 */
package com.ixtario.sdk.union.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtario.sdk.common.Logs;
import com.ixtario.sdk.union.callback.NativeADListener;
import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.ixtario.sdk.union.entity.ad.INativeAD;
import com.ixtario.sdk.union.entity.ad.QQNativeExpressAD;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class GdtNativeAdapter extends NativeAdapterBase {


    public GdtNativeAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "广点通-信息流";
    }

    @Override
    public void process(ViewGroup container, final AdInfo info, AdCode adCode) {

        // The ad size passes the MATCH_PARENT and WRAP_CONTENT constants as width and height.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(container.getContext(), new ADSize(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT), adCode.getAppid(), adCode.getAdid(), new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                List<INativeAD> nativeAds = new ArrayList<>();
                // A null list becomes an empty list, so the listener is still called, with no ads.
                if (list != null) {
                    for (NativeExpressADView expressADView : list) {
                        nativeAds.add(new QQNativeExpressAD(expressADView));
                    }
                }
                NativeADListener listener = getListener();
                if (listener != null) {
                    listener.onNativeADLoaded(nativeAds);
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                onADError("render fail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // Readiness comes from render rather than from load, so onADReady can arrive after
                // the listener already has the list.
                onADReady();
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                onADShow(info);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                // The qualifier is needed because the listener declares its own onADClicked, which
                // hides the adapter's method of that name; the same holds for onADClosed and
                // onNoAD below.
                GdtNativeAdapter.this.onADClicked(info);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                GdtNativeAdapter.this.onADClosed();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onNoAD(AdError adError) {
                Logs.info(null, adError.getErrorMsg());
                GdtNativeAdapter.this.onNoAD();
            }
        });
        // loadAD(1) asks for a single ad; nothing is requested until this call.
        nativeExpressAD.loadAD(1);
    }
}
