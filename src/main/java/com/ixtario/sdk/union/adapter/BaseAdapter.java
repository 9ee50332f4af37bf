/*
 * Shared relay between network callbacks and the caller's listener. It holds the context, the
 * listener and a one-click guard. Subclasses call its final relay methods from network events, and
 * each relay forwards to the listener when one is set. Show and click also send a GET to the ad's
 * display or click tracking URL and ignore the reply.
 */
package com.ixtario.sdk.union.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.ixtario.sdk.common.Http;
import com.ixtario.sdk.union.callback.BasicADListener;
import com.ixtario.sdk.union.entity.AdInfo;

/**
 * {@link AdAdapter} 的实现基类，所有{@link AdAdapter}的实现都应该继承此类。
 *
 */
public abstract class BaseAdapter<CB extends BasicADListener> implements AdAdapter<CB> {
    /**
     * Used only as the context for tracking requests.
     */
    private Context context;
    /**
     * Set on the first click and cleared when the next ad is ready, so each loaded ad reports at
     * most one click.
     */
    private boolean clicked;
    /**
     * Null until setListener; every relay checks it, so earlier events reach no listener and raise
     * no error.
     */
    private CB listener;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    @CallSuper
    @Override
    public void destroy() {

    }

    @Override
    public void setListener(@NonNull CB listener) {
        this.listener = listener;
    }

    @Override
    public CB getListener() {
        return listener;
    }

    public final void onNoAD() {
        if (listener != null) {
            listener.onNoAD();
        }
    }

    public final void onADReady() {
        clicked = false;
        if (listener != null) {
            listener.onADReady();
        }
    }

    public final void onADShow(final @NonNull AdInfo ad) {
        // Show tracking fires on every call, before the listener is told, and no result is
        // handled.
        Http.get(context, ad.getDisplayUrl(), new Http.Callback() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onError(Http.NetWorkError error) {

            }
        });
        if (listener != null) {
            listener.onADShow();
        }
    }

    public final void onADClicked(final @NonNull AdInfo ad) {
        // Example: ready, click, click sends one click request and one onADClicked; a later ready
        // re-arms the guard for one more click.
        if (clicked) {
            return;
        }
        clicked = true;
        Http.get(context, ad.getClickUrl(), new Http.Callback() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onError(Http.NetWorkError error) {

            }
        });
        if (listener != null) {
            listener.onADClicked();
        }
    }

    public final void onADClosed() {
        if (listener != null) {
            listener.onADClosed();
        }
    }

    public final void onADError(String reason) {
        if (listener != null) {
            listener.onADError(reason);
        }
    }

}
