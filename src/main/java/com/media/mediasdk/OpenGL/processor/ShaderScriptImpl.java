/*
 * Resolves shader scripts through an in-memory cache backed by the native lookup, and picks
 * texture asset paths from the global FilterParams state.
 */
package com.media.mediasdk.OpenGL.processor;

import com.media.mediasdk.OpenGL.Common.TextureUtil;
import com.media.mediasdk.OpenGL.filterHelper.FilterType;

import java.util.HashMap;
import java.util.Map;

class ShaderScriptImpl extends ShaderScript{

	public static Map<Integer, String> _shaderScripts = new HashMap<Integer, String>();

	public static String GetShaderScript(int type) {

		String script = null;

		if (_shaderScripts.containsKey(type)) {
			script = _shaderScripts.get(type);
		}

		// A missing or null script is fetched natively on each call until a non-null result is
		// stored, so failed lookups are never cached.
		if (null == script) {
			script = JNIShaderScript.GetShaderScript(type);
			if (null != script) {
				_shaderScripts.put(type, script);
			}
		}

		return script;
	}

	/**
	 * Returns -1 when no asset path applies; otherwise the result is whatever
	 * TextureUtil.LoadTexture gives for that asset.
	 */
	public static int LoadFilterTexture(FilterType filtertype, int index) {
		//底图索引为0，贴图索引为1，以此类推
		int textureid = -1;
		String res = GetTextureFilterRes(filtertype, index);
		if (null != res) {
			textureid = TextureUtil.LoadTexture(FilterParams.context, res);
		}
		return textureid;
	}
	/**
	 * The choice reads FilterParams.type, not the filtertype argument; FAIRTYABLE gives one image
	 * for every index, GRAY gives images only for indexes 0 and 1, and other types give null.
	 */
	public static String GetTextureFilterRes(FilterType filtertype, int index) {
		String res = null;

		if ((null != FilterParams.context) && (FilterType.NONE != FilterParams.type)) {
			//底图
			if (FilterType.FAIRTYABLE == FilterParams.type) {
				res = "filter/fairy_tale.png";
			} else if (FilterType.WARM == FilterParams.type || FilterType.SKETCH == FilterParams.type) {

			} else if (FilterType.GRAY == FilterParams.type) {
				if (0 == index){
					res = "filter/warm_layer1.jpg";
				} else if (1 == index) {
					res = "filter/bluevintage_mask1.jpg";
				}
			}
		}

		return res;
	}
}
