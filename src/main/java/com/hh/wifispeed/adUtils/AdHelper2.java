package com.hh.wifispeed.adUtils;

/**
 * Holder of a screen's banner ad; the mediation SDK gives no banner here, so there is nothing
 * to release.
 */
public class AdHelper2 {
    public void destroy() {
    }
}
