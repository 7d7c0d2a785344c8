package com.media.mediasdk.core.media;

/**
 * Audio and Video are inner, non-static classes, so building one outside this class needs an
 * instance, as in config.new Video().
 */
public class MediaConfig {
	public class Audio{
		public String  mime         = "audio/mp4a-latm";

		public int sampleRate   = 44100;               // 44.1[KHz] is only setting guaranteed to be available on all devices.
        public int channelCount = 2;
		public int bitrate      = 128000;

        public int profile;
	}

	public class Video{
		// H.264 Advanced Video Coding
		public String	mime             = "video/avc";

		
		public int width  = 720;
		public int height = 1280;
		public int frameRate = 20;

		public int colorFormat = 0;
		public int iframe = 40;
		/**
		 * 1500 * 1200 = 1,800,000 bits per second.
		 */
		public int bitrate = 1500 * 1200;
	}

	public Video  mVideo = new Video();
	public Audio  mAudio = new Audio();

}
