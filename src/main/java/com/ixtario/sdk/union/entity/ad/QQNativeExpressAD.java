/*
 * Wraps a QQ express native ad view as an INativeAD. Rendering attaches the view to the container
 * and then calls the view's own render once it is attached.
 */
package com.ixtario.sdk.union.entity.ad;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;

public final class QQNativeExpressAD implements INativeAD {
    private NativeExpressADView expressView;

    public QQNativeExpressAD(@NonNull NativeExpressADView expressView) {
        this.expressView = expressView;
    }

    @NonNull
    @Override
    public View getADView() {
        return expressView;
    }

    @Override
    public void render(@NonNull ViewGroup container) {
        // The explicit check throws despite the annotation, with a message saying the ad container
        // may not be null.
        if (container == null) {
            throw new NullPointerException("广告容器不能为空");
        }
        container.removeAllViews();
        // Clearing the old parent removes all of its views, which frees this view to be added
        // below.
        if (expressView.getParent() != null) {
            ViewGroup parent = (ViewGroup) expressView.getParent();
            parent.removeAllViews();
        }
        container.addView(expressView);
        expressView.render();
    }
}
