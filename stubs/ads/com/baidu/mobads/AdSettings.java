// Stand-in for the Baidu ad SDK: global settings; nothing is loaded.
package com.baidu.mobads;

public final class AdSettings {
    public static void setSupportHttps(boolean support) {
    }
}
