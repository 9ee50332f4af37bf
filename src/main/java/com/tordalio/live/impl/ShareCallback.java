/*
 * Two no-argument hooks, one for each of two sharing targets.
 */
package com.tordalio.live.impl;

public interface ShareCallback {
    void ShareFriendsCircle();
    void ShareGoodFriends();
}
