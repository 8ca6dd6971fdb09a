/*
 * Serializable set of public battery fields: action, current and maximum level, temperature,
 * voltage and a connection flag.
 */
package com.hh.wifispeed.bean;

import java.io.Serializable;

public class EB_BatteryInfo implements Serializable {
    public String action;
    public int currentLevel;
    public int maxLevel;
    public int temperature;
    public int voltage;
    public boolean isConnection;
}
