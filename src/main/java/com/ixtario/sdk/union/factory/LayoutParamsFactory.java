/*
 * Builds FrameLayout parameters that span the full screen width, with a height derived from the
 * size id's aspect ratio. A null id is treated as 0, other ids are parsed as integers, and a
 * non-numeric id makes Integer.parseInt throw NumberFormatException.
 */
package com.ixtario.sdk.union.factory;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtario.sdk.union.annotation.AdSize;
import com.ixtario.sdk.union.entity.SizeInfo;

/**
 * LayoutParams类工厂
 */
public final class LayoutParamsFactory {
    public static FrameLayout.LayoutParams getLayoutParam(Context context, SizeInfo sizeInfo) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height;
        //根据尺寸id按屏幕宽度计算高度（宽:高），其余id自适应高度
        switch (sizeInfo.getId() == null ? 0 : Integer.parseInt(sizeInfo.getId())) {
            case AdSize.InformationFlow_3_3_2://3:2
            case AdSize.InformationFlow_1_3_2://3:2
                // For a 1080-pixel-wide screen: 1080 / 3 * 2 = 720; the added 0.5 rounds to the
                // nearest pixel before the int cast.
                height = (int) ((float) dm.widthPixels / 3 * 2 + 0.5f);
                break;
            case AdSize.InformationFlow_1_16_9://16:9
            case AdSize.Banner_16_9://16:9
                height = (int) ((float) dm.widthPixels / 16 * 9 + 0.5f);
                break;
            case AdSize.Banner_640_200://16:5
                // For a 1080-pixel width: 1080 / 16 * 5 = 337.5, plus 0.5 gives 338 after the
                // cast.
                height = (int) ((float) dm.widthPixels / 16 * 5 + 0.5f);
                break;
            case AdSize.Splash_640_960://2:3
                height = (int) ((float) dm.widthPixels / 2 * 3 + 0.5f);
                break;
            case AdSize.Banner_640_100://32:5
                height = (int) ((float) dm.widthPixels / 32 * 5 + 0.5f);
                break;
            default:
                // Ids with no listed ratio, or no id, let the ad size its own height.
                height = ViewGroup.MarginLayoutParams.WRAP_CONTENT;
                break;
        }
        // The width is the full screen width in pixels whatever the id; only the height varies.
        return new FrameLayout.LayoutParams(dm.widthPixels, height);
    }
}
