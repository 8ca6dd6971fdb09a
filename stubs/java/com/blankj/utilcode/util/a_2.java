package com.blankj.utilcode.util;

/**
 * Stand-in for an obfuscated entry of utilcode: it hands on to utilcodex's AppUtils.
 */
public class a_2 {
    public static String a() {
        return AppUtils.getAppPackageName();
    }
}
