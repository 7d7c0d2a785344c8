package com.media.mediasdk.codec.common;

public class ColorSpaceSwap {

	/**
	 * 函数功能:NV21格式的帧数据转化为I420格式的数据的函数<br>
	 * static void
	 * 
	 * @param src
	 *            NV21
	 * @param dst
	 *            I420
	 * @param nWidth
	 * @param nHeight
	 */
	public static void NV21_to_I420(byte[] src, byte[] dst, int nWidth,
			int nHeight) {
		int i, j;
		int Ustart = nWidth * nHeight;
		int uWidth = nWidth / 2;
		int uHeight = nHeight / 2;
		System.arraycopy(src, 0, dst, 0, nWidth * nHeight); // Y
		int tempindex = 0;
		int srcindex = 0;
		for (i = 0; i < uHeight; i++) {
			for (j = 0; j < uWidth; j++) {
				dst[Ustart + tempindex + j] = src[(srcindex << 1) + Ustart + 1]; // U
				srcindex++;
			}
			tempindex += uWidth;
		}
		srcindex = 0;
		for (i = 0; i < uHeight; i++) {
			for (j = 0; j < uWidth; j++) {
				dst[Ustart + tempindex + j] = src[(srcindex << 1) + Ustart]; // V
				srcindex++;
			}
			tempindex += uWidth;
		}
	}
	/**
	 * 函数功能:YV12格式的帧数据转化为I420格式的数据的函数<br>
	 * static void
	 * @param src
	 *            YV12
	 * @param dst
	 *            I420
	 * @param nWidth
	 * @param nHeight
	 */
	public static void YV12_to_I420(byte[] src, byte[] dst, int nWidth,
			int nHeight) {
		System.arraycopy(src, 0, dst, 0, nWidth * nHeight); // Y
		System.arraycopy(src, nWidth * nHeight + (nWidth * nHeight) / 4, dst,nWidth * nHeight, (nWidth * nHeight) / 4); // U
		System.arraycopy(src, nWidth * nHeight, dst, nWidth * nHeight + (nWidth * nHeight) / 4,(nWidth * nHeight) / 4); // V
	}
	/**
	 * 函数功能:YV12格式的帧数据转化为NV12格式的数据的函数<br>
	 * static void
	 * @param src
	 * YV12
	 * @param dst
	 * NV12
	 * @param nWidth
	 * @param nHeight
	 */
	public static void YV12_to_NV12(byte[] src, byte[] dst, int nWidth,
			int nHeight) {
		int i = 0;
		int nLenY = nWidth * nHeight;
		int nLenU = nLenY / 4;
		System.arraycopy(src, 0, dst, 0, nWidth * nHeight); // Y数据
		for (i = 0; i < nLenU; i++) {
			dst[nLenY + 2 * i + 1] = src[nLenY + i]; // UV数据，所在位置互换了
			dst[nLenY + 2 * i] = src[nLenY + nLenU + i];
		}
	}
	/**
	 * 函数功能:NV21格式的帧数据转化为NV12格式的数据的函数<br>
	 * static void
	 * @param src
	 *            NV21
	 * @param dst
	 *            NV12
	 * @param nWidth
	 * @param nHeight
	 */
	public static void NV21_to_NV12(byte[] src, byte[] dst, int nWidth,
			int nHeight) {
		if (src == null || dst == null)
			return;

		int framesize = nWidth * nHeight;
		int j = 0;
		System.arraycopy(src, 0, dst, 0, framesize); // Y数据
		for (j = 0; j < framesize / 2; j += 2) {
			dst[framesize + j + 1] = src[j + framesize]; // V数据
		}
		for (j = 0; j < framesize / 2; j += 2) {
			dst[framesize + j] = src[j + framesize + 1]; // U数据
		}
	}

	/**
	 * 函数功能:将NV12格式的帧数据转化为I420格式的数据的函数<br>
	 * static void
	 * 
	 * @param src
	 *            NV12
	 * @param dst
	 *            I420
	 * @param nWidth
	 * @param nHeight
	 */
	public static void NV12_to_I420(byte[] src, byte[] dst, int nWidth,
			int nHeight) {
		int i = 0;
		int nLenY = nWidth * nHeight;
		int nLenU = nLenY / 4;
		System.arraycopy(src, 0, dst, 0, nWidth * nHeight); // Y数据
		for (i = 0; i < nLenU; i++) // 交错的UV数据拆成U、V两个平面
		{
			dst[nLenY + i] = src[nLenY + 2 * i]; // U数据
			dst[nLenY + nLenU + i] = src[nLenY + 2 * i + 1]; // V数据
		}
	}
	/**
	 * 函数功能:将NV21格式的帧数据转化为RGB格式的数据的函数<br>
	 * static void
	 * 
	 * @param src
	 *            NV21
	 * @param dst
	 *            RGB
	 * @param nWidth
	 * @param nHeight
	 */
	public static void NV21_to_RGB(byte[] src, byte[] dst, int nWidth,
			int nHeight) {
		int rgb_index = 0;
		int nv_start = nWidth * nHeight;
		int y, u, v, r, g, b;
		int nv_index = 0;
		int temp = 0;
		for (int i = 0; i < nHeight; ++i) {
			for (int j = 0; j < nWidth; ++j) {
				nv_index = (i / 2) * nWidth + j - j % 2;
				y = src[rgb_index] & 0xff;
				v = src[nv_start + nv_index] & 0xff;
				u = src[nv_start + nv_index + 1] & 0xff;

				r = y + (140 * (v - 128)) / 100; // r
				g = y - (34 * (u - 128)) / 100 - (71 * (v - 128)) / 100; // g
				b = y + (177 * (u - 128)) / 100; // b
				if (r > 255)
					r = 255;
				if (g > 255)
					g = 255;
				if (b > 255)
					b = 255;
				if (r < 0)
					r = 0;
				if (g < 0)
					g = 0;
				if (b < 0)
					b = 0;

				// 转换为bitmap可用格式
				temp = (nHeight - i - 1) * nWidth + rgb_index % nWidth;
				dst[3 * (temp) + 0] = (byte) b;
				dst[3 * (temp) + 1] = (byte) g;
				dst[3 * (temp) + 2] = (byte) r;

				rgb_index++;
			}
		}
	}
}
