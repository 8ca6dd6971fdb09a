package com.hh.wifispeed.adUtils.bus;

/**
 * Base of the events on EventBus2.
 */
public class BusEvent {
}
