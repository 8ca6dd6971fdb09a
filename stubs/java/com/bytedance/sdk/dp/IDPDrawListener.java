package com.bytedance.sdk.dp;

import java.util.Map;

/**
 * Stand-in for the content SDK's feed listener; the host overrides what it needs.
 */
public abstract class IDPDrawListener {
    public void onDPPageChange(int position, Map<String, Object> extraInfo) {
    }

    public void onDPVideoPlay(Map<String, Object> extraInfo) {
    }

    public void onDPVideoPause(Map<String, Object> extraInfo) {
    }

    public void onDPRefreshFinish() {
    }
}
