/*
 * Maps an integer filter type code, compared against the TextureFilter type constants, to a newly
 * constructed filter, and tears a filter down through its Destroy method. Only the Base, BaseFunc
 * and Group filters receive the vertex and fragment shader sources; every other filter is built
 * with its no-argument constructor and ignores them.
 */
package com.media.mediasdk.OpenGL.gl;

import com.media.mediasdk.OpenGL.TextureFilter;

public class _FilterFactory {
	/**
	 * Returns null for any code that matches no branch as well as for the three types that build
	 * nothing, so callers must check the result before use.
	 */
	public static TextureFilter Create_Instance(int type, String shader_vertex, String shader_fragment)
	{
		TextureFilter texturefilter = null;

		if (TextureFilter._FilterType_Base == type) {
			texturefilter = new BaseFilter(shader_vertex,shader_fragment);
		}else if (TextureFilter._FilterType_BaseFunc == type) {
			texturefilter = new BaseFuncFilter(shader_vertex,shader_fragment);
		}else if (TextureFilter._FilterType_Beautify == type) {
			texturefilter = new BeautyFilter();
		}else if (TextureFilter._FilterType_BlackMagic == type) {
			texturefilter = new BlackMagicFilter();
		}else if (TextureFilter._FilterType_Candy == type) {
			texturefilter = new CandyFilter();
		}else if (TextureFilter._FilterType_FairtyTable == type) {
			texturefilter = new FairtytableFilter();
		}else if (TextureFilter._FilterType_Faltung3x3 == type) {
			// no filter is created for this type
		}else if (TextureFilter._FilterType_FluoreScense == type) {
			texturefilter = new FluorescenceFilter();
		}else if (TextureFilter._FilterType_Gray == type) {
			texturefilter = new GrayFilter();
		}else if (TextureFilter._FilterType_Group == type) {
			texturefilter = new GroupFilter(shader_vertex,shader_fragment);
		}else if (TextureFilter._FilterType_Lazy == type) {
			texturefilter = new LazyFilter();
		}else if (TextureFilter._FilterType_OES == type) {
			texturefilter = new OesFilter();
		}else if (TextureFilter._FilterType_Proxy == type) {
			// no filter is created for this type
		}else if (TextureFilter._FilterType_Roll == type) {
			texturefilter = new RollFilter();
		}else if (TextureFilter._FilterType_Sketch == type) {
			texturefilter = new SketchFilter();
		}else if (TextureFilter._FilterType_StickFigure == type) {
			texturefilter = new StickFigureFilter();
		}else if (TextureFilter._FilterType_Warm == type) {
			texturefilter = new WarmFilter();
		}else if (TextureFilter._FilterType_WaterColor == type) {
			texturefilter = new WaterColorFilter();
		}else if (TextureFilter._FilterType_WaterMark == type) {
			texturefilter = new WaterMarkFilter();
		}else if (TextureFilter._FilterType_YUVOutput == type) {
			// no filter is created for this type
		}

		return texturefilter;
	}

	/**
	 * Calls Destroy once on a non-null filter and always returns null, so a caller can write f =
	 * Destory_Instance(f) to drop its reference in one step; passing null does nothing.
	 */
	public static TextureFilter Destory_Instance(TextureFilter filter_instance)
	{
		TextureFilter texturefilter = filter_instance;

		if (null != texturefilter) {
			texturefilter.Destroy();
			texturefilter = null;
		}

		return texturefilter;
	}
}
