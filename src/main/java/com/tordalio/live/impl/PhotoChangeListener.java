/*
 * Single no-argument hook that tells a listener a photo has changed.
 */
package com.tordalio.live.impl;

public interface PhotoChangeListener {
    void photoHasChange();
}
