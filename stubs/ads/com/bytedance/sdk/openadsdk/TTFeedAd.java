// Stand-in for the ByteDance CSJ ad SDK: a feed ad; the stand-in never delivers one.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
