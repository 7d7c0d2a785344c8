/*
 * Public entry point for texture filters. The static helpers pass filter-type lookup, global
 * filter switching and context setup to ITextureFilter. The factory methods return a
 * TextureFilterWrapImpl that owns the real filter. Callers create with Create_Instance and release
 * with Destory_Instance, assigning its null result back to drop the reference.
 */
package com.media.mediasdk.core.OpenGL;

import android.content.Context;

import com.media.mediasdk.OpenGL.ITextureFilter;
import com.media.mediasdk.OpenGL.filterHelper.FilterType;
import com.media.mediasdk.UI.ITextureFilterWrap;

public abstract class TextureFilterWrap extends ITextureFilterWrap {
    public static int Get_TextureFilterType(FilterType type){
        return ITextureFilter.GetTextureFilterType(type);
    }

    public static void Change_Filter(FilterType type){
        ITextureFilter.ChangeFilter(type);
    }

    public static void Set_FilterContext(Context context){
        ITextureFilter.SetFilterContext(context);
    }

    /**
     * This overload also creates the underlying filter right away.
     */
    public static TextureFilterWrap Create_Instance(int type) {
        return Create_Instance(type, true);
    }

    public static TextureFilterWrap Create_Instance(int type, boolean isCreateFilter) {
        return new TextureFilterWrapImpl(type, isCreateFilter);
    }

    /**
     * Calls Destroy on a non-null wrap and always returns null, so the caller can clear its
     * variable in one assignment.
     */
    public static TextureFilterWrap Destory_Instance(TextureFilterWrap wrap) {
        if (wrap != null) {
            wrap.Destroy();
        }
        return null;
    }

    /**
     * With no type given, the wrap uses the unknown filter type.
     */
    public TextureFilterWrap() {
        this(_FilterType_Unknown);
    }

    public TextureFilterWrap(int nType) {
        super(nType);
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

}
