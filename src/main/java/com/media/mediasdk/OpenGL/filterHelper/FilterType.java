package com.media.mediasdk.OpenGL.filterHelper;

/**
 * FairtytableFilter passes FAIRTYABLE to ShaderScript.LoadFilterTexture for its second texture.
 */
public enum FilterType {
    NONE,//禁用
    FAIRTYABLE,//白雪
    WARM,  //暖色
    SKETCH,

    GRAY;
}
