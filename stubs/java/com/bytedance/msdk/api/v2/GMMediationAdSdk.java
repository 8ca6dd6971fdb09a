package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad mediation SDK (an ad service, not rebuilt): it starts and loads its config,
 * and never has an ad to fill.
 */
public class GMMediationAdSdk {
    private static boolean configLoaded;

    public static void initialize(Context context) {
        configLoaded = true;
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    /**
     * Asks for an ad of the unit (logged under this class's name); true when one was shown. There
     * is no fill here.
     */
    public static boolean loadAd(Context context, String adUnitId) {
        Log.d("GMMediationAdSdk", adUnitId);
        return false;
    }
}
