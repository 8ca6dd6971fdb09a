/*
 * Single shared instance that asks DPSdk for a draw-feed widget built from the caller's
 * parameters.
 */
package com.hh.wifispeed.adUtils;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;

public class AdWidgetManager {
    private static final AdWidgetManager INSTANCE = new AdWidgetManager();

    public static AdWidgetManager getInstance() {
        return INSTANCE;
    }

    public IDPWidget createDrawWidget(DPWidgetDrawParams params) {
        return DPSdk.createDraw(params);
    }
}
