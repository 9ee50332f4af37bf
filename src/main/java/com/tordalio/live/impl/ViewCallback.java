/*
 * Single hook that passes a message string to a listener that refreshes.
 */
package com.tordalio.live.impl;

public interface ViewCallback {
    void refresh(String message);
}
