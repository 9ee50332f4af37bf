/*
 * Runs a Baidu splash ad drawn into the given container. process registers the app id and
 * constructs the SplashAd with the container, a callback and the ad id. The callback turns
 * presentation into ready plus show and maps click and failure through BaseAdapter. Dismissal and
 * landing-page close go straight to the listener as close and skip.
 */
package com.ixtario.sdk.union.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;

public final class BaiduSplashAdapter extends SplashAdapterBase {
    private SplashAd splashAd;

    public BaiduSplashAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "百度-开屏";
    }

    @SuppressWarnings("all")
    @Override
    public void destroy() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @SuppressWarnings("all")
    @Override
    public void process(final ViewGroup container, final AdInfo adInfo, final AdCode code) {
        SplashAd.setAppSid(container.getContext(), code.getAppid());
        splashAd = new SplashAd(container.getContext(), container, new SplashLpCloseListener() {
            @Override
            public void onAdDismissed() {
                // Dismissal bypasses the BaseAdapter relay and calls the listener directly, so it
                // needs its own null check.
                if (BaiduSplashAdapter.this.getListener() != null) {
                    BaiduSplashAdapter.this.getListener().onADClosed();
                }
            }

            @Override
            public void onAdPresent() {
                // The handled callbacks offer no separate ready event, so presentation emits ready
                // first, which also clears the click guard, and then show.
                BaiduSplashAdapter.this.onADReady();
                BaiduSplashAdapter.this.onADShow(adInfo);
            }

            @Override
            public void onAdClick() {
                BaiduSplashAdapter.this.onADClicked(adInfo);
            }

            @Override
            public void onAdFailed(String reason) {
                BaiduSplashAdapter.this.onADError(reason);
            }

            @Override
            public void onLpClosed() {
                // 百度 开屏广告点击后返回时 跳过进入
                if (BaiduSplashAdapter.this.getListener() != null) {
                    BaiduSplashAdapter.this.getListener().onADSkip();
                }
            }
        }, code.getAdid());
    }
}
