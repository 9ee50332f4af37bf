/*
 * Binds BaseAdapter's listener type to InterstitialADListener, so interstitial adapters report
 * through that listener.
 */
package com.ixtario.sdk.union.adapter;

import android.content.Context;

import com.ixtario.sdk.union.callback.InterstitialADListener;

public abstract class InterstitialAdapterBase extends BaseAdapter<InterstitialADListener> {
    public InterstitialAdapterBase(Context context) {
        super(context);
    }
}
