/*
 * Abstract base for GL texture filters. Its static helpers forward to TextureFilter to map filter
 * kinds, set shared parameters, and build or destroy instances. Each instance holds a numeric type
 * fixed at construction. Subclasses provide the lifecycle, create, resize, draw and destroy, plus
 * setters for vertex and texture geometry.
 */
package com.media.mediasdk.OpenGL;

import android.content.Context;

import com.media.mediasdk.OpenGL.filterHelper.FilterType;

import java.nio.FloatBuffer;

public abstract class ITextureFilter {

    /**
     * The values are chained, so Unknown is -1, Base 0, Gray 8, OES 11 and Export 20. They are
     * non-final, and inserting a name mid-list shifts every later value.
     */
    public static int _FilterType_Unknown = -1;
    public static int _FilterType_Base = _FilterType_Unknown + 1;
    public static int _FilterType_BaseFunc = _FilterType_Base + 1;
    public static int _FilterType_Beautify = _FilterType_BaseFunc + 1;
    public static int _FilterType_BlackMagic = _FilterType_Beautify + 1;
    public static int _FilterType_Candy = _FilterType_BlackMagic + 1;
    public static int _FilterType_FairtyTable = _FilterType_Candy + 1;
    public static int _FilterType_Faltung3x3 = _FilterType_FairtyTable + 1;
    public static int _FilterType_FluoreScense = _FilterType_Faltung3x3 + 1;
    public static int _FilterType_Gray = _FilterType_FluoreScense + 1;
    public static int _FilterType_Group = _FilterType_Gray + 1;
    public static int _FilterType_Lazy = _FilterType_Group + 1;
    public static int _FilterType_OES = _FilterType_Lazy + 1;
    public static int _FilterType_Proxy = _FilterType_OES + 1;
    public static int _FilterType_Roll = _FilterType_Proxy + 1;
    public static int _FilterType_Sketch = _FilterType_Roll + 1;
    public static int _FilterType_StickFigure = _FilterType_Sketch + 1;
    public static int _FilterType_Warm = _FilterType_StickFigure + 1;
    public static int _FilterType_WaterColor = _FilterType_Warm + 1;
    public static int _FilterType_WaterMark = _FilterType_WaterColor + 1;
    public static int _FilterType_YUVOutput = _FilterType_WaterMark + 1;
    public static int _FilterType_Export = _FilterType_YUVOutput + 1;

    /**
     * Returns a value from the type constants above, mapped by TextureFilter; unmapped kinds give
     * _FilterType_Unknown.
     */
    public static int GetTextureFilterType(com.media.mediasdk.OpenGL.filterHelper.FilterType type) {
        return TextureFilter.GetTextureFilterType(type);
    }

    /**
     * Writes a static setting shared by all filters rather than changing any one instance.
     */
    public static void ChangeFilter(com.media.mediasdk.OpenGL.filterHelper.FilterType type) {
        TextureFilter.Change_Filter(type);
    }

    public static void SetFilterContext(Context context) {
        TextureFilter.Set_FilterContext(context);
    }

    public static ITextureFilter CreateInstance(int type) {
        // Passes null for both shaders.
        return ITextureFilter.CreateInstance(type, null);
    }

    public static ITextureFilter CreateInstance(int type, String shader_fragment) {
        // Gives only a fragment shader; the vertex shader is null.
        return ITextureFilter.CreateInstance(type, null, shader_fragment);
    }

    public static ITextureFilter CreateInstance(int type, String shader_vertex, String shader_fragment) {
        return TextureFilter.Create_Instance(type, shader_vertex, shader_fragment);
    }

    /**
     * A TextureFilter is handed to the factory and the factory's return value is passed back. Any
     * other subclass is destroyed directly and null is returned. Callers should assign the result
     * back to their reference.
     */
    public static ITextureFilter DestoryInstance(ITextureFilter instance) {
        if (null != instance) {
            if (instance instanceof TextureFilter) {
                instance = TextureFilter.Destory_Instance((TextureFilter) instance);
            }
            else {
                instance.Destroy();
                instance = null;
            }
        }
        return instance;
    }

    ////////////////////////////////////////////////////////////
    protected ITextureFilter() {
        // Instances built without a type get _FilterType_Unknown.
        this(_FilterType_Unknown);
    }

    @Override
    protected void finalize() throws Throwable {
        // Only forwards to Object, so GL objects are released solely through Destroy.
        super.finalize();
    }

    ////////////////////////////////////////////////////////////
    public ITextureFilter(int type) {
        // There is no setter, so GetType always reports this constructor value.
        _type = type;
    }

    public int GetType() {
        return _type;
    }

    public abstract boolean Create();

    public abstract boolean Destroy();

    public abstract void SizeChanged(int nWidth, int nHeight);

    /**
     * Returns the id of the texture drawn into. TextureProcessorImpl passes that id straight into
     * the next filter's Draw.
     */
    public abstract int DrawToTexture(int nTextureID);

    public abstract boolean Draw(int nTextureID);

    public abstract void SetVertexMatrix(float[] vertex_matrix);

    public abstract void SetTextureMatrix(float[] texture_matrix);

    public abstract float[] GetVertexMatrix();

    public abstract float[] GetTextureMatrix();

    public abstract void SetVertexBuffer(FloatBuffer vertex_buffer);

    public abstract void SetVertexCo(float[] vertex_co);

    public abstract void SetTextureBuffer(FloatBuffer texture_buffer);

    public abstract void SetTextureCo(float[] texture_co);

    public abstract void RunOnGLThread(Runnable r);

    ////////////////////////////////////////////////////////////
    protected int _type;

}
