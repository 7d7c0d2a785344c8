package com.media.mediasdk.codec.common;

//编解码器信息
public class AudioSpecificConfig
{
	private static int[] SamplingFrequencyIndex = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
	public byte _nAudioObjectType;
	public byte _nSamplingFrequencyIndex;
	public byte _nChannelConfiguration;
	public byte _nFrameLengthFlag;
	public byte _nDependsOnCoreCoder;
	public byte _nExtensionFlag;
	private int  _nSampleRate;			//采样率
	
	public AudioSpecificConfig() {
		this(null, 0);
	}
	
	public AudioSpecificConfig(byte[] specificConfig, int len) {
		Init(specificConfig, len);
	}
	
	public AudioSpecificConfig(int nProfile, int nSampleRate, int nChannels) {
		Init(nProfile, nSampleRate, nChannels);
	}
	
	public boolean Init(byte[] specificConfig, int len) {
		boolean ret = false;
		if(len >= 2) {
			//AAC profile
			_nAudioObjectType = (byte)((specificConfig[0]&0xf8)>>3);
			//采样频率
			_nSamplingFrequencyIndex = (byte)(((specificConfig[0]&0x07)<<1)|((specificConfig[1]&0x80)>>7));
			//频道个数
			_nChannelConfiguration = (byte)((specificConfig[1]&0x78)>>3);
			//AAC语法
			byte gaSpecificConfig = (byte)(specificConfig[1]&0x07);
			_nFrameLengthFlag = (byte)((gaSpecificConfig&0x04)>>2);
			_nDependsOnCoreCoder = (byte)((gaSpecificConfig&0x02)>>1);
			_nExtensionFlag = (byte)((gaSpecificConfig&0x01));
			ret = true;
		}
		return ret;
	}
	
	public boolean Init(int nProfile, int nSampleRate, int nChannels) {
		boolean ret = false;
		if(nProfile>0 && nSampleRate>0 && nChannels>0) {
			SetProfile((byte)nProfile);
			SetSampleRate(nSampleRate);
			SetChannes(nChannels);
		}
		
		return ret;
	}
	
	/**
	 *  AudioObjectType--5bits  //profile
	 *  SamplingFrequencyIndex--4bits //采样率索引
	 *  ChannelConfiguration--4bits //通道数
	 *  
	 *  FrameLengthFlag--1bit  //每帧的大小为1024还是960。0为1024，1为960.
	 *  DependsOnCoreCoder--1bit	//是否使用像LFE(Low Frequency Enhanced，低频加强)通道之类的东西
	 *  ExtensionFlag--1bit 	 //用于扩展位，为0时Baseline Profile。
	 */
	//3bits-GA，2bits-错误恢复
	public boolean GetSpecificConfig(byte[] specificConfig) {
		boolean ret = false;
		if(specificConfig!=null && specificConfig.length >= 2) {
			
		    //AAC profile和avcc不同
		    specificConfig[0] = (byte)(((_nAudioObjectType&0x1f)<<3)|((_nSamplingFrequencyIndex&0x0e)>>1));
		    //	EP配置等
			byte gaSpecificConfig = 
					(byte)(((_nFrameLengthFlag&0x01)<<2)|((_nDependsOnCoreCoder&0x01)<<1)|(_nExtensionFlag&0x01));
		    //采样频率和频道个数
			specificConfig[1] = 
				(byte)(((_nSamplingFrequencyIndex&0x01)<<7)|((_nChannelConfiguration&0x0f)<<3)|(gaSpecificConfig&0x07));

			ret = true;
		}
		
		return ret;
	}
	
	/**
	 *  ChannelConfiguration Meaning
	 * --------------------------------------
	 *   0,                       Defined in AOT Specifc Config
     *   1,                       1 channel: front-center
     *   2,                       2 channels: front-left, front-right
     *   3,                       3 channels: front-center, front-left, front-right
     *   4,                       4 channels: front-center, front-left, front-right, back-center
     *   5,                       5 channels: front-center, front-left, front-right, back-left, back-right
     *   6,                       6 channels: front-center, front-left, front-right, back-left, back-right, LFE-channel
     *   7,                       8 channels: front-center, front-left, front-right, side-left, side-right, back-left, back-right, LFE-channel
     *   8-15                     Reserved
	*/
	
	/*AAC Profile
	 * 1    0    AAC Main
	 * 2    1    AAC LC (Low Complexity)
	 * 3    2    AAC SSR (Scalable Sample Rate)
	 * 4    3    AAC LTP (Long Term Prediction)
	  
	 * AAC HE = AAC LC + SBR (used for low bitrates, up to 48kbps)  :HE-AAC/AAC+
	 * AAC HE v2 = AAC LC + SBR + PS (used for low bitrates, < 32kbps)
	 */
	
