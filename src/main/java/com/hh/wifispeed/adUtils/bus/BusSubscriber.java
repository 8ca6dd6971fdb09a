/*
 * Callback that EventBus2 invokes with each posted event.
 */
package com.hh.wifispeed.adUtils.bus;

public interface BusSubscriber {
    void onEvent(BusEvent event);
}
