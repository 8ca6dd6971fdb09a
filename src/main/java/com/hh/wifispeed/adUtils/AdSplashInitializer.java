package com.hh.wifispeed.adUtils;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * Makes sure the mediation SDK is up for the splash ad.
 */
public class AdSplashInitializer {
    public static final String SPLASH_AD_ID = "YOUR_SPLASH_AD_ID";

    public static void init(Context context) {
        if (!GMMediationAdSdk.configLoadSuccess()) {
            GMMediationAdSdk.initialize(context);
        }
    }

    /**
     * Shows the splash ad; false when none filled.
     */
    public static boolean showSplash(Context context) {
        return GMMediationAdSdk.loadAd(context, SPLASH_AD_ID);
    }
}
