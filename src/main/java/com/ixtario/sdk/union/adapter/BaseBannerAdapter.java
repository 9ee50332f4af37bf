/*
 * Fixes the callback type to BannerADListener for banner adapters and adds nothing else to
 * BaseAdapter.
 */
package com.ixtario.sdk.union.adapter;

import android.content.Context;

import com.ixtario.sdk.union.callback.BannerADListener;

/**
 * 横幅广告的 {@link AdAdapter} 实现基类，所有横幅广告的实现都应该继承此类。
 *
 */
public abstract class BaseBannerAdapter extends BaseAdapter<BannerADListener> {

    public BaseBannerAdapter(Context context) {
        super(context);
    }

}
