/*
 * Listener told when a surface is created, destroyed or resized to a new width and height.
 */
package com.media.mediasdk.codec.common;

public interface SurfaceViewUI_Callback {
	public void SurfaceViewUI_Create();
	public void SurfaceViewUI_Destory();
	public void SurfaceViewUI_Changed(int width,int height);
}
