/*
 * Draws one input texture as a full quad with a GLSL program, either to the current target or into
 * an internal framebuffer. Subclasses supply shaders and override the On* hooks. Draw runs them in
 * a fixed order: clear, use program, run queued tasks, upload uniforms, bind textures, draw,
 * restore texture state. Create must succeed first: an atomic ready flag gates Draw and Destroy.
 * Uniform changes from other threads are queued as Runnables and run inside the next Draw, right
 * after glUseProgram.
 */
package com.media.mediasdk.OpenGL.gl;

import android.opengl.GLES20;

import com.media.mediasdk.OpenGL.Common.FrameBuffer;
import com.media.mediasdk.OpenGL.Common.MatrixUtils;
import com.media.mediasdk.OpenGL.Common.ShaderUtils;
import com.media.mediasdk.OpenGL.TextureFilter;
import com.media.mediasdk.OpenGL.processor.ShaderScript;
import com.media.mediasdk.common.log.AVLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

class BaseFilter extends TextureFilter {

    protected static String TAG = BaseFilter.class.getSimpleName();

    /**
     * Each holds 8 floats: four vertices of two components, matching the size-2 attributes and
     * 4-vertex strip in OnDraw.
     */
    protected FloatBuffer _vertexBuffer;
    protected FloatBuffer _textureBuffer;

    /**
     * Uploaded as 4x4 matrices with glUniformMatrix4fv, so each array needs at least 16 floats
     * from index 0.
     */
    protected float[] _vertexMatrix = MatrixUtils.getOriginalMatrix();
    protected float[] _textureMatrix = MatrixUtils.getOriginalMatrix();
    /**
     * Read only by OnCreate and OnSetExpandData; set it before Create so the uWidth and uHeight
     * locations are looked up.
     */
    protected boolean _isShaderNeedTextureSize = false;

    protected int _nWidth;          //画布的宽
    protected int _nHeight;         //画布的高
    protected int _glProgram;            //全局程序句柄Id

    protected int _glVertexCo;           //顶点属性标识值
    protected int _glTextureCo;          //纹理属性标识值
    protected int _glVertexMatrix;       //变化矩阵
    protected int _glTextureMatrix;      //纹理矩阵
    /**
     * Uniform locations of uWidth and uHeight, not sizes; the values uploaded come from _nWidth
     * and _nHeight.
     */
    protected int _nWidth_GL;       //图片的宽(GLSL)
    protected int _nHeight_GL;      //图片的高(GLSL)
    protected int _glTexture;          //纹理

    /**
     * Guarded by its own monitor because RunOnGLThread may be called from any thread while the GL
     * thread drains it.
     */
    protected final LinkedList<Runnable> _tasks = new LinkedList<Runnable>();


    public static final String BASE_VERT = ShaderScript.GetShaderScript(ShaderScript._ShaderScriptType_Base_Vert);

    protected String _shader_vertex;
    protected String _shader_fragment;
    /**
     * Offscreen target for DrawToTexture, sized from _nWidth and _nHeight when bound.
     */
    private FrameBuffer _frameTemp;

    /**
     * Set only after OnCreate succeeds; Draw and Destroy do nothing while it is false.
     */
    private AtomicBoolean _is_program_ready = new AtomicBoolean(false);

    /**
     * Shown in the lifecycle log lines; subclasses overwrite it with their own TAG.
     */
    protected String Label = TAG;

    BaseFilter() {
        this(_FilterType_Base,
                ShaderScript.GetShaderScript(ShaderScript._ShaderScriptType_Base_Vert)
                , ShaderScript.GetShaderScript(ShaderScript._ShaderScriptType_Base_Frag));
    }

    BaseFilter(String shader_vertex, String shader_fragment) {
        this(_FilterType_Base, shader_vertex, shader_fragment);
    }


    BaseFilter(int type, String shader_vertex, String shader_fragment) {
        super(type);
        _shader_vertex = shader_vertex;
        _shader_fragment = shader_fragment;
        _frameTemp = new FrameBuffer();
        // initBuffer runs inside this constructor, so subclass overrides run before the subclass
        // constructor body.
        initBuffer();
        AVLog.Debug(TAG, "new Filter:" + Label + "(" + _type + ")");

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        AVLog.Debug(TAG, "delete Filter:" + Label + "(" + _type + ")");
    }

