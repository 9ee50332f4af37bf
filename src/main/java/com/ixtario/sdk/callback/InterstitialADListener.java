/*
 * Marker listener for interstitial ads, using only the basic callbacks.
 */
package com.ixtario.sdk.callback;

public interface InterstitialADListener extends BasicADListener {
}
