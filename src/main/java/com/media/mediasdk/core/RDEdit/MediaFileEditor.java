/*
 * Factory base for the file editor: CreateInstance always builds a MediaFileEditorImpl, and the
 * public constructor passes _Processor_Ver_2 to IMediaFileEditor.
 */
package com.media.mediasdk.core.RDEdit;

import com.media.mediasdk.UI.IMediaFileEditor;

public abstract class MediaFileEditor extends IMediaFileEditor{

    public static IMediaFileEditor CreateInstance() {
        MediaFileEditor instance = null;
        instance = new MediaFileEditorImpl();

        return instance;
    }

	public MediaFileEditor() {
		super(_Processor_Ver_2);
	}
	
	protected MediaFileEditor(int ver) {
		super(ver);
	}
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
	}

}
