package com.hh.wifispeed.adUtils;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.hh.wifispeed.interceptors.LoadCallback;
import com.hh.wifispeed.utils.AdUtils;

/**
 * Interstitial and rewarded ads through the mediation SDK.
 */
public class AdHelper {
    public static final String REWARD_AD_ID = "YOUR_REWARD_AD_ID";
    public Context context;

    public AdHelper(Context context) {
        this.context = context;
    }

    /**
     * Shows an interstitial of the unit when ads are allowed and one fills.
     */
    public void showAd(String adUnitId) {
        if (AdUtils.isAdAllowed(context)) {
            GMMediationAdSdk.loadAd(context, adUnitId);
        }
    }

    /**
     * Loads a rewarded ad and calls one of the two: success when an ad was shown, onStart when
     * none filled, so the caller goes on at once.
     */
    public void loadAd(LoadCallback callback) {
        if (GMMediationAdSdk.loadAd(context, REWARD_AD_ID)) {
            callback.success();
        } else {
            callback.onStart();
        }
    }
}
