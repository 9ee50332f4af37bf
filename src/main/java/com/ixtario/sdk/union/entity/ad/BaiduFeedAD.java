/*
 * Wraps a Baidu feed response as an INativeAD whose view is the response's web view. Rendering
 * moves that view into the container and then records an impression against the container.
 */
package com.ixtario.sdk.union.entity.ad;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;

public final class BaiduFeedAD implements INativeAD {
    private NativeResponse response;

    public BaiduFeedAD(@NonNull NativeResponse response) {
        this.response = response;
    }

    @Override
    @NonNull
    public View getADView() {
        return response.getWebView();
    }

    @Override
    public void render(@NonNull ViewGroup container) {
        View view = getADView();
        // A view can have only one parent, so it is detached first; this empties the whole former
        // parent.
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeAllViews();
        }
        container.removeAllViews();
        container.addView(view);
        //记录广告展示
        response.recordImpression(container);
    }
}