	/*
      0: 96000 Hz
      1: 88200 Hz
      2: 64000 Hz
      3: 48000 Hz
      4: 44100 Hz
      5: 32000 Hz
      6: 24000 Hz
      7: 22050 Hz
      8: 16000 Hz
      9: 12000 Hz
      10: 11025 Hz
      11: 8000 Hz
      12: 7350 Hz
      13: Reserved
      14: Reserved
      15: frequency is written explictly
      
	 	GA Specific info
   +---------------------------------------------+------------------+---------------------------+          
   |                                             |Samp.Rate and     |extensionAudioObjectType   |
   |                                             |extensionSamp.Rate|=AAC                       |
   |                                             |!=samp.Rate [1,2] |                           |
   |                                             +-----+------------+------+------+------+------+
   |audioObjectType                              |value|explicit    |value |explicit    |explicit
   |                                             |     |signaling   |      |signaling  |signaling
   +------+------+------+------+------+------+--------------------------------------------------|
   |5 bits|4bits |4bits |1 bit |1 bit |1 bit |5 bits |24 bits |5 bits+12 bits
   +------+------+------+------+------+------+-------+--------+-----------------------------------
   |AAC(2)|val(8)|val(8)|val(0)|val(0)|val(0)|       |        |
   +------+------+------+------+------+------+-------+--------+

	 * */
	public int GetProfile() {
		return _nAudioObjectType;
	}
	
	public boolean SetProfile(byte nProfile) {
		boolean ret = false;
		_nAudioObjectType = nProfile;
		ret = true;
		
		return ret;
	}
	
	public int GetSampleRate() {
		return GetSampleRate(_nSamplingFrequencyIndex);
	}
	
	public int GetSampleRate(int nSamplingFrequencyIndex) {
		int ret = -1;
		int size = SamplingFrequencyIndex.length;
		if(nSamplingFrequencyIndex >= 0 && nSamplingFrequencyIndex < size) {
			ret = SamplingFrequencyIndex[nSamplingFrequencyIndex];
		}
		
		return ret;
	}
	
	public boolean SetSampleRate(int sampleRate) {
		boolean ret = false;
		int size = SamplingFrequencyIndex.length;
		for(int index=0; index<size; index++) {
			if(SamplingFrequencyIndex[index] == sampleRate) {
				_nSamplingFrequencyIndex = (byte)index;
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	public int GetChannels() {
		return GetChannels(_nChannelConfiguration);
	}
	
	public int GetChannels(int ChannelConfiguration) {
		int ret = -1;
		if(ChannelConfiguration == 1) {
			ret = 1;
		} else if(ChannelConfiguration == 2) {
			ret = 2;
		}
		
		return ret;
	}
	
	public boolean SetChannes(int channels) {
		boolean ret = false;
		if(channels==1 || channels==2) {
			if(channels == 1) {
				_nChannelConfiguration = 1;
			} else  if(channels == 2) {
				_nChannelConfiguration = 2;
			}
			
			ret = true;
		}
		
		return ret;
	}
	
	public int GetBitsPerSample() {
		return GetBitsPerSample(0);
	}
	
	public int GetBitsPerSample(int nFormat) {
		int ret = -1;
		if(nFormat == 0) {
			ret = 8;
		} else if(nFormat == 1){
			ret = 16;
		}
		
		return ret;
	}
	
	/**
	 * AAC音频数据转换
	 */
	public boolean GetADTSPacket(byte[] packet,int packet_len) { 
		boolean ret = false;
		if(packet!=null && packet_len>7 && packet.length>=packet_len) {
			byte[] adts = new byte[7];
			if(GetADTS(adts, packet_len-7)) {
				packet[0] = adts[0];
				packet[1] = adts[1];
				packet[2] = adts[2];
				packet[3] = adts[3];
				packet[4] = adts[4];
				packet[5] = adts[5];
				packet[6] = adts[6];
				
				ret = true;
			}
		}
		return ret;
	}
	
	public boolean GetADTS(byte[] adts,int len_OnlyRaw) { 
		boolean ret = false;
		if(adts!=null && adts.length >= 7) {
			    int packet_len = len_OnlyRaw + 7;
				adts[0] = -1;
				adts[1] = -7;			//我这里没用循环
				adts[2] = (byte)(((_nAudioObjectType - 1)<<6) + ((_nSamplingFrequencyIndex)<<2) + (_nChannelConfiguration >>2));
				adts[3] = (byte)(((_nChannelConfiguration&3)<<6) + (packet_len>>11));
				adts[4] = (byte)((packet_len&0x7FF) >> 3);
				adts[5] = (byte)(((packet_len&7)<<5) + 0x1F);
				adts[6] = (byte)0xFC;
				//adts一般是7个字节
				ret = true;
		}
		return ret;
	}
	
	public static boolean GetADTS(int nProfile,int nSampleRate,int nChannels,byte[] adts,int len_OnlyRaw) { 
		boolean ret = false;
		return ret;
	}
}
