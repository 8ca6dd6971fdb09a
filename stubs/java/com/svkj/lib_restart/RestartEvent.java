package com.svkj.lib_restart;

/**
 * Stand-in for the restart game library's "go on" event, posted on the greenrobot EventBus.
 */
public class RestartEvent {
}
