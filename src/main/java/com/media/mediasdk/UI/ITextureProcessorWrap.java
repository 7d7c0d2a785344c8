package com.media.mediasdk.UI;

import android.graphics.Bitmap;

import com.media.mediasdk.common.Rect;
import com.media.mediasdk.core.OpenGL.TextureProcessorWrap;

public abstract class ITextureProcessorWrap extends IProcessor
{
    /**
     * Held by reference. SetFilter and the constructors replace it without releasing the previous
     * filter.
     */
    protected ITextureFilterWrap    _filter                         = null;     //滤镜

    public static ITextureProcessorWrap CreateInstance()
    {
        // Builds a processor with no filter; one can be attached later with SetFilter.
        return CreateInstance(null);
    }

    public static ITextureProcessorWrap CreateInstance(ITextureFilterWrap filter)
    {
        return TextureProcessorWrap.Create_Instance(filter);
    }

    public static ITextureProcessorWrap DestoryInstance(ITextureProcessorWrap textureProcessorWrap)
    {
        if (null != textureProcessorWrap)
        {
            // TextureProcessorWrap instances go through its static release, and other subclasses
            // only get UnInit. The method always returns null, so store the result back in the
            // caller's variable.
            if (textureProcessorWrap instanceof  TextureProcessorWrap)
            {
                TextureProcessorWrap.Destory_Instance((TextureProcessorWrap)textureProcessorWrap);
            }else
            {
                textureProcessorWrap.UnInit();
            }
        }

        return null;
    }

    //构造函数
    public ITextureProcessorWrap()
    {
        this(null);
    }

    public ITextureProcessorWrap(ITextureFilterWrap filter)
    {
        this._filter = filter;
    }

    /*
     * 设置滤镜
     * @param filter 滤镜
     * @return void
     * */
    public  void  SetFilter(ITextureFilterWrap filter)
    {
        _filter = filter;
    }

    /*
     * 获取滤镜
     * @return 返回ITextureFilterWrap
     * */
    public ITextureFilterWrap GetTextureFilterWrap()
    {
        return  _filter;
    }

    /*
     * 初始化
     * @return 成功返回true, 否则false
     * */
    public abstract boolean Init();
    /*
     * 根据尺寸，初始化相关信息
     * @param nWidth 初始化宽
     * @param nHeight 初始化高
     * @return 成功返回true, 否则false
     * */
    public abstract boolean ChangeSize(int nWidth, int nHeight);
    /*
     * 处理TextureId
     * @param textureId 原始输入TextureId
     * @return 成功返回true, 否则false
     * */
    public abstract boolean Process(int textureId);
    /*
     * 反初始化
     * @return 成功返回true, 否则false
     * */
    public abstract boolean UnInit();
    /*
     * 设置Water mark
     * @param bitmap 水印图片
     * @return void
     * */
    public abstract void SetWaterMark(Bitmap bitmap);
    /*
     * Water mark的位置
     * @param rect 水印位置
     * @return void
     * */
    public abstract void SetWaterMarkPosition(Rect rect);
    /*
     * 设置OES坐标矩阵变换类型
     * @param type 变换类型
     * @return 成功返回true, 否则false
     * */
    public abstract boolean SetOESMatrixTransformationFlag(int type);
    /*
     * 获取OES坐标矩阵
     * @return 纹理矩阵
     * */
    public abstract float[] GetTextureMatrix();

}
