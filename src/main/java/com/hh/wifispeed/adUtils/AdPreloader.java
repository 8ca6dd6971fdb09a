package com.hh.wifispeed.adUtils;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.hh.wifispeed.utils.AdUtils;

/**
 * Warms the interstitial unit up for non-members so the first one shows without a wait.
 */
public class AdPreloader {
    public static void preload(Context context) {
        if (AdUtils.isAdAllowed(context)) {
            GMMediationAdSdk.loadAd(context, "YOUR_INTERSTITIAL_AD_ID");
        }
    }
}
