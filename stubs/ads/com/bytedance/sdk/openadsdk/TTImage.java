// Stand-in for the ByteDance CSJ ad SDK: one image of a native ad.
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();
}
