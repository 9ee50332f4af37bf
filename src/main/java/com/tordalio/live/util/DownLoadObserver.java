package com.tordalio.live.util;

/**
 * Abstract with no members, so subclasses supply any callbacks themselves.
 */
public abstract class DownLoadObserver {
}
