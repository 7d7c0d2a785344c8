/*
 * Reads media file information: two wrappers turn native MP4 atom routines into booleans,
 * GetMetaInfo takes duration and rotated frame size from MediaMetadataRetriever for mp4 or 3gp
 * files, and Get_MetaInfo walks the MediaExtractor tracks of an mp4 file to fill audio and video
 * details. Both metadata readers first check the file's extension, existence and readability,
 * return false when an exception escapes their reads, and release their Android objects in
 * finally.
 */
package com.media.mediasdk.codec;

import android.annotation.SuppressLint;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.media.mediasdk.codec.common.VideoSize;
import com.media.mediasdk.codec.info.INTInfo;
import com.media.mediasdk.codec.info.MetaInfo;
import com.media.mediasdk.common.SimpleFile;
import com.media.mediasdk.jniEnv.SDKLoad;

import java.io.File;

public class FileUtil {

	static {
        // Runs once when the class initializes, so it precedes every call to the native methods
        // below.
        SDKLoad.Load();
    }

	public static boolean MP4FileAtomReady(String src, MP4HeadInfo info){
		boolean ret=false;

		// A null info returns false without calling into native code.
		if(info!=null) {
			// The native routine signals success with 0; any other value, including negatives,
			// becomes false.
			ret = MP4FileReady(src,info)==0;
		}
		return ret;
	}

	public static boolean MP4FileAtomMove(String src, String dest){
		boolean ret=false;

		// Same convention: only a native result of 0 counts as success.
		ret = MP4FileMoovMove(src,dest)==0;
		return ret;
	}

	private  static native long MP4FileReady(String src, MP4HeadInfo info);
	private  static native long MP4FileMoovMove(String src, String dest);


	//获取视频的的高、宽、尺寸大小
	public static boolean GetMetaInfo(String path, VideoSize size,INTInfo duration_ms){
		boolean ret=false;
		MediaMetadataRetriever retriever = null;

		boolean bExt=false;
		boolean bPermission=false;

		try {
			// Each check breaks out with both flags still false, so a null path, missing or wrong
			// extension, or an absent or unreadable file all end at the early return below.
			do {

				if(path==null)
					break;

				String szTrim=SimpleFile.getExtensionName(path);
				if(szTrim==null)
					break;

				// Extension match ignores case, so "MP4" and "3GP" pass.
				if((szTrim.equalsIgnoreCase("mp4")==false)&&(szTrim.equalsIgnoreCase("3gp")==false))
					break;

				File file = new File(path); //获得文件
				bExt = file.exists(); //文件存在
				bPermission=file.canRead(); //有读权限

			}while(false);

			//文件是 MP4 文件
			if((bExt==false)||(bPermission==false))
			{
				return ret;
			}

			retriever = new MediaMetadataRetriever(); //构造对象
			retriever.setDataSource(path);

			long nTimeStamp_Duration=0;  //进行播放的时长 (单位：毫秒)
			// A missing duration key makes Long.valueOf throw, which the catch turns into a false
			// result.
			nTimeStamp_Duration=Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).longValue();


			int nRotation=0;
			// Rotation metadata is only read on API 17 and above; older devices keep 0 and never
			// swap.
			if (android.os.Build.VERSION.SDK_INT >= 17)
			{
				nRotation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			}

			int nWidth=0, nHeight=0;
			// A quarter turn swaps the stored sizes so the result matches the displayed picture;
			// e.g. rotation 90 with stored 1920x1080 gives width 1080, height 1920.
			if(nRotation % 180 != 0)
			{
				nWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
				nHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			}
			else {
				nWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
				nHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			}


			if(size!=null) {
				size.nWidth=nWidth;
				size.nHeight=nHeight;
			}

			if(size!=null) {
				size.nWidth=nWidth;
				size.nHeight=nHeight;
			}

			if(duration_ms!=null) {
				// Narrowing to int holds millisecond durations up to about 24 days.
				duration_ms.value=(int)nTimeStamp_Duration;
			}
			// Reached only when every read above succeeded; a null size or duration_ms is simply
			// skipped.
			ret=true;
		}
		catch(Exception e) {

		}
		finally {
			if(retriever!=null) {
				try { retriever.release(); } catch(Exception e) { }
			}
		}

