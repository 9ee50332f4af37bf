/*
 * Supplies the native feed adapters to the shared union loader, keyed by the same numeric union
 * IDs the other ad views use. BaseUnionADView copies the map in its constructor and routes each
 * server answer to the matching adapter.
 */
package com.ixtario.sdk.union.widget;

import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ixtario.sdk.union.adapter.BaiduFeedAdapter;
import com.ixtario.sdk.union.adapter.CsjNativeAdapter;
import com.ixtario.sdk.union.adapter.GdtNativeAdapter;
import com.ixtario.sdk.union.adapter.IxtarioNativeAdapter;
import com.ixtario.sdk.union.adapter.NativeAdapterBase;
import com.ixtario.sdk.union.callback.NativeADListener;

public class NativeUnionADView extends BaseUnionADView<NativeAdapterBase, NativeADListener> {

    public NativeUnionADView(@NonNull ViewGroup container) {
        super(container);
    }

    @Override
    protected SparseArray<NativeAdapterBase> loadProcessors() {
        // An ID missing from this map makes process return false, and the listener gets the
        // generic error.
        SparseArray<NativeAdapterBase> array = new SparseArray<>();
        array.put(19, new GdtNativeAdapter(getContext()));
        array.put(21, new BaiduFeedAdapter(getContext()));
        array.put(20, new CsjNativeAdapter(getContext()));
        array.put(28, new IxtarioNativeAdapter(getContext()));
        return array;
    }
}
