/*
 * Callback contract shared by every ad listener: ready, show, click, close, error and no-ad
 * events.
 */
package com.ixtario.sdk.union.callback;

public interface BasicADListener {
    /**
     * 广告请求完成时回调
     * */
    void onADReady();
    /**
     * 广告展示时回调
     */
    void onADShow();
    /**
     * 广告点击时回调
     */
    void onADClicked();
    /**
     * 广告关闭时回调
     */
    void onADClosed();
    /**
     * 出错时回调
     */
    void onADError(String error);

    void onNoAD();
}
