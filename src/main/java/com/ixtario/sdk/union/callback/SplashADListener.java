package com.ixtario.sdk.union.callback;

/**
 * 启动广告回调
 *
 */

public interface SplashADListener extends BasicADListener {
    /**
     * 广告跳过时回调
     */
    void onADSkip();
}
