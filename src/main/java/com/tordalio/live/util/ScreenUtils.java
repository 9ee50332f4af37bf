/*
 * Reads and sets screen values: the current window's brightness, the system brightness setting,
 * and the display size in pixels.
 */
package com.tordalio.live.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * 当前窗口亮度，0..255
     */
    public static void changeAppBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0..255 onto the window's 0..1 scale: 128 gives about 0.502. The change affects only
        // this window, not the system setting.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 系统亮度，0..255
     */
    public static int getSystemBrightness(Context context) {
        // Falls back to 255, full brightness, when the setting cannot be read.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static int getScreenWidth(Context context) {
        // Pixel size of the display in its current orientation, so width and height swap on
        // rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
