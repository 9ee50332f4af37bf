package com.ixtario.sdk.union.callback;

/**
 * 插屏广告回调
 */

public interface InterstitialADListener extends BasicADListener {

}
