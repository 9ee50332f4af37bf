/*
 * Wraps a Baidu H5 native ad view as an INativeAD. Rendering moves the view into the container,
 * then tells the view to record an impression.
 */
package com.ixtario.sdk.union.entity.ad;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.BaiduNativeH5AdView;

public final class BaiduH5AD implements INativeAD {
    private BaiduNativeH5AdView view;

    public BaiduH5AD(@NonNull BaiduNativeH5AdView view) {
        this.view = view;
    }

    @NonNull
    @Override
    public View getADView() {
        return view;
    }

    @Override
    public void render(@NonNull ViewGroup container) {
        BaiduNativeH5AdView view = (BaiduNativeH5AdView) getADView();
        // Android allows a view only one parent, so the old parent is cleared, dropping all its
        // children, before the add.
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeAllViews();
        }
        container.removeAllViews();
        container.addView(view);
        //记录广告展示
        view.recordImpression();
    }
}
