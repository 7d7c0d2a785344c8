package com.media.mediasdk.codec;

/**
 * Which top-level atoms an MP4 file holds. FileUtil.MP4FileAtomReady fills it; both start false.
 */
public class MP4HeadInfo {
	public boolean exist_moov;
	public boolean exist_mdat;
}
