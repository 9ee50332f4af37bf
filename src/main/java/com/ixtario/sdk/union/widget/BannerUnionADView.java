/*
 * Supplies the banner adapters to the shared union loader, each one built with the container's
 * context and stored under a numeric union ID. BaseUnionADView calls loadProcessors from its own
 * constructor and later picks the adapter whose key matches the union ID in the server's answer.
 */
package com.ixtario.sdk.union.widget;

import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ixtario.sdk.union.adapter.BaiduBannerAdapter;
import com.ixtario.sdk.union.adapter.BaseBannerAdapter;
import com.ixtario.sdk.union.adapter.CsjBannerAdapter;
import com.ixtario.sdk.union.adapter.GdtBannerAdapter;
import com.ixtario.sdk.union.adapter.IxtarioBannerAdapter;
import com.ixtario.sdk.union.callback.BannerADListener;

public class BannerUnionADView extends BaseUnionADView<BaseBannerAdapter, BannerADListener> {

    public BannerUnionADView(@NonNull ViewGroup container) {
        super(container);
    }

    @Override
    protected SparseArray<BaseBannerAdapter> loadProcessors() {
        // The keys must match the union IDs the server sends as text. An ID with no entry here
        // ends in the generic error callback.
        SparseArray<BaseBannerAdapter> array = new SparseArray<>();
        array.put(19, new GdtBannerAdapter(getContext()));
        array.put(21, new BaiduBannerAdapter(getContext()));
        array.put(20, new CsjBannerAdapter(getContext()));
        array.put(28, new IxtarioBannerAdapter(getContext()));
        return array;
    }
}
