package com.alritra.gamesdk.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process topic bus: publish hands the data to every handler subscribed to the topic, on the
 * publishing thread, in subscription order.
 */
public class EventBus {
    private static final Map<String, List<EventHandler>> HANDLERS = new HashMap<>();

    public static synchronized void subscribe(String topic, EventHandler handler) {
        List<EventHandler> list = HANDLERS.get(topic);
        if (list == null) {
            list = new ArrayList<>();
            HANDLERS.put(topic, list);
        }
        list.add(handler);
    }

    @SuppressWarnings("unchecked")
    public static void publish(String topic, Object data) {
        List<EventHandler> list;
        synchronized (EventBus.class) {
            List<EventHandler> registered = HANDLERS.get(topic);
            list = registered == null ? new ArrayList<EventHandler>() : new ArrayList<>(registered);
        }
        for (EventHandler handler : list) {
            handler.call(data);
        }
    }
}
