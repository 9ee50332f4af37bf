/*
 * Fixes BaseAdapter's listener type to SplashADListener, which gives splash adapters onADSkip
 * through getListener.
 */
package com.ixtario.sdk.union.adapter;

import android.content.Context;

import com.ixtario.sdk.union.callback.SplashADListener;

public abstract class SplashAdapterBase extends BaseAdapter<SplashADListener> {
    public SplashAdapterBase(Context context) {
        super(context);
    }
}