		return ret;
	}

	//获取MP4文件的内部基本信息 (音频和 H.264)
	@SuppressLint("NewApi")
	public static boolean Get_MetaInfo(String path, MetaInfo metaInfo){
		boolean ret=false;
		MediaMetadataRetriever retriever = null;
		MediaExtractor extractor = null;

		boolean bExt=false;
		boolean bPermission=false;

		try {
			do {

				if(path==null)
					break;

				String szTrim=SimpleFile.getExtensionName(path);
				if(szTrim==null)
					break;

				// Only mp4 is accepted here, unlike GetMetaInfo which also takes 3gp.
				if((szTrim.equalsIgnoreCase("mp4")==false))
					break;

				File file = new File(path); //获得文件
				bExt = file.exists(); //文件存在
				bPermission=file.canRead(); //有读权限

			}while(false);

			//文件是 MP4 文件
			if((bExt==false)||(bPermission==false))
			{
				return ret;
			}


			retriever = new MediaMetadataRetriever(); //构造一个MediaMetadataRetriever对象
			retriever.setDataSource(path);

			long nTimeStamp_Duration=0;  //进行播放的时长 (单位：毫秒)
			nTimeStamp_Duration=Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).longValue();

			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			int nSampleRate=0;


			// MediaExtractor needs API 16, so older devices get false even though the duration was
			// already read.
			if(currentapiVersion < 16)
			{
				return ret;
			}
			else {

				extractor = new MediaExtractor();
				extractor.setDataSource(path);
				int ntracks = extractor.getTrackCount();

				//以下 bExt: 存在AAC音频, bPermission: 存在H.264视频
				bExt=false; bPermission=false;

				// From here bExt means an AAC track was found and bPermission means an AVC track
				// with positive width and height was found; both start false again.
				for (int i = 0; i < ntracks; ++i) {
					MediaFormat format = extractor.getTrackFormat(i);
					String mime = format.getString(MediaFormat.KEY_MIME);

					int nChannels=0; //视频音频声道数
					int bps=0; //bit/rate码率
					// Defaults to the retriever's container duration when the track format has no
					// duration of its own.
					long duration_ms=nTimeStamp_Duration; //ms

					// Any audio track fills metaInfo, but only AAC tracks read sample rate,
					// channels and bit rate; other audio codecs write zeros with their mime type,
					// and a later audio track overwrites an earlier one.
					if (mime.startsWith("audio")) { //音频

						if(mime.equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_AAC)) {

							try {
								if (format.containsKey(MediaFormat.KEY_DURATION)) {
									// KEY_DURATION is in microseconds; e.g. 5,000,000 becomes 5000
									// ms.
									duration_ms= format.getLong(MediaFormat.KEY_DURATION)/1000;
								}
							}
							catch(Exception e) {
								e.printStackTrace();
							}
							bExt=true;

							if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
								nSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
							}
							if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
								nChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
							}
							if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
								bps = format.getInteger(MediaFormat.KEY_BIT_RATE);
							}
						}


						if(metaInfo!=null){
							metaInfo.exist_audio=true;
							metaInfo.audioCodec=mime;

							metaInfo.audio.nSampleRate=nSampleRate;
							metaInfo.audio.nChannels=nChannels;
							// Bit depth is not read from the format and is reported as 16.
							metaInfo.audio.nBitsPerSample=16; //默认:16bit
							metaInfo.audio.nDuration_ms=(int)duration_ms;
							metaInfo.audio.nBitrate=bps;
						}

					}
					else if (mime.startsWith("video")) { //视频

						int nVedioWidth=0, nVedioHeight=0; //视频宽、高
						long duration=nTimeStamp_Duration;
						int fps=0, rotation=0, gop=0, mBitrate=0;

						if(mime.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)||
								mime.equalsIgnoreCase("video/avc")) { //视频

							try {
								if (format.containsKey(MediaFormat.KEY_DURATION)) {
									duration= format.getLong(MediaFormat.KEY_DURATION)/1000;
								}
							}
							catch(Exception e) {
								e.printStackTrace();
							}

							try {
								// KEY_ROTATION is only read on API 23 and above; otherwise
								// rotation stays 0.
								if(currentapiVersion >= 23){ //API 23 以上支持
									if (format.containsKey(MediaFormat.KEY_ROTATION)) {
										rotation = format.getInteger(MediaFormat.KEY_ROTATION);
									}
								}

								// Same quarter-turn swap as GetMetaInfo, so a 90 degree 1280x720
								// track reports 720x1280.
								if(rotation % 180 != 0)
								{
									nVedioWidth = format.getInteger(MediaFormat.KEY_HEIGHT);
									nVedioHeight = format.getInteger(MediaFormat.KEY_WIDTH);
								}
								else {
									nVedioWidth = format.getInteger(MediaFormat.KEY_WIDTH);
									nVedioHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
								}

								// Video counts as found only with both sizes positive; a read
								// failure inside this try leaves them 0 so it is not counted.
								if(nVedioWidth>0&& nVedioHeight>0) {
									bPermission=true;
								}

								if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
									fps = format.getInteger(MediaFormat.KEY_FRAME_RATE);
								}
								if (format.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL)) {
									gop = format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL);
								}
								if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
									mBitrate = format.getInteger(MediaFormat.KEY_BIT_RATE);
								}
							}
							catch(Exception e) {
								e.printStackTrace();
							}
						}

						if(metaInfo!=null){
							metaInfo.exist_video=true;
							metaInfo.videoCodec=mime;

							metaInfo.video.nWidth=nVedioWidth;
							metaInfo.video.nHeight=nVedioHeight;
							metaInfo.video.nFrameRate=fps;
							metaInfo.video.nIFrameInterval=gop;
							metaInfo.video.nDuration_ms=(int)duration;
							metaInfo.video.nBitrate=mBitrate;
							// Set for each video track, then settled again after the loop.
							metaInfo.nDuration_ms=metaInfo.video.nDuration_ms;
						}
					}
				}

				// True if either an AAC or a usable AVC track exists; other codecs alone give
				// false even though metaInfo was filled.
				ret=bExt||bPermission;

				if(metaInfo==null)
					return ret;

				if(bExt) {
					metaInfo.nDuration_ms=metaInfo.audio.nDuration_ms;
				}
				// Checked after audio, so when both exist the overall duration is the video
				// track's.
				if(bPermission) {
					metaInfo.nDuration_ms=metaInfo.video.nDuration_ms;
				}
			}
		}
		catch(Exception e) {
			// Exceptions, e.g. from setDataSource on a damaged file, are printed and ret keeps the
			// value it had, normally false.
			e.printStackTrace();
		}
		finally {
			if(extractor!=null) {
				extractor.release();
			}
			if(retriever!=null) {
				// Release errors are ignored so they cannot replace the result.
				try { retriever.release(); } catch(Exception e) { }
			}
		}

	    return ret;
	}
};
