/*
 * Initializes the TouTiao ad SDK with the given app id and fixed options, then returns a
 * TTAdNative from its ad manager.
 */
package com.ixtario.sdk.union.factory;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class TTAdFactory {

    public static TTAdNative createTTAdNative(Context context, String appid) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appName("sampleapp")
                .appId(appid)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .directDownloadNetworkType(4, 5)
                .build());
        // Each call runs init again before it creates the TTAdNative.
        return TTAdSdk.getAdManager().createAdNative(context);
    }
}
