package com.ixtario.sdk.union.callback;

/**
 * 横幅广告回调
 *
 */

public interface BannerADListener extends BasicADListener {
}
