/*
 * Handles one pub/sub message, given its channel name and text.
 */
package com.fenletra.rocomall.shiro.session;

public interface PubSubService {
    void handle(String channel, String message);
}
