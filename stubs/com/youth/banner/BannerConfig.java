// Stand-in for banner 1.4.x (com.youth.banner.BannerConfig): the banner styles the callers name.
package com.youth.banner;

public class BannerConfig {
    /** Dots for the pages, centred at the bottom. */
    public static final int CIRCLE_INDICATOR = 1;
    /** The page title at the bottom left, with the dots at the bottom right. */
    public static final int CIRCLE_INDICATOR_TITLE = 4;
}
