package com.hh.wifispeed.bean;

/**
 * App settings from the backend. forceLogin 0 sends a visitor to login before paying;
 * showVipBounced 1 turns off the offer on leaving the membership screen.
 */
public class ConfigInfo {
    private int forceLogin;
    private int showVipBounced;

    public int getForceLogin() {
        return forceLogin;
    }

    public int getShowVipBounced() {
        return showVipBounced;
    }
}
