package com.hh.wifispeed.adUtils.bus.event;

import com.hh.wifispeed.adUtils.bus.BusEvent;

/**
 * Posted with visible true once the content SDK is ready to show its feed.
 */
public class VisibilityEvent extends BusEvent {
    public boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
