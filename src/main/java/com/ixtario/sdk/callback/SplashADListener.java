/*
 * Basic ad callbacks plus one extra method, onADSkip, which takes no arguments.
 */
package com.ixtario.sdk.callback;

public interface SplashADListener extends BasicADListener {
    void onADSkip();
}
