/*
 * Abstract base for sources that feed video frames into a SurfaceTexture, with a static factory
 * and teardown that dispatch on a type code to the camera or file subclasses. Each instance keeps
 * the type it was built with and an optional status listener guarded by _lock_event. A caller
 * creates a provider, sets the listener and preview parameters, opens it with a surface, calls
 * frame() for each frame and finally closes or destroys it.
 */
package com.media.mediasdk.core.media;

import android.graphics.SurfaceTexture;

import com.media.mediasdk.codec.common.MediaObject;
import com.media.mediasdk.codec.common.VideoSize;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class ITextureProvider {
    protected ProviderListener  _listener;
    protected Lock   _lock_event = new ReentrantLock();


    /**
     * Status values passed as nStatus to OnProviderStatus when a provider opens or closes.
     */
    public  static final int _Provider_Open = 0;
    public  static final int _Provider_Close  = 1;
    public interface ProviderListener {
        public boolean OnProviderStatus( int nType, int nStatus, MediaObject media, int nDescription);
    }

    ITextureProvider( int nType){
        _type = nType;
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public static final int _ProviderType_Camera = 0;
    public static final int _ProviderType_File   = 1;
    /**
     * Returns null for any type code other than camera or file.
     */
    public static  ITextureProvider CreateProviderInstance( int nType){
        ITextureProvider provider = null;
        if( nType == _ProviderType_Camera){
            provider = ITextureProvider_Camera.CreateCameraProviderInstance(nType);
        }
        else if( _ProviderType_File == nType){
            provider = ITextureProvider_File.CreateFileProviderInstance( nType);
        }

        return provider;
    }

    /**
     * Tears down through the subclass chosen by GetType, which closes the provider; a null
     * provider or an unknown type skips teardown, and the result is null in every case, so callers
     * can assign it back.
     */
    public static ITextureProvider DestoryProviderInstance(ITextureProvider provider){
        if( null != provider){
            if(provider.GetType() == _ProviderType_Camera){
                ITextureProvider_Camera providerTemp = (ITextureProvider_Camera)provider;
                ITextureProvider_Camera.DestoryCameraProviderInstance(providerTemp);
            }
            else if( _ProviderType_File == provider.GetType()){
                ITextureProvider_File providerTemp = (ITextureProvider_File)provider;
                ITextureProvider_File.DestoryFileProviderInstance(providerTemp);
            }

            provider = null;
        }
        return provider;
    }

    public int GetType(){
       return _type;
    }
    /**
     * Provider_Camera takes the same lock while invoking the listener, so the listener cannot be
     * swapped during a callback.
     */
    public void SetProviderCallback(ProviderListener listener){
        _lock_event.lock();
        this._listener = listener;
        _lock_event.unlock();
    }

    protected  int   _type;

    public  abstract VideoSize Open( SurfaceTexture surface);
    public  abstract void Close();
    public  abstract boolean IsLandscape();
    public abstract boolean frame();
    public abstract long GetTimeStamp();
    public abstract void SetPreviewParam(int nWidth, int nHeight , int nFrameRate , boolean front );
}
