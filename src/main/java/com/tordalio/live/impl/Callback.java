/*
 * Single-method hook that hands any Object result to its listener.
 */
package com.tordalio.live.impl;

public interface Callback {
    void call(Object obj);
}
