/*
 * Adds delivery of the loaded native ads, as INativeAD wrappers, to the basic callbacks.
 */
package com.ixtario.sdk.union.callback;

import com.ixtario.sdk.union.entity.ad.INativeAD;

import java.util.List;

public interface NativeADListener extends BasicADListener {
    void onNativeADLoaded(List<INativeAD> data);
}
