/*
 * Fixes BaseAdapter's listener type to NativeADListener, which is the type getListener returns in
 * native adapters.
 */
package com.ixtario.sdk.union.adapter;

import android.content.Context;

import com.ixtario.sdk.union.callback.NativeADListener;

public abstract class NativeAdapterBase extends BaseAdapter<NativeADListener> {
    public NativeAdapterBase(Context context) {
        super(context);
    }
}
