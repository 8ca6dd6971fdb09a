package com.hh.wifispeed.interceptors;

/**
 * Reports an ad load: onStart when the load begins, success only when an ad was shown.
 */
public interface LoadCallback {
    void onStart();

    void success();
}
