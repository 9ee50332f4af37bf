/*
 * Wrappers around android.util.Base64 with the DEFAULT flags, which wrap encoded output into
 * lines; the String overloads convert text with the platform default charset both ways, so
 * decodeBase64(String) reverses encodeBase64(String).
 */
package com.tordalio.live.util;

import android.util.Base64;

public class BASE64Utils {

    /**
     * 二进制数据编码为BASE64数据
     */
    public static byte[] encodeBase64(byte[] base64) {
        return Base64.encode(base64, Base64.DEFAULT);
    }

    /**
     * 字符串编码为BASE64字符串
     */
    public static String encodeBase64(String bytes) {
        return Base64.encodeToString(bytes.getBytes(), Base64.DEFAULT);
    }

    /**
     * BASE64数据解码为二进制数据
     */
    public static byte[] decodeBase64(byte[] base64Code) {
        return Base64.decode(base64Code, Base64.DEFAULT);
    }

    /**
     * BASE64字符串解码为字符串
     */
    public static String decodeBase64(String base64Code) {
        return new String(Base64.decode(base64Code, Base64.DEFAULT));
    }

}
