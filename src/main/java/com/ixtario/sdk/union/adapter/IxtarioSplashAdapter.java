/*
 * Adapts the core SDK's SplashADView to the aggregator. process builds the view on the container
 * with the app id, ad id and a listener, then loads it. Ready, no-ad, error, show, close and click
 * go through the BaseAdapter relays. Skip goes straight to the listener, since the base class has
 * no skip relay.
 */
package com.ixtario.sdk.union.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixtario.sdk.callback.SplashADListener;
import com.ixtario.sdk.union.entity.AdCode;
import com.ixtario.sdk.union.entity.AdInfo;
import com.ixtario.sdk.widget.SplashADView;

public final class IxtarioSplashAdapter extends SplashAdapterBase {
    private SplashADView splashView;

    public IxtarioSplashAdapter(Context context) {
        super(context);
    }

    @Override
    public String name() {
        return "Ixtario-开屏";
    }

    @Override
    public void destroy() {
        // Superclass cleanup runs before the view is released.
        super.destroy();
        if (splashView != null) {
            splashView.destroy();
        }
    }
    @Override
    public void process(final ViewGroup container, final AdInfo adInfo, final AdCode code) {
        splashView = new SplashADView(container, code.getAppid(), code.getAdid(), new SplashADListener() {
            @Override
            public void onADReady() {
                IxtarioSplashAdapter.this.onADReady();
            }

            @Override
            public void onNoAD(String reason) {
                // The no-ad reason is dropped here.
                IxtarioSplashAdapter.this.onNoAD();
            }

            @Override
            public void onADError(String error) {
                IxtarioSplashAdapter.this.onADError(error);
            }

            @Override
            public void onADShow() {
                IxtarioSplashAdapter.this.onADShow(adInfo);
            }

            @Override
            public void onADClosed() {
                IxtarioSplashAdapter.this.onADClosed();
            }

            @Override
            public void onADClicked() {
                IxtarioSplashAdapter.this.onADClicked(adInfo);
            }

            @Override
            public void onADSkip() {
                // Null-checked by hand because skip bypasses the relays that would otherwise guard
                // it.
                if (IxtarioSplashAdapter.this.getListener() != null) {
                    IxtarioSplashAdapter.this.getListener().onADSkip();
                }
            }
        });
        splashView.loadAD();
    }
}
