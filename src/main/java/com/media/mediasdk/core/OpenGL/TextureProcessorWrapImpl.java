/*
 * Drives an ITextureProcessor with a filter chosen at Init time. Init reuses the filter already
 * held by the supplied filter wrap, or else creates one of the wrap's type. It sets up a watermark
 * on that filter when the type calls for it, then hands the filter to the processor. SetWaterMark
 * and SetWaterMarkPosition take effect only if called before Init. ChangeSize, Process and the
 * matrix query just forward to the processor, returning false or null until Init has created it.
 */
package com.media.mediasdk.core.OpenGL;

import android.graphics.Bitmap;

import com.media.mediasdk.OpenGL.ITextureFilter;
import com.media.mediasdk.OpenGL.ITextureProcessor;
import com.media.mediasdk.OpenGL.gl.WaterMarkFilter;
import com.media.mediasdk.UI.ITextureFilterWrap;
import com.media.mediasdk.common.Rect;

import java.util.concurrent.atomic.AtomicBoolean;

class TextureProcessorWrapImpl extends TextureProcessorWrap {
    private ITextureProcessor _processor = null;
    private ITextureFilter _filter_texture = null;
    private AtomicBoolean _isEndProcess = new AtomicBoolean(false);
    private Bitmap _waterMark_Bitmap = null;
    private Rect _waterMark_Position = null;

    public TextureProcessorWrapImpl(ITextureFilterWrap wrap) {
        super(wrap);
    }

    public TextureProcessorWrapImpl(){
        this(null);
    }

    public void SetWaterMark(Bitmap bitmap){
        _waterMark_Bitmap = bitmap;
    }

    public void SetWaterMarkPosition(Rect rect){
        _waterMark_Position = rect;
    }

    public boolean SetOESMatrixTransformationFlag(int flag) {
        boolean ret = false;
        if (_processor != null) {
            ret = _processor.SetOESMatrixTransformationFlag(flag);
        }
        return ret;
    }

    public boolean Init() {
        boolean ret = false;
        boolean isCreate = true;
        int type = _FilterType_Unknown;
        // _filter is the filter wrap given to the constructor. When it already owns a filter, that
        // object is shared rather than built anew, and any filter held earlier is destroyed first;
        // with no wrap, type stays unknown.
        if (_filter != null) {
            type = _filter.GetType();
            ITextureFilter filter = null;
            if(_filter != null && (filter = _filter.GetTextureFilter()) != null){
                if (_filter_texture != null) {
                    _filter_texture.Destroy();
                    _filter_texture = null;
                }
                _filter_texture = filter;
                isCreate = false;
            }
        }

        // Runs only when no shared filter was found. A filter kept from an earlier Init is
        // discarded if its type differs and reused if it matches.
        if (isCreate) {
            if (_filter_texture != null) {
                if (type != _filter_texture.GetType()) {  //销毁filter,新建filter
                    _filter_texture.Destroy();
                    _filter_texture = null;
                }
            }
        }

        // A filter is created here when none exists or the type changed; with no wrap it gets the
        // unknown type.
        if (_filter_texture == null) {
            _filter_texture = ITextureFilter.CreateInstance(type);
        }

        if(_filter_texture != null){
            // For the watermark type, SetWaterMarkPosition must already have been called, because
            // the position is read without a null check.
            if(_FilterType_WaterMark == type && _filter_texture instanceof WaterMarkFilter){
                WaterMarkFilter markFilter = (WaterMarkFilter) _filter_texture;
                markFilter.setMark(_waterMark_Bitmap);
                markFilter.setMarkPosition(_waterMark_Position.x, _waterMark_Position.y,
                        _waterMark_Position.nWidth, _waterMark_Position.nHeight);
            }
        }

        // On a repeat Init, the existing processor is uninitialized and reused rather than
        // replaced, then bound to the possibly new filter and initialized again.
        if (_processor != null) {
            _processor.UnInit();
        } else {
            _processor = ITextureProcessor.CreateInstance();
        }

        if (_processor != null) {
            _processor.SetFilter(_filter_texture);
            ret = _processor.Init();
        }
        return ret;
    }

    public boolean UnInit() {
        boolean ret = false;
        if (_processor != null) {
            ret = _processor.UnInit();
        }
        return ret;
    }

    public boolean ChangeSize(int width, int height) {
        boolean ret = false;
        if (_processor != null) {
            ret = _processor.ChangeSize(width, height);
        }
        return ret;
    }

    /**
     * Returns false without a processor, that is, before the first Init.
     */
    public boolean Process(int textureID) {
        boolean ret = false;
        if (_processor != null) {
            ret = _processor.Process(textureID);
        }
        return ret;
    }

    public float[] GetTextureMatrix() {
        float[] matrix = null;
        if (_processor != null) {
            matrix = _processor.GetTextureMatrix();
        }
        return matrix;
    }
}
