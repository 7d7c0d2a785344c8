/*
 * File-backed provider layer: the factory returns a new Provider_MP4 only for the file type code,
 * and teardown closes the given provider and returns null. Subclasses add an input path, a store
 * and the media duration on top of the base open, frame and close contract.
 */
package com.media.mediasdk.core.media;

import com.media.mediasdk.core.media.store.IStore;

public abstract  class ITextureProvider_File extends  ITextureProvider {
    ITextureProvider_File(){
        super( ITextureProvider._ProviderType_File);
    }

    ITextureProvider_File( int type){
        super(type);
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public static ITextureProvider_File CreateFileProviderInstance( int nType){
        ITextureProvider_File provider_File = null;
        if( _ProviderType_File == nType){
            provider_File = new Provider_MP4();
        }

        return provider_File;
    }

    public static ITextureProvider_File DestoryFileProviderInstance(ITextureProvider_File provider){
        if( null != provider){
            provider.Close();
            provider = null;
        }
        return provider;
    }

    public abstract void SetInputPath(String strPath);
    public abstract long GetMediaDuration();
    public abstract void SetStore(IStore store);
}
