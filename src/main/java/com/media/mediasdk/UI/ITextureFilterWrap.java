/*
 * Wraps an OpenGL texture filter behind a fixed type code. The static members forward to
 * TextureFilterWrap to map a FilterType to a code, switch filters, set the filter Context, and
 * create or destroy wrappers. Instances expose matrix, coordinate, size and draw operations that
 * subclasses implement; per its doc comment, RunOnGLThread runs a task on the GL thread. The type
 * constants copy the codes from ITextureFilter.
 */
package com.media.mediasdk.UI;

import android.content.Context;

import com.media.mediasdk.OpenGL.ITextureFilter;
import com.media.mediasdk.OpenGL.filterHelper.FilterType;
import com.media.mediasdk.core.OpenGL.TextureFilterWrap;

import java.nio.FloatBuffer;

/**
 * Unlike the processor classes in this package, this wrapper does not extend IProcessor. Its only
 * state is the type code given at construction.
 */
public abstract class  ITextureFilterWrap
{
    //滤镜类型
    public static int _FilterType_Unknown                                       = ITextureFilter._FilterType_Unknown;
    /**
     * Each constant is copied from ITextureFilter when the class initializes, so its value equals
     * the matching ITextureFilter code. The constants are public static but not final, so they can
     * be reassigned.
     */
    public static int _FilterType_Base                                          = ITextureFilter._FilterType_Base;
    public static int _FilterType_BaseFunc                                      = ITextureFilter._FilterType_BaseFunc;
    public static int _FilterType_Group                                         = ITextureFilter._FilterType_Group;
    public static int _FilterType_WaterMark                                     = ITextureFilter._FilterType_WaterMark;

    /**
     * Type codes for filters with a role in the rendering path, such as OES input, YUV output and
     * export, as opposed to visual effects.
     */
    public static int _FilterType_Proxy                                         = ITextureFilter._FilterType_Proxy;
    public static int _FilterType_OES                                           = ITextureFilter._FilterType_OES;
    public static int _FilterType_YUVOutput                                     = ITextureFilter._FilterType_YUVOutput;
    public static int _FilterType_Export                                        = ITextureFilter._FilterType_Export;

    /**
     * Type codes for the individual visual effect filters.
     */
    public static int _FilterType_Beautify                                      = ITextureFilter._FilterType_Beautify;
    public static int _FilterType_BlackMagic                                    = ITextureFilter._FilterType_BlackMagic;
    public static int _FilterType_Candy                                         = ITextureFilter._FilterType_Candy;
    public static int _FilterType_FairtyTable                                   = ITextureFilter._FilterType_FairtyTable;
    public static int _FilterType_FluoreScense                                  = ITextureFilter._FilterType_FluoreScense;
    public static int _FilterType_Gray                                          = ITextureFilter._FilterType_Gray;
    public static int _FilterType_Lazy                                          = ITextureFilter._FilterType_Lazy;
    public static int _FilterType_Roll                                          = ITextureFilter._FilterType_Roll;
    public static int _FilterType_Sketch                                        = ITextureFilter._FilterType_Sketch;
    public static int _FilterType_StickFigure                                   = ITextureFilter._FilterType_StickFigure;
    public static int _FilterType_Warm                                          = ITextureFilter._FilterType_Warm;
    public static int _FilterType_WaterColor                                    = ITextureFilter._FilterType_WaterColor;
    public static int _FilterType_Faltung3x3                                    = ITextureFilter._FilterType_Faltung3x3;

    //滤镜类型
    protected int _type                                                         = _FilterType_Unknown;


    /*
     * 根据滤镜获取纹理滤镜类型
     * @param filterType FilterType 滤镜类型
     * @return int 纹理滤镜类型
     * */
    public static int GetTextureFilterType(FilterType filterType)
    {
        // The mapping from FilterType to a code is done entirely by TextureFilterWrap.
        return TextureFilterWrap.Get_TextureFilterType(filterType);
    }

    /*
     * 滤镜切换
     * @param filterType FilterType 滤镜类型
     * @return void
     * */
    public static void ChangeFilter(FilterType filterType)
    {
        TextureFilterWrap.Change_Filter(filterType);
    }

    /*
    * 设置滤镜初始化Context
    * @param context Context 滤镜初始化需要的Context
    * @return void
    * */
    public static void SetFilterContext(Context context)
    {
        TextureFilterWrap.Set_FilterContext(context);
    }

