/*
 * Reverses a handful of HTML entities in plain text.
 */
package com.tordalio.live.util;

public class HtmlUtil {

    /**
     * 还原HTML转义字符，如 "&lt;br&gt;" 变成 "<br>"
     */
    public static String htmlDecode(String text) {
        // &amp; is replaced last, so "&amp;lt;" yields "&lt;" rather than "<".
        return text.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&nbsp;", " ")
                .replace("&amp;", "&");
    }
}
