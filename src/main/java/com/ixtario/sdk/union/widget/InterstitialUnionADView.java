/*
 * Supplies the interstitial adapters to the shared union loader, one per union ID, each built with
 * the container's context. BaseUnionADView copies this map when it is constructed and selects an
 * entry by the union ID that comes back with the server's ad info.
 */
package com.ixtario.sdk.union.widget;

import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ixtario.sdk.union.adapter.BaiduInterstitialAdapter;
import com.ixtario.sdk.union.adapter.CsjInterstitialAdapter;
import com.ixtario.sdk.union.adapter.GdtInterstitialAdapter;
import com.ixtario.sdk.union.adapter.IxtarioInterstitialAdapter;
import com.ixtario.sdk.union.adapter.InterstitialAdapterBase;
import com.ixtario.sdk.union.callback.InterstitialADListener;

public class InterstitialUnionADView extends BaseUnionADView<InterstitialAdapterBase, InterstitialADListener> {

    public InterstitialUnionADView(@NonNull ViewGroup container) {
        super(container);
    }

    @Override
    protected SparseArray<InterstitialAdapterBase> loadProcessors() {
        // The keys must match the union IDs the server returns. Any other ID gives the generic
        // error.
        SparseArray<InterstitialAdapterBase> array = new SparseArray<>();
        array.put(19, new GdtInterstitialAdapter(getContext()));
        array.put(21, new BaiduInterstitialAdapter(getContext()));
        array.put(20, new CsjInterstitialAdapter(getContext()));
        array.put(28, new IxtarioInterstitialAdapter(getContext()));
        return array;
    }
}