    protected void initBuffer() {
        {
            // 8 floats times 4 bytes. Native byte order is needed because GL reads the direct
            // buffer's raw bytes.
            ByteBuffer bb = ByteBuffer.allocateDirect(8 * 4);
            bb.order(ByteOrder.nativeOrder());
            _vertexBuffer = bb.asFloatBuffer();
            SetVertexCo(MatrixUtils.getOriginalVertexCo());
        }

        {
            ByteBuffer bb = ByteBuffer.allocateDirect(8 * 4);
            bb.order(ByteOrder.nativeOrder());
            _textureBuffer = bb.asFloatBuffer();
            SetTextureCo(MatrixUtils.getOriginalTextureCo());
        }

    }

    @Override
    public void SetVertexCo(final float[] data) {
        // clear then put writes from index 0; position(0) makes GL read from the first vertex.
        // More than 8 floats overflows the buffer.
        _vertexBuffer.clear();
        _vertexBuffer.put(data);
        _vertexBuffer.position(0);
    }

    @Override
    public void SetTextureCo(final float[] data) {
        _textureBuffer.clear();
        _textureBuffer.put(data);
        _textureBuffer.position(0);
    }

    @Override
    public void SetVertexBuffer(final FloatBuffer buffer) {
        // Keeps the caller's buffer itself; later SetVertexCo calls write into it.
        _vertexBuffer = buffer;
    }

    @Override
    public void SetTextureBuffer(final FloatBuffer buffer) {
        _textureBuffer = buffer;
    }

    @Override
    public float[] GetVertexMatrix() {
        return _vertexMatrix;
    }

    @Override
    public float[] GetTextureMatrix() {
        return _textureMatrix;
    }

    @Override
    public void SetVertexMatrix(float[] matrix) {
        // Stores the array reference, so the caller's later edits show up at the next Draw.
        _vertexMatrix = matrix;
    }

    @Override
    public void SetTextureMatrix(float[] matrix) {
        _textureMatrix = matrix;
    }

    protected void ShaderNeedTextureSize(boolean isneed) {
        _isShaderNeedTextureSize = isneed;
    }

    @Override
    public final boolean Create() {
        boolean ret = false;
        // Cleared first so a failed re-create leaves Draw disabled. Null shader sources fail
        // without calling OnCreate.
        _is_program_ready.set(false);

        if (_shader_vertex != null && _shader_fragment != null) {
            ret = OnCreate();
            if (ret) _is_program_ready.set(true);
        }

        AVLog.Debug(TAG, "Create Filter:" + Label + "(" + _type + ")" + "ret:" + ret);
        return ret;
    }

    @Override
    public boolean Destroy() {
        boolean ret = false;

        if (_is_program_ready.get()) {
            _frameTemp.DestroyFrameBuffer();
            GLES20.glDeleteProgram(_glProgram);
            _glProgram = 0;
            ret = true;
        }

        AVLog.Debug(TAG, "Destroy Filter:" + Label + "(" + _type + ")" + "ret:" + ret);
        return ret;
    }

    @Override
    public void SizeChanged(int width, int height) {
        _nWidth = width;
        _nHeight = height;
        OnSizeChanged(width, height);
        // The cached framebuffer is dropped; the next DrawToTexture binds it again with the new
        // width and height.
        _frameTemp.DestroyFrameBuffer();
    }

    @Override
    public boolean Draw(int nTextureID) {
        boolean ret = false;
        if (_is_program_ready.get()) {
            // Uniform uploads and task Runnables need the program current, so OnUseProgram must
            // precede OnSetExpandData and OnBindTexture.
            OnClear();
            OnUseProgram();
            OnSetExpandData();
            OnBindTexture(nTextureID);
            OnDraw();
            BackInitTexState();
            ret = true;
        }
        // False when Create has not succeeded; nothing is drawn then.
        return ret;
    }

    @Override
    public int DrawToTexture(int nTextureID) {
        // Renders at canvas size into _frameTemp. Its texture id is returned even when Draw drew
        // nothing.
        _frameTemp.BindFrameBuffer(_nWidth,_nHeight);
        Draw(nTextureID);
        _frameTemp.UnBindFrameBuffer();

        return _frameTemp.GetCacheTextureId();
    }

