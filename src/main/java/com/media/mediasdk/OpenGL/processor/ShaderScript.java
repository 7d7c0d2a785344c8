/*
 * Public entry point for shader sources and filter textures: it defines the integer script type
 * codes and forwards every lookup to ShaderScriptImpl. A code given to GetShaderScript reaches the
 * native lookup in JNIShaderScript unchanged, so the numbers themselves select which script comes
 * back.
 */
package com.media.mediasdk.OpenGL.processor;

import com.media.mediasdk.OpenGL.filterHelper.FilterType;

import java.util.HashMap;
import java.util.Map;

public class ShaderScript {

	/**
	 * These codes are static but not final, so any caller can reassign them, and a changed value
	 * changes which script the native lookup is asked for.
	 */
	public static int _ShaderScriptType_Base_Vert = 1;
	public static int _ShaderScriptType_Base_Frag = 2;
	public static int _ShaderScriptType_OES_Vert = 3;
	public static int _ShaderScriptType_OES_Frag = 4;
	public static int _ShaderScriptType_Sketch_Frag = 5;
	public static int _ShaderScriptType_Warm_Frag = 6;
	public static int _ShaderScriptType_Buautify_Vert = 7;
	public static int _ShaderScriptType_Beautify_Frag = 8;
	public static int _ShaderScriptType_Color_Gray_Frag = 9;
	public static int _ShaderScriptType_Convert_eo_yuv420p_Frag = 10;
	public static int _ShaderScriptType_Convert_export_yuv_Frag = 11;
	public static int _ShaderScriptType_Convert_export_yuv420p_Frag = 12;
	public static int _ShaderScriptType_Convert_export_yuv420sp_Frag = 13;
	public static int _ShaderScriptType_Effect_Fluorescence_Frag = 14;
	public static int _ShaderScriptType_Effect_water_color_step1_Frag = 15;
	public static int _ShaderScriptType_Effect_water_color_Frag = 16;
	public static int _ShaderScriptType_Func_Candy_Frag = 17;
	public static int _ShaderScriptType_Func_faltung3x3_Frag = 18;
	public static int _ShaderScriptType_Func_gauss_Frag = 19;
	public static int _ShaderScriptType_Func_sobel_Frag = 20;
	public static int _ShaderScriptType_Func_sobel2_Frag = 21;
	public static int _ShaderScriptType_FairtyTable_Frag = 22;
	public static int _ShaderScriptType_YUVOutputFilter_Head = 23;
	public static int _ShaderScriptType_YUVOutputFilter_EXPORT_TYPE_I420 = 24;
	public static int _ShaderScriptType_YUVOutputFilter_EXPORT_TYPE_YV12 = 25;
	public static int _ShaderScriptType_YUVOutputFilter_EXPORT_TYPE_NV12 = 26;
	public static int _ShaderScriptType_YUVOutputFilter_EXPORT_TYPE_NV21 = 27;

    /**
     * Zero is kept apart from the numbered scripts, which run from 1 to 27.
     */
    public static int _ShaderScriptType_Unknown = 0;

	/**
	 * ShaderScriptImpl declares its own map with this name, which hides this one; GetShaderScript
	 * caches through that subclass map, so entries placed here are never consulted by it.
	 */
	public static Map<Integer, String> _shaderScripts = new HashMap<Integer, String>();

	public static String GetShaderScript(int type) {
		return ShaderScriptImpl.GetShaderScript(type);
	}
	public static int LoadFilterTexture(FilterType filtertype, int index) {
		return ShaderScriptImpl.LoadFilterTexture(filtertype,index);
	}
	public static String GetTextureFilterRes(FilterType filtertype, int index) {
		return ShaderScriptImpl.GetTextureFilterRes(filtertype,index);
	}
}
