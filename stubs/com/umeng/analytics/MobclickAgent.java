/*
 * Stand-in for Umeng's MobclickAgent (analytics, see UMConfigure): keeps the page collection mode.
 */
package com.umeng.analytics;

public class MobclickAgent {
    private static PageMode pageMode;

    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
