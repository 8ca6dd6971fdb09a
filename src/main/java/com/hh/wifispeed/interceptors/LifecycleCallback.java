package com.hh.wifispeed.interceptors;

/**
 * Answer of a dialog that either lets the flow go on (onStart) or ends it (onFinish).
 */
public interface LifecycleCallback {
    void onStart();

    void onFinish();
}
