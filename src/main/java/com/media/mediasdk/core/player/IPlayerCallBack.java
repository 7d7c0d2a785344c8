/*
 * Callback interface through which a player reports width, height and vw.
 */
package com.media.mediasdk.core.player;

public interface IPlayerCallBack {
    void videoAspect(int width, int height, int vw);
}
