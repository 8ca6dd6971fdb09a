/*
 * Read-only holder of a nickname and icon path for one barrage entry.
 */
package com.hh.wifispeed.bean;

public class VideoRewardBarrageInfo {
    private String nikeName;
    private String iconPath;

    public String getNikeName() {
        return nikeName;
    }

    public String getIconPath() {
        return iconPath;
    }
}
