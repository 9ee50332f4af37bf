/*
 * Supplies the splash adapters to the shared union loader, keyed by numeric union ID and built
 * with the container's context. BaseUnionADView copies the map at construction and hands each
 * answer to the matching adapter.
 */
package com.ixtario.sdk.union.widget;

import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ixtario.sdk.union.adapter.BaiduSplashAdapter;
import com.ixtario.sdk.union.adapter.CsjSplashAdapter;
import com.ixtario.sdk.union.adapter.GdtSplashAdapter;
import com.ixtario.sdk.union.adapter.IxtarioSplashAdapter;
import com.ixtario.sdk.union.adapter.SplashAdapterBase;
import com.ixtario.sdk.union.callback.SplashADListener;

public class SplashUnionADView extends BaseUnionADView<SplashAdapterBase, SplashADListener> {

    public SplashUnionADView(@NonNull ViewGroup container) {
        super(container);
    }

    @Override
    protected SparseArray<SplashAdapterBase> loadProcessors() {
        // The keys must match the server's union IDs. An unmatched ID ends in the generic error
        // callback.
        SparseArray<SplashAdapterBase> array = new SparseArray<>();
        array.put(19, new GdtSplashAdapter(getContext()));
        array.put(21, new BaiduSplashAdapter(getContext()));
        array.put(20, new CsjSplashAdapter(getContext()));
        array.put(28, new IxtarioSplashAdapter(getContext()));
        return array;
    }
}
