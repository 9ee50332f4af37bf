/*
 * Hands callers Picasso's shared instance for the context, so ad image requests all go through one
 * loader.
 */
package com.ixtario.sdk.common.image;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * 广告图片加载入口，交给 Picasso。
 */
public class ImageLoader {

    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
