/*
 * Single-method callback for a failure that carries no details.
 */
package com.hh.wifispeed.interceptors;

public interface ErrorCallback {
    void onError();
}
