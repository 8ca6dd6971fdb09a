package com.umeng.analytics;

/**
 * Stand-in for Umeng's page statistics (an analytics service, not rebuilt).
 */
public class MobclickAgent {
    public static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public enum PageMode {
        AUTO, MANUAL
    }
}
