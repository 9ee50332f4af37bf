/*
 * Marker listener for banner ads, adding nothing beyond the basic callbacks.
 */
package com.ixtario.sdk.callback;

public interface BannerADListener extends BasicADListener {
}
