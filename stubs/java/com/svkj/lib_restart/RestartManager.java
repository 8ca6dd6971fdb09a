package com.svkj.lib_restart;

/**
 * Stand-in for the restart game library's entry point (a game library, not rebuilt): it holds
 * the host's listener.
 */
public class RestartManager {
    public static final Companion Companion = new Companion();
    private static final RestartManager INSTANCE = new RestartManager();
    public RestartListener restartListener;

    public void setRestartListener(RestartListener listener) {
        this.restartListener = listener;
    }

    public RestartListener getRestartListener() {
        return restartListener;
    }

    public static final class Companion {
        public RestartManager getInstance() {
            return INSTANCE;
        }
    }
}
