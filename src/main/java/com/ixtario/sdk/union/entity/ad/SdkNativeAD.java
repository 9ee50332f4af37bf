/*
 * Adapts the SDK's own NativeAD to INativeAD by using its native view as the ad view. Rendering
 * places that view in the container.
 */
package com.ixtario.sdk.union.entity.ad;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.ixtario.sdk.entity.NativeAD;

public final class SdkNativeAD implements INativeAD {

    private NativeAD nativeAd;

    public SdkNativeAD(@NonNull NativeAD nativeAd) {
        this.nativeAd = nativeAd;
    }

    @NonNull
    @Override
    public View getADView() {
        return nativeAd.getNativeView();
    }

    @Override
    public void render(@NonNull ViewGroup container) {
        View view = getADView();
        // Despite @NonNull on getADView, a null view turns render into a no-op and leaves the
        // container untouched.
        if (view == null) {
            return;
        }
        container.removeAllViews();
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeAllViews();
        }
        container.addView(view);
    }
}
