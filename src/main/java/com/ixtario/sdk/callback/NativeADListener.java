/*
 * Basic ad callbacks plus one that receives the loaded native ads as a list.
 */
package com.ixtario.sdk.callback;

import com.ixtario.sdk.entity.NativeAD;

import java.util.List;

public interface NativeADListener extends BasicADListener {
    void onNativeADLoaded(List<NativeAD> ads);
}
