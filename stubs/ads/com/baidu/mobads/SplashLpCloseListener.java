// Stand-in for the Baidu ad SDK: splash callbacks, landing-page close included.
package com.baidu.mobads;

public interface SplashLpCloseListener {
    void onAdDismissed();

    void onAdPresent();

    void onAdClick();

    void onAdFailed(String reason);

    void onLpClosed();
}
