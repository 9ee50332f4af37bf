// Stand-in for the Tencent GDT ad SDK: the old banner type; the stand-in never makes one.
package com.qq.e.ads.banner;

public class BannerView {
    public void destroy() {
    }
}
