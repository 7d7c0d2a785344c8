/*
 * Adds the concrete static logic behind ITextureFilter's helpers. It maps FilterType values onto
 * the numeric filter constants. It stores the chosen type and an Android Context in static
 * FilterParams fields. Building and destroying filters is passed to _FilterFactory.
 */
package com.media.mediasdk.OpenGL;

import android.content.Context;

import com.media.mediasdk.OpenGL.filterHelper.FilterType;
import com.media.mediasdk.OpenGL.gl._FilterFactory;
import com.media.mediasdk.OpenGL.processor.FilterParams;

public abstract class TextureFilter extends ITextureFilter {

    /**
     * Only FAIRTYABLE, GRAY, WARM and SKETCH are mapped. Any other value, null included, gives
     * _FilterType_Unknown (-1); for example, GRAY gives 8.
     */
    public static int GetTextureFilterType(FilterType type) {
        int fcType = ITextureFilter._FilterType_Unknown;
        if (FilterType.FAIRTYABLE == type) {
            fcType = ITextureFilter._FilterType_FairtyTable;
        }
        else if (FilterType.GRAY == type) {
            fcType = ITextureFilter._FilterType_Gray;
        }
        else if (FilterType.WARM == type) {
            fcType = ITextureFilter._FilterType_Warm;
        }
        else if (FilterType.SKETCH == type) {
            fcType = ITextureFilter._FilterType_Sketch;
        }
        return fcType;
    }

    public static void Change_Filter(FilterType type) {
        // A process-wide static, so every filter reading FilterParams sees the change.
        FilterParams.type = type;
    }

    public static void Set_FilterContext(Context context) {
        FilterParams.context = context;
    }

    public static TextureFilter Create_Instance(int type, String shader_vertex, String shader_fragment) {
        return _FilterFactory.Create_Instance(type, shader_vertex, shader_fragment);
    }

    public static TextureFilter Destory_Instance(TextureFilter instance) {
        // Returns whatever the factory returns; callers assign it back to their reference.
        return _FilterFactory.Destory_Instance(instance);
    }

    ////////////////////////////////////////////////////////////
    public TextureFilter() {
        this(_FilterType_Unknown);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    ////////////////////////////////////////////////////////////
    public TextureFilter(int type) {
        super(type);
    }

}
