package com.hh.wifispeed.adUtils;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.sdk.dp.DPSdk;
import com.hh.wifispeed.adUtils.bus.EventBus2;
import com.hh.wifispeed.adUtils.bus.event.VisibilityEvent;
import com.hh.wifispeed.interceptors.LoadCallback;

/**
 * Starts the mediation SDK and the content SDK. The callback hears onStart, then success once
 * the mediation config is loaded; a visible VisibilityEvent goes out when the content SDK is ready.
 */
public class AdInitializer {

    public static void init(Context context, LoadCallback callback) {
        callback.onStart();
        GMMediationAdSdk.initialize(context);
        if (GMMediationAdSdk.configLoadSuccess()) {
            callback.success();
        }
        DPSdk.init(context, new DPSdk.InitListener() {
            @Override
            public void onInitComplete(boolean success) {
                if (success) {
                    EventBus2.getDefault().post(new VisibilityEvent(true));
                }
            }
        });
    }
}
