package com.hh.wifispeed.adUtils.bus;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad layer's own event bus: post hands the event to every subscriber registered at that
 * moment, on the posting thread.
 */
public class EventBus2 {
    private static final EventBus2 DEFAULT = new EventBus2();
    private final List<BusSubscriber> subscribers = new ArrayList<>();

    public static EventBus2 getDefault() {
        return DEFAULT;
    }

    public synchronized void register(BusSubscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(BusSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(BusEvent event) {
        List<BusSubscriber> current;
        synchronized (this) {
            current = new ArrayList<>(subscribers);
        }
        for (BusSubscriber subscriber : current) {
            subscriber.onEvent(event);
        }
    }
}
