/*
 * Read-only holder of a reward record's nickname, its money as a string, and its icon path.
 */
package com.hh.wifispeed.bean;

public class RewardRecordInfo {
    private String nikeName;
    private String money;
    private String iconPath;

    public String getNikeName() {
        return nikeName;
    }

    public String getMoney() {
        return money;
    }

    public String getIconPath() {
        return iconPath;
    }
}
