/*
 * Single hook that passes a long time value to its listener.
 */
package com.tordalio.live.impl;

public interface TimeCallback {
    void timeChange(long time);
}
