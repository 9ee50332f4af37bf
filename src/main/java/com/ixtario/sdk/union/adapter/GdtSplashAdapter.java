/*
 * Shows a splash ad through the com.qq.e SDK by constructing a SplashAD on the container, without
 * keeping the instance, and maps its callbacks onto the base adapter. Presenting reports both
 * ready and shown, and dismissal goes to the listener's onADSkip. Ticks and exposure are only
 * logged.
 */
package com.ixtario.sdk.union.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ixtario.sdk.common.Logs;
import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public final class GdtSplashAdapter extends SplashAdapterBase {

    public GdtSplashAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "广点通-开屏";
    }

    @Override
    public void process(ViewGroup container, final AdInfo info, AdCode adCode) {
        // The container's context is cast to Activity, so the container must be hosted in an
        // Activity or this throws ClassCastException.
        new SplashAD((Activity) container.getContext(), container, adCode.getAppid(), adCode.getAdid(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (getListener() != null) {
                    getListener().onADSkip();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logs.info(null, adError.getErrorMsg());
                // super is qualified because the listener's own onNoAD(AdError) hides the base
                // method.
                GdtSplashAdapter.super.onNoAD();
            }

            @Override
            public void onADPresent() {
                Logs.info(null, "GDT#onADPresent");
                onADReady();
                onADShow(info);
            }

            @Override
            public void onADClicked() {
                GdtSplashAdapter.this.onADClicked(info);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Logs.info(null, "GDT#onADTick");
            }

            @Override
            public void onADExposure() {
                Logs.info(null, "GDT#onADExposure");
            }
        });
    }
}