    //滤镜工厂
    public static ITextureFilterWrap CreateInstance(int nType)
    {
        // This overload always passes createFilter as true.
        return CreateInstance(nType, true);
    }

    public static ITextureFilterWrap CreateInstance(int nType, boolean createFilter)
    {
        // Both creation overloads end here, so the concrete type returned is whatever
        // TextureFilterWrap produces.
        return TextureFilterWrap.Create_Instance(nType, createFilter);
    }

    public static ITextureFilterWrap DestoryInstance(ITextureFilterWrap textureFilterWrap)
    {
        if (null != textureFilterWrap)
        {
            // Wrappers of the concrete TextureFilterWrap class go through its static destroy
            // routine. Any other subclass only has its own Destroy called.
            if (textureFilterWrap instanceof  TextureFilterWrap)
            {
                TextureFilterWrap.Destory_Instance((TextureFilterWrap)textureFilterWrap);
            }else
            {
                textureFilterWrap.Destroy();
            }
            // This clears only the local copy. Callers should assign the returned null to drop
            // their own reference.
            textureFilterWrap = null;
        }

        // The return value is always null, including when the input was already null.
        return textureFilterWrap;
    }

    //构造函数
    protected ITextureFilterWrap()
    {
        // A wrapper built without a type reports _FilterType_Unknown from GetType.
        this(_FilterType_Unknown);
    }

    public ITextureFilterWrap(int nType)
    {
        // Nothing else assigns _type, so the type stays fixed for the wrapper's lifetime.
        this._type = nType;
    }

    /**
     * Finalization adds no cleanup of its own, so nothing is released here when the object is
     * collected.
     */
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    /*
     * 获取当前类型
     * @return int 当前滤镜类型
     * */
    public int GetType()
    {
        return _type;
    }

    /*
     * 在GL线程中执行任务
     * @param runnable 任务
     * @return void
     * */
    public abstract void RunOnGLThread(Runnable runnable);

    /*
     * 创建滤镜
     * @return 成功返回true, 否则false
     * */
    public abstract boolean Create();
    /*
     * 释放滤镜
     * @return 成功返回true, 否则false
     * */
    public abstract boolean Destroy();

    /*
     * 纹理矩阵设置
     * @param tex_cordMatrix float[] 纹理矩阵
     * @return void
     * */
    public abstract void SetTextureMatrix(float[] tex_cordMatrix);

    /**
     * FloatBuffer form of the texture coordinate input; how it combines with SetTextureMatrix and
     * SetTextureCo is left to the subclass.
     */
    public abstract void SetTextureBuffer(FloatBuffer buffer);

    /*
     * 顶点矩阵设置
     * @param vertex_cordMatrix float[] 顶点矩阵
     * @return void
     * */
    public abstract void SetVertexMatrix(float[] vertex_cordMatrix);

    /**
     * FloatBuffer form of the vertex input; subclasses decide how it relates to SetVertexMatrix
     * and SetVertexCo.
     */
    public abstract void SetVertexBuffer(FloatBuffer buffer);


    /*
     * 根据输入纹理Id，应用绘制
     * @param nTextureId 输入纹理Id
     * @return 成功返回true, 否则false
     * */
    public abstract boolean Draw(int nTextureId);

    /*
     * 根据输入纹理Id，转换输出纹理
     * @param nTextureId    输入纹理Id
     * @return  输出纹理Id
     * */
    public abstract int DrawToTexture(int nTextureId);

    /*
     * 根据输入尺寸大小，进行尺寸变换
     * @param nWidth    int 输入宽
     * @param nHeight   int 输入高
     * @return void
     * */
    public abstract void SizeChanged(int nWidth, int nHeight);

    /*
     * 设置纹理坐标
     * @param textureCo  float[] 纹理坐标
     * @return void
     * */
    public abstract void SetTextureCo(float[] textureCo);

    /*
     * 设置顶点坐标
     * @param vertexCo  float[] 顶点坐标
     * @return void
     * */
    public abstract void SetVertexCo(float[] vertexCo);


    /*
     * 获取纹理转换矩阵
     * @return 纹理转换矩阵
     * */
    public abstract float[] GetTextureMatrix();


    /*
     * 获取顶点转换矩阵
     * @return 顶点转换矩阵
     * */
    public abstract float[] GetVertexMatrix();


    /*
     * 获取滤镜
     * @return 滤镜
     * */
    public abstract ITextureFilter GetTextureFilter();
}
