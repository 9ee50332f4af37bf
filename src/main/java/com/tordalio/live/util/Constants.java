/*
 * Shared compile-time constants: string identifiers and key names read by other classes, plus five
 * consecutive int type codes.
 */
package com.tordalio.live.util;

public class Constants {
    public static final String APPID = "YOUR_APP_ID";
    public static final String NativeAD = "YOUR_NATIVE_AD_ID";
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
    public static final String appkey = "YOUR_APP_KEY";
    public static final String appsecret = "YOUR_APP_SECRET";
    public static final String ixtario = "ixtario";
    public static final String timestamp = "timestamp";

    /**
     * The type codes run from 1 to 5 with no value for zero, so an int field left at its default
     * matches none of them.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
}
