/*
 * Collects feed settings through chained setters, each storing its value and returning this;
 * obtain gives a new instance with Java defaults.
 */
package com.bytedance.sdk.dp;

import android.view.View;

/**
 * Stand-in for the content SDK's feed settings; only the listener is used by the stand-in feed.
 */
public class DPWidgetDrawParams {
    public String liveAdCodeId;
    public String liveNativeAdCodeId;
    public int adOffset;
    public int drawChannelType;
    public boolean hideClose;
    public View.OnClickListener closeListener;
    public IDPDrawListener listener;
    public int mSearchLayoutTopMargin;
    public boolean hideFollow;
    public boolean hideChannelName;

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams liveAdCodeId(String id) {
        liveAdCodeId = id;
        return this;
    }

    public DPWidgetDrawParams liveNativeAdCodeId(String id) {
        liveNativeAdCodeId = id;
        return this;
    }

    public DPWidgetDrawParams adOffset(int offset) {
        adOffset = offset;
        return this;
    }

    public DPWidgetDrawParams drawChannelType(int type) {
        drawChannelType = type;
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        hideClose = hide;
        closeListener = listener;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        this.listener = listener;
        return this;
    }

    public DPWidgetDrawParams hideFollow(boolean hide) {
        hideFollow = hide;
        return this;
    }

    public DPWidgetDrawParams hideChannelName(boolean hide) {
        hideChannelName = hide;
        return this;
    }
}
