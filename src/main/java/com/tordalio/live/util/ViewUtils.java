/*
 * Gathers small view helpers: dp-to-pixel conversion, letter spacing in dp, spacing out
 * characters, drawing a view into a bitmap, and a pulse animation.
 */
package com.tordalio.live.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class ViewUtils {

    public static float dip2px(Context context, float dpValue) {
        // Density 3 and 10dp give 30.5f; the added 0.5 makes a later int cast round to 31 instead
        // of truncating to 30.
        return dpValue * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * 字符之间加空格："AB12" 变成 "A B 1 2"
     */
    public static String addSpace(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // A space goes only between characters, never at either end; an empty string returns
            // "".
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(text.charAt(i));
        }
        return builder.toString();
    }

    /**
     * 字间距，单位dp
     */
    public static void setTextViewTextSpacing(TextView textView, int spacing) {
        // Letter spacing is measured in ems, so pixels are divided by the text size: 2dp at
        // density 2 gives 4.5px, and with 45px text that is 0.1em.
        textView.setLetterSpacing(dip2px(textView.getContext(), spacing) / textView.getTextSize());
    }

    /**
     * 把View画成Bitmap；还没有大小时返回null
     */
    public static Bitmap getViewBitmap(View view) {
        // Before layout the view has no size, and createBitmap would throw on zero dimensions, so
        // null is returned instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 uses four bytes per pixel, so a 1080×600 view takes about 2.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 心跳动画：放大一下再缩回
     */
    public static void playHeartbeatAnimation(View view) {
        // Scales to 1.2× around the view's center; with one reversed repeat it grows for 300ms and
        // shrinks back for 300ms.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
