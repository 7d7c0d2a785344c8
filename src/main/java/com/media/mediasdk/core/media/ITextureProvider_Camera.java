/*
 * Camera-specific provider layer: the factory builds a Provider_Camera for the camera type code
 * and returns null for any other, and destruction closes the provider. The surface-only Open
 * forwards to the facing-aware Open with IsFrontCamera(), so the facing chosen by SetPreviewParam
 * or the last Switch applies.
 */
package com.media.mediasdk.core.media;

import android.graphics.SurfaceTexture;

import com.media.mediasdk.codec.common.VideoSize;

public abstract  class ITextureProvider_Camera extends  ITextureProvider {
    ITextureProvider_Camera(){
        super( ITextureProvider._ProviderType_Camera);
    }

    ITextureProvider_Camera( int type){
        super(type);
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public static ITextureProvider_Camera CreateCameraProviderInstance( int nType){
        ITextureProvider_Camera provider_Camera = null;
        if( nType == _ProviderType_Camera){
            provider_Camera = new Provider_Camera();
        }

        return provider_Camera;
    }

    /**
     * Always returns null, so callers can overwrite their reference with the result.
     */
    public static ITextureProvider_Camera DestoryCameraProviderInstance(ITextureProvider_Camera provider){
        if( null != provider){
            provider.Close();
            provider = null;
        }
        return provider;
    }
    public abstract VideoSize Open(SurfaceTexture surface , boolean front);

    public VideoSize Open( SurfaceTexture surface){

        return Open(surface,IsFrontCamera());
    }

    public abstract VideoSize Switch();

    public abstract boolean IsFrontCamera();

    public abstract void TurnLightOn();

    public abstract void TurnLightOff();

}
