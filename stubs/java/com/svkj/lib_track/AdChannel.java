package com.svkj.lib_track;

/**
 * Stand-in for the event tracking library's store channels.
 */
public enum AdChannel {
    VIVO
}
