/*
 * Factory base for the file mixer: CreateInstance always returns a MediaFileMixerImpl, and the
 * default constructor passes _Processor_Ver_2 to IMediaFileMixer.
 */
package com.media.mediasdk.core.RDEdit;

import com.media.mediasdk.UI.IMediaFileMixer;

public abstract class MediaFileMixer extends IMediaFileMixer {
    public static MediaFileMixer CreateInstance() {
        MediaFileMixer instance = null;
        instance = new MediaFileMixerImpl();

        return instance;
    }

    public MediaFileMixer() {
        super(_Processor_Ver_2);
    }
    protected MediaFileMixer(int ver) {
        super(ver);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
