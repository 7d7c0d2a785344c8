/*
 * Runs input textures through a built-in OES filter, then an optional user filter. With a user
 * filter, the OES stage renders into a texture that the user filter then draws. Without one, the
 * OES stage draws directly. Init, ChangeSize and UnInit are applied to both stages, and the OES
 * vertex order is set by the transformation flag.
 */
package com.media.mediasdk.OpenGL;

import com.media.mediasdk.OpenGL.processor.ShaderScript;

class TextureProcessorImpl extends TextureProcessor  {

    /**
     * The flag values choose between the two corner orders set in SetOESMatrixTransformationFlag.
     */
    public final static int _TYPE_MOVE = 0;
    public final static int _TYPE_CAMERA = 1;

    public TextureProcessorImpl(ITextureFilter filter) {
        super(filter);
        String shader_vert = ShaderScript.GetShaderScript(ShaderScript._ShaderScriptType_OES_Vert);
        String shader_frag = ShaderScript.GetShaderScript(ShaderScript._ShaderScriptType_OES_Frag);
        // The OES filter is built here with the OES shaders, but its Create runs only in Init.
        _filter_oes = TextureFilter.Create_Instance(ITextureFilter._FilterType_OES, shader_vert, shader_frag);
        SetOESMatrixTransformationFlag(_OESMatrixTransformationFlag);
    }

    public TextureProcessorImpl() {
        this(null);
    }

    @Override
    public boolean SetOESMatrixTransformationFlag(int flag) {
        boolean res = false;
        float[] vertex = null;
        if (flag == _TYPE_MOVE) {
            // The corners run top-left, bottom-left, top-right, bottom-right. The camera order
            // below runs bottom-left, bottom-right, top-left, top-right. Any other flag returns
            // false and keeps the current vertices and flag.
            vertex = new float[] {-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f};
        }
        else if (flag == _TYPE_CAMERA) {
            vertex = new float[] {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
        }
        if (null != vertex) {
            _OESMatrixTransformationFlag = flag;
            _filter_oes.SetVertexCo(vertex);
            res = true;
        }

        return res;
    }

    @Override
    public boolean Init() {
        boolean res = false;

        // The return values of Create are not used. The result is true only when a user filter
        // exists, even though the OES stage is always created.
        _filter_oes.Create();
        if (null != _filter) {
            _filter.Create();
            res = true;
        }

        return res;
    }

    @Override
    public boolean UnInit() {
        if (null != _filter) {
            _filter.Destroy();
        }
        _filter_oes.Destroy();
        return true;
    }

    @Override
    public boolean ChangeSize(int nWidth, int nHeight) {
        boolean res = false;

        // The OES stage is always resized, but the result is false when there is no user filter.
        _filter_oes.SizeChanged(nWidth, nHeight);
        if (null != _filter) {
            _filter.SizeChanged(nWidth, nHeight);
            res = true;
        }

        return res;
    }

    @Override
    public boolean Process(int nTextureID) {
        if (null != _filter) {
            // The OES output texture id becomes the user filter's input.
            int res_id = _filter_oes.DrawToTexture(nTextureID);
            _filter.Draw(res_id);
        }
        else {
            _filter_oes.Draw(nTextureID);
        }
        // Always true; draw results are not checked.
        return true;
    }

    @Override
    public float[] GetTextureMatrix() {
        // The matrix always comes from the OES stage, never from the user filter.
        return _filter_oes.GetTextureMatrix();
    }

    /**
     * Vertex order applied by the constructor.
     */
    private int _OESMatrixTransformationFlag = _TYPE_MOVE;
    private TextureFilter _filter_oes;

}
