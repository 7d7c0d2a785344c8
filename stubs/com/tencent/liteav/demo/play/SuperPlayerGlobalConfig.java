// Stand-in for the Tencent SuperPlayer demo module (com.tencent.liteav.demo.play.SuperPlayerGlobalConfig):
// the player settings the app writes at start.
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig sInstance = new SuperPlayerGlobalConfig();

    public boolean enableFloatWindow;
    public TXRect floatViewRect;
    public int maxCacheItem;
    public boolean enableHWAcceleration;
    public int renderMode;

    public static SuperPlayerGlobalConfig getInstance() {
        return sInstance;
    }

    /** Position and size of the floating window. */
    public static final class TXRect {
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
