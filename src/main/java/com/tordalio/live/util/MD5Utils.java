/*
 * Gives the lowercase hexadecimal MD5 of a string by delegating to the SDK's Apps.md5.
 */
package com.tordalio.live.util;

import com.ixtario.sdk.common.Apps;

public class MD5Utils {

    /**
     * 小写十六进制的MD5
     */
    public static String encodeMD5(String text) {
        return Apps.md5(text);
    }
}