    protected boolean OnCreate() {
        boolean ret = false;
        try {
            int program = ShaderUtils.CreateProgram(_shader_vertex, _shader_fragment);
            _glProgram = program;

            // A program id of 0 means creation failed. Lookups of names the shader lacks return
            // -1, which GL ignores in uniform calls.
            if (_glProgram > 0) {
                _glVertexCo = GLES20.glGetAttribLocation(program, "aVertexCo");
                _glTextureCo = GLES20.glGetAttribLocation(_glProgram, "aTextureCo");
                _glVertexMatrix = GLES20.glGetUniformLocation(_glProgram, "uVertexMatrix");
                _glTextureMatrix = GLES20.glGetUniformLocation(_glProgram, "uTextureMatrix");

                if (_isShaderNeedTextureSize) {
                    _nWidth_GL = GLES20.glGetUniformLocation(_glProgram, "uWidth");
                    _nHeight_GL = GLES20.glGetUniformLocation(_glProgram, "uHeight");
                }

                _glTexture = GLES20.glGetUniformLocation(_glProgram, "uTexture");

                ret = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    protected void OnSizeChanged(int width, int height) {

    }

    protected void OnClear() {
        // Clears to opaque white, so transparent areas of the input show white.
        GLES20.glClearColor(1, 1, 1, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    protected boolean OnUseProgram() {
        GLES20.glUseProgram(_glProgram);
        OnTaskExec();
        return true;
    }

    protected boolean OnSetExpandData() {

        GLES20.glUniformMatrix4fv(_glVertexMatrix, 1, false, _vertexMatrix, 0);
        GLES20.glUniformMatrix4fv(_glTextureMatrix, 1, false, _textureMatrix, 0);

        if (_isShaderNeedTextureSize) {
            // Sizes are passed as floats, e.g. a 1280x720 canvas gives uWidth 1280.0 and uHeight
            // 720.0.
            GLES20.glUniform1f(_nWidth_GL, _nWidth);
            GLES20.glUniform1f(_nHeight_GL, _nHeight);
        }
        return true;
    }

    protected boolean OnBindTexture(int nTextureID) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, nTextureID);
        // Sampler uTexture reads texture unit 0, which the input texture was just bound to.
        GLES20.glUniform1i(_glTexture, 0);
        return true;
    }

    protected boolean OnDraw() {
        GLES20.glEnableVertexAttribArray(_glVertexCo);
        GLES20.glVertexAttribPointer(_glVertexCo, 2, GLES20.GL_FLOAT, false, 0, _vertexBuffer);
        GLES20.glEnableVertexAttribArray(_glTextureCo);
        GLES20.glVertexAttribPointer(_glTextureCo, 2, GLES20.GL_FLOAT, false, 0, _textureBuffer);

        // Four strip vertices form two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Attributes are disabled again so they do not carry over to the next filter's program.
        GLES20.glDisableVertexAttribArray(_glVertexCo);
        GLES20.glDisableVertexAttribArray(_glTextureCo);

        return true;
    }

    /**
     * Hook for subclasses that bind extra texture units; the base binds only unit 0 and leaves it.
     */
    protected boolean BackInitTexState() {
        return true;
    }

    protected void OnTaskExec() {
        while (true) {
            Runnable task;
            synchronized (_tasks) {
                // One task is taken under the lock and run outside it, so producers are not
                // blocked during GL calls. A task that queues another has it run in this same
                // loop, before drawing.
                if (_tasks.isEmpty()) break;
                task = _tasks.removeFirst();
            }
            task.run();
        }
    }

    //向队列添加一个runnable  可在渲染线程里执行
    @Override
    public void RunOnGLThread(Runnable runnable) {
        synchronized (_tasks) {
            // FIFO order; queued tasks stay pending until a Draw on a created filter.
            _tasks.addLast(runnable);
        }
    }


    protected void SetFloat(final int location, final float floatValue) {

        // Deferred because glUniform needs the GL thread and this program current; location and
        // value are fixed when queued.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        };

        RunOnGLThread(runnable);
    }

    protected void SetFloatVec2(final int location, final float[] arrayValue) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The array is captured by reference, so edits before the next Draw change the
                // uploaded value. Only its first two floats are used.
                GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        };
        RunOnGLThread(runnable);
    }
}
