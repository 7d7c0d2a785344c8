/*
 * Process-wide static filter type, starting at NONE, and the Context that texture lookups read.
 */
package com.media.mediasdk.OpenGL.processor;

import android.content.Context;

import com.media.mediasdk.OpenGL.filterHelper.FilterType;

/**
 * 读取文件需要Context.
 */
public class FilterParams {
    public static FilterType type = FilterType.NONE;
    public static Context context;
}
