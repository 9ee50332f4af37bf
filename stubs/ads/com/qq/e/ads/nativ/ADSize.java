// Stand-in for the Tencent GDT ad SDK: the size asked for a native express ad.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
