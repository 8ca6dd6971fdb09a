package com.svkj.lib_track;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the event tracking library (an analytics service, not rebuilt): it keeps its
 * settings and logs what it would report.
 */
public class TrackManager {
    private static final TrackManager INSTANCE = new TrackManager();
    public boolean debugMode;
    public AdChannel channel;

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void init(Context context, AdChannel channel) {
        this.channel = channel;
        if (debugMode) {
            Log.d("TrackManager", "init " + context.getPackageName() + " channel " + channel);
        }
    }
}
