package com.hh.wifispeed.interceptors;

/**
 * Reports an ad load with one of the two: success when an ad was shown, onStart when none was.
 */
public interface LoadCallback {
    void onStart();

    void success();
}
