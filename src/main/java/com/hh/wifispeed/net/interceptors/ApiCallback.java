package com.hh.wifispeed.net.interceptors;

/**
 * Result of a request, delivered on the main thread. onError gets the error code, a message to
 * show and the raw reply (or the exception text when there was none).
 */
public interface ApiCallback {
    void onSuccess(Object data);

    void onError(String code, String message, String origin);
}
