/*
 * Receives the data published on a subscribed EventBus topic.
 */
package com.alritra.gamesdk.event;

public interface EventHandler<T> {
    void call(T data);
}
