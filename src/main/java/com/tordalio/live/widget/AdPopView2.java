/*
 * Supplies the ad block for the reader's chapter-end page. The constructor makes one FrameLayout;
 * showAd loads an ad into it and returns it for the page to place, and refreshAd can load again
 * into the same container later.
 */
package com.tordalio.live.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtario.sdk.union.callback.NativeADListener;
import com.ixtario.sdk.union.entity.ad.INativeAD;
import com.ixtario.sdk.union.widget.NativeUnionADView;
import com.tordalio.live.util.Constants;

import java.util.List;

/**
 * 阅读器章节末页的广告：showAd 给出放在末页的容器，refreshAd 往容器里重新加载一条联盟原生广告
 */
public class AdPopView2 {

    private FrameLayout container;

    public AdPopView2(Activity activity) {
        container = new FrameLayout(activity);
        // Full width and wrapped height, so the block is as tall as the rendered ad.
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View showAd() {
        // The container was created with the activity, so its context can be cast back to
        // Activity.
        refreshAd((Activity) container.getContext());
        return container;
    }

    public void refreshAd(final Activity activity) {
        // Each refresh builds a new ad view on the same container, so earlier loads' listeners are
        // no longer used by this object.
        NativeUnionADView nativeUnionADView = new NativeUnionADView(container);
        nativeUnionADView.setListener(new NativeADListener() {
            @Override
            public void onNativeADLoaded(List<INativeAD> list) {
                // Only the first ad is rendered, and only while the activity is not finishing.
                if (!activity.isFinishing() && !list.isEmpty()) {
                    list.get(0).render(container);
                }
            }

            @Override
            public void onADReady() {
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADClosed() {
            }

            // On an error the container keeps whatever it showed before.
            @Override
            public void onADError(String error) {
            }

            @Override
            public void onNoAD() {
            }
        });
        // Loads using the native ad slot configured in Constants.NativeAD.
        nativeUnionADView.loadAD(Constants.NativeAD);
    }
}
