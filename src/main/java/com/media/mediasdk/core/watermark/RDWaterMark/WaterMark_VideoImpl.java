/*
 * Checks whether an MP4 file can be processed, then builds a pipeline that reads the video into
 * textures, applies a bitmap watermark, re-encodes the frames into a store and, optionally, shows
 * a preview on a surface. Process first tears down any earlier pipeline through Cancel, builds the
 * store, file provider, surface encoder, processor and optional shower under one lock, routes
 * their callbacks back into this class and starts the processor. The provider's open event
 * configures and opens the encoder; its read-complete event closes the store. The store result
 * then notifies the listener on a new thread once both _mp4Close and _surfaceClose are set.
 * SetWaterMark must come before Process, which passes the current image and rectangle to the
 * processor.
 */
package com.media.mediasdk.core.watermark.RDWaterMark;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.media.mediasdk.codec.FileUtil;
import com.media.mediasdk.codec.MP4HeadInfo;
import com.media.mediasdk.codec.common.MediaObject;
import com.media.mediasdk.codec.common.VideoSize;
import com.media.mediasdk.codec.info.FileInfo;
import com.media.mediasdk.codec.info.MetaInfo;
import com.media.mediasdk.codec.info.VideoInfo;
import com.media.mediasdk.common.AVException;
import com.media.mediasdk.common.Rect;
import com.media.mediasdk.common.SimpleFile;
import com.media.mediasdk.common.Size;
import com.media.mediasdk.common.TimeUtil;
import com.media.mediasdk.core.media.ITextureProvider;
import com.media.mediasdk.core.media.ITextureProvider_File;
import com.media.mediasdk.core.media.MediaConfig;
import com.media.mediasdk.core.media.SurfaceEncoder;
import com.media.mediasdk.core.media.SurfaceShower;
import com.media.mediasdk.core.media.VideoSurfaceProcessor;
import com.media.mediasdk.core.media.store.IStore;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class WaterMark_VideoImpl extends WaterMark_Video
{
	/**
	 * The pipeline stays uninitialised until Process succeeds.
	 */
	public WaterMark_VideoImpl() {
        super(_Processor_Ver_2);
		_bInit = false;
	}
	
    /**
     * Tears the pipeline down when the object is collected, in case Cancel was never called.
     */
    protected void finalize() throws Throwable {
    	super.finalize();
    	Cancel();
    }
    
    /**
     * Returns true only when the path ends in "mp4" in any case, exists, is readable, has a
     * duration that parses as a long, and holds an AAC audio track plus an AVC video track with
     * positive size. Any exception yields false. When given, videoSize receives the display size
     * of the last AVC track whose size was read.
     */
    @Override public boolean Support(String path, VideoSize videoSize)
    {
    	boolean ret = false;  	
        boolean bExist = false;
        boolean bCanRead = false;
        
        try
        {        	
        	if(path != null)
        	{
                String fileExtension = SimpleFile.getExtensionName(path);
                // Any other extension leaves both flags false, so the track probe below is
                // skipped.
                if(fileExtension != null && fileExtension.equalsIgnoreCase("mp4"))
                {
                	File file = new File(path);   
                	bExist = file.exists();
                	bCanRead = file.canRead();         	
                }
                
        	}       
        }
        catch(Exception e)
        {
            
        }
        
        if(bExist && bCanRead)
        {
            MediaMetadataRetriever retriever_mata = null;
            MediaExtractor extractor = null;
            try
            {
                retriever_mata = new MediaMetadataRetriever();
                retriever_mata.setDataSource(path);
                String duration = retriever_mata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // fails for files without a readable duration
                Long.valueOf(duration);
                
                extractor = new MediaExtractor();
                extractor.setDataSource(path);
                int nTrackCount = extractor.getTrackCount();
                
                boolean bExist_Video_H264 = false;
                boolean bExist_Audio_AAC = false;
                
                int i = 0;
           	    for (i = 0; i < nTrackCount ; i++)
        	    {
        	    	// The do/while(false) lets break abandon one track's checks and move on to the
        	    	// next track.
        	    	do
        	    	{
	                    MediaFormat format = extractor.getTrackFormat(i);
	                    String mime = format.getString(MediaFormat.KEY_MIME);
	                    // Non-AAC audio tracks are skipped without failing the check.
	                    if (mime.startsWith("audio"))
	                    {
	                        if(mime.equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_AAC))
	                        {
	                        	bExist_Audio_AAC = true;
	                        }
	                        
	                        break;
	                    }
	                    else if (mime.startsWith("video"))
	                    {
	                    	// On every API level, a video track that is not AVC is skipped.
	                    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
	                    	{
	                    		if (!mime.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC))
	                    		{
	                    			break;
	                    		}
	                    	}
	                    	else
	                    	{
	                    		if (!mime.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC))
	                    		{
	                    			break;
	                    		}
	                    	}
	                    	
	                    	int nRotation = 0;
	                    	
	                    	try
	                    	{
		                    	// The rotation key is read only on API 23 and above; below that,
		                    	// rotation stays 0.
		                    	if(format != null && format.containsKey("rotation-degrees") && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		                    	{
		                            nRotation = format.getInteger("rotation-degrees");
		                    	}
		
		                        int nWidth = 0;
		                        int nHeight = 0;
		                        
		                        // A 90 or 270 degree rotation swaps the sides, so a 1920x1080
		                        // track tagged 90 reports 1080x1920.
		                        if((nRotation % 180) != 0)
		                        {
			                        nWidth = format.getInteger("height");
			                        nHeight = format.getInteger("width");
		                        }
		                        else
		                        {
			                        nWidth = format.getInteger("width");
			                        nHeight = format.getInteger("height");
		                        }
		                        
		                        if(videoSize != null)
		                        {
		                        	videoSize.nWidth = nWidth;
		                        	videoSize.nHeight = nHeight;
		                        }
		                    
	                        	
	                            // A zero size does not count as valid video, and missing size keys
	                            // throw into the inner catch.
	                            if(nWidth > 0  && nHeight > 0)
	                            {
	                                bExist_Video_H264 = true;
	                            }
	                    	}
	                    	catch(Exception e)
	                    	{
	                    		
	                    	}
                        
	                    }
        	    	
        	    	} while (false);

        	    }

        	    
           	    // Both tracks are required, so a video-only MP4 returns false.
           	    if(bExist_Audio_AAC && bExist_Video_H264)
           	    {
           	    	ret = true;
           	    }
            }
            catch(Exception e)
            {
            	
            }
            finally
            {
                // Both objects are released in finally, so they are freed whichever exception
                // occurred.
                if(retriever_mata != null)
                {
                    try
                    {
                        retriever_mata.release();
                    }
                    catch(Exception e)
                    {
                    }
                }
                if(extractor != null)
                {
                    extractor.release();
                }
            }
        	
        }
        
    	return ret;
    }    
    
    /**
     * Only stores the values; Process passes the image and rectangle current at that moment to the
     * processor.
     */
    @Override public void SetWaterMark(Bitmap pImage, int nOffset_X, int nOffset_Y, int nWidth, int nHeight)
    {
    	_waterMark = pImage;
    	_waterMark_rect = new Rect();
    	_waterMark_rect.x = nOffset_X;
    	_waterMark_rect.y = nOffset_Y;
    	_waterMark_rect.nWidth = nWidth;
    	_waterMark_rect.nHeight = nHeight;
    	
    }
    
	/**
	 * Returns true once the processor has started. A missing input path, output path or preview
	 * surface makes it call Cancel and return false.
	 */
	@Override public boolean Process(int nTimeOut, int nPeriod)
    {
		if(_notifyThread != null)
		{
			_notifyThread.interrupt();
		}
		
		_temp_nWidth = 0;
		_temp_nHeight = 0;
    	boolean ret = false;
    	
    	// Cancel sets both close flags to true, so they are cleared right after it; the completion
    	// thread then waits for this run.
    	Cancel();
    	 	
    	_mp4Close.set(false);
    	_surfaceClose.set(false);

    	// Cancel, StartPreview and StopPreview take the same lock, so they wait until construction
    	// finishes.
    	_lock.lock();
    	
    	_muxer = IStore.CreateStoreInstance();
		_muxer.SetStoreListener(new  IStore.IStoreListener() {
			@Override
			public void OnStoreStatusCallback(boolean bSuccess, String path)
			{
				OnStoreResult_Callback(bSuccess, path);
			}
		});
    	
    	// The provider is cast to the file type here and below, and is given the same store as the
    	// encoder.
    	_provider = ITextureProvider.CreateProviderInstance(1);
        if(_provider != null)
        {
            ITextureProvider_File pFileProvider = (ITextureProvider_File)_provider;
            pFileProvider.SetStore(_muxer);
            _provider.SetProviderCallback(new ITextureProvider.ProviderListener() {
				
				@Override
				public boolean OnProviderStatus(int type, int id, MediaObject info, int user)
				{
					return OnProviderStatusCallback(type, id, info, user);
				}
			});
        }
    	
    	_surfaceEncoder = new SurfaceEncoder();
    	if(_surfaceEncoder != null)
    	{
    		_surfaceEncoder.setStore(_muxer);
    		_surfaceEncoder.SetEncoderListener(new SurfaceEncoder.EncoderListener() {
				
				@Override
				public boolean OnEncoderStatus(int type, int id, MediaObject info, int user)
				{
					return OnEncoderStatusCallback(type, id, info, user);
				}
			});
    	}
    	
    	
    	_textureProcessor = new VideoSurfaceProcessor();
    	if(_textureProcessor != null)
    	{
    		_textureProcessor.setTextureProvider(_provider);
    		// The encoder is added as an observer of the processor, and the preview shower is
    		// added below when preview is on.
    		_textureProcessor.AddObserver(_surfaceEncoder);
    	}
    	
    	
    	if(_isPreview)
    	{
    		_shower = new SurfaceShower();
    		// Default preview size, replaced below when both preview dimensions are positive.
    		_shower.setOutputSize(720, 1280);    
    		
    		if(_textureProcessor != null)
        	{
    			_textureProcessor.AddObserver(_shower);
    		}
    	}
    	
    	if(_textureProcessor != null)
    	{
    		
    		// The filter callback accepts every frame. Status events go to
    		// OnVideoProcessorStatusCallback.
    		_textureProcessor.SetVideoSurfaceProcessorListener(new VideoSurfaceProcessor.VideoSurfaceProcessorListener() {
				
				@Override
				public boolean OnVideoSurfaceFilter(int nScreen, int nPlat, MediaObject pFilter, int nUser)
				{
					return true;
				}
				
				@Override
				public boolean OnVideoProcessorStatus(int nStatus, MediaObject info, int nError)
				{
					return OnVideoProcessorStatusCallback(nStatus, info, nError);
				}
			});
    		
    	}    	
    	 	
    	// In each following step, ret is first reset and then set again only if that step
    	// succeeds, so the first failure leaves ret false.
    	ret = true;
    	
    	if(ret)
    	{
    		ret = false;
    		if(_provider != null)
        	{
                ITextureProvider_File pFileProvider = (ITextureProvider_File)_provider;
                if(_filePath_in != null)
                {
                	pFileProvider.SetInputPath(_filePath_in);
                	ret = true;
                }
            }
    	}
   
    	if(ret)
    	{
    		ret = false;
    		if(_muxer != null)
    		{
    			
    			if(_filePath_out != null)
        		{
    				_muxer.SetOutputPath(_filePath_out);
    				ret = true;
        		}
    			
    		}
    	}
    	
    	// In preview mode, a null _surface fails the whole Process.
    	if(ret && _isPreview)
    	{
    		ret = false;
    		if(_shower != null)
    		{    			
    			if(_surface != null)
        		{
    				_shower.setSurface(_surface);
    				ret = true;
        		}
    		}
    		
    		if(ret)
    		{
    			ret = true;
    			if(_nWidth_Preview > 0 && _nHeight_Preview > 0)
    			{
    				_shower.setOutputSize(_nWidth_Preview, _nHeight_Preview);
    			}
    		}
    	}
    	
    	if(ret && _textureProcessor != null)
    	{
    		_textureProcessor.SetWaterMark(_waterMark, _waterMark_rect);
    	}

    	
    	if(ret)
    	{
			ret = _textureProcessor.start();
    	}
    	
    	// Reset here; the listener later receives _timeUtil.GetCurrentTime_MS().
    	_timeUtil.Reset();

    	_lock.unlock(); 
    	
    	if(ret)
    	{
    		// _bInit is set only on success, and StartPreview and StopPreview do nothing until it
    		// is true.
    		_lock.lock();
    		_bInit = true;
        	_lock.unlock(); 		
    	}
    	else
    	{
    		Cancel();
    	}
	
		return ret;
    }
	
	/**
	 * Stops components in this order: processor, provider, encoder, store, shower. Each is nulled,
	 * so a repeat call skips it.
	 */
	@Override public void Cancel()
	{
		_lock.lock();   		
		
		if(_textureProcessor != null)
		{
            _textureProcessor.stop();
            _textureProcessor = null;
		}
		
		if(_provider != null)
		{
			_provider.Close();
			_provider = null;
		}
		
		if(_surfaceEncoder != null)
		{
			_surfaceEncoder.close();
			_surfaceEncoder = null;
		}
		
		if(_muxer != null)
		{

			try
			{
				// Close errors are printed and ignored, so the shower is still released.
				_muxer.Close();
			} catch (AVException e)
			{
				e.printStackTrace();
			}
			
			_muxer = null;
		}
		
		if(_shower != null)
		{
			_shower.close();
			_shower = null;
		}

        _bInit = false;
    	_lock.unlock();
    	
        // Setting both flags lets a waiting notify thread from OnStoreResult_Callback finish after
        // a cancel.
        if(!_surfaceClose.get())
        {
        	_surfaceClose.set(true);
        }
        
        if(!_mp4Close.get())
        {
        	_mp4Close.set(true);
        }
	}
	
	/**
	 * Opens the preview only in preview mode and after Process has succeeded.
	 */
	@Override public void StartPreview()
	{
		_lock.lock();
		
		if(_isPreview)
		{
			if(_bInit)
			{
				if(_shower != null)
				{
					_shower.open();
				}
			}
		}

		_lock.unlock();
		
	}
	
	@Override public void StopPreview()
	{
		_lock.lock();

		if(_bInit)
		{
			if(_shower != null)
			{
				_shower.close();
			}
		}
		
    	_lock.unlock();
	}
	
	//////////////////////////provider回调
	public boolean OnProviderStatusCallback(int nType, int nPlat, MediaObject pInfo, int nUser)
	{	
		// Info of type 3 is read as metadata and type 4 as file info. Of the events, only type 1
		// acts: plat 0 marks the source opened and plat 1 marks reading complete.
		MetaInfo pMetaInfo = null;
		FileInfo pFileInfo = null;
		if(pInfo != null)
		{
			if(pInfo.GetType() == 3)
			{
				pMetaInfo = (MetaInfo)pInfo;
			}	
			else if(pInfo.GetType() == 4)
			{
				pFileInfo = (FileInfo)pInfo;
			}
			
		}
				
		if(0 == nType)
		{
			
		}
		else if(1 == nType)
		{
			if(0 == nPlat)//open success
			{							
				if(_surfaceEncoder != null)
				{
					// The encoder takes the source's size, frame rate, I-frame interval and
					// bitrate, and the size is kept for the listener. Without metadata, the
					// encoder opens with its existing config.
					if(pMetaInfo != null)
					{
						MediaConfig pMediaConfig = new MediaConfig();
						pMediaConfig.mVideo.width = pMetaInfo.video.nWidth;
						pMediaConfig.mVideo.height = pMetaInfo.video.nHeight;
						pMediaConfig.mVideo.frameRate = pMetaInfo.video.nFrameRate;
						pMediaConfig.mVideo.iframe = pMetaInfo.video.nIFrameInterval;
						pMediaConfig.mVideo.bitrate = pMetaInfo.video.nBitrate;
						_surfaceEncoder.setConfig(pMediaConfig);
						
						_temp_nWidth = pMetaInfo.video.nWidth;
						_temp_nHeight = pMetaInfo.video.nHeight;
						
					}
						
					_surfaceEncoder.open();
				}
			}
			else if(1 == nPlat)//read complete
			{
				// The store's listener, set in Process, forwards its status to
				// OnStoreResult_Callback.
				if(_muxer != null)
				{
					try
					{
						_muxer.Close();
					} catch (AVException e)
					{
						e.printStackTrace();
					}	
				}
			}
				
		}
		return true;
		
	}
	
	//////////////////////////////编码回调
	public boolean OnEncoderStatusCallback(int nType , int nPlat, MediaObject pInfo, int nUser)
	{
		// Every encoder event returns true.
		VideoInfo pvInfo = null;
		if(pInfo != null)
		{
			if(pInfo.GetType() == 2)
			{
				pvInfo = (VideoInfo)pInfo;
			}	
		}
		
		return true;
	}
	
	/**
	 * When the store reports failure, or no listener is set, nothing reaches the listener.
	 */
	public void OnStoreResult_Callback(boolean bSuccess, String pOutputFilePath)
	{		
		if(_listener != null)
		{			
			if(bSuccess)
			{
				MP4HeadInfo pHead = new MP4HeadInfo();
        	    // Success becomes false unless both the moov and mdat atoms are found in the
        	    // output file.
        	    FileUtil.MP4FileAtomReady(pOutputFilePath, pHead);

        	    if(pHead.exist_moov && pHead.exist_mdat)
        	    {

        	    }
        	    else
        	    {
        	    	bSuccess = false;
        	    }

        	    if(bSuccess)
        	    {
           	    	_timeUtil.GetCurrentTime_MS();
        	    }
        	    
        	    // The size is the one captured in the open callback; it stays 0x0 if no metadata
        	    // arrived.
        	    final Size size = new Size(_temp_nWidth, _temp_nHeight);
        	    final boolean ret_time_final = bSuccess;
        	    // Marks the file side closed. The thread below also waits for _surfaceClose, which
        	    // is set by processor status 1 or by Cancel.
        	    _mp4Close.set(true);
        	    
        		final Runnable runnable = new Runnable() {
        			
        			@Override
        			public void run()
        			{
        				// wait until both the file and the surface pipeline are closed
        				while(true)
        				{
        					// Polls every 100 ms; an interrupt exception is swallowed and the loop
        					// continues.
        					try
        					{
        						if(_mp4Close.get() && _surfaceClose.get())
        						{
        							break;
        						}
        						else
        						{
	        						Thread.sleep(100);
        						}
        					}
        					catch(Exception e)
        					{
        						
        					}
        					
        				}
        				
            		    // The listener is called on this new thread with the result, output path,
            		    // source size and timer reading.
            		    _listener.OnWaterProcessCallback(ret_time_final, pOutputFilePath, size.getWidth(), size.getHeight(), _timeUtil.GetCurrentTime_MS());	
        			}
        		};
            	
        		new Thread(runnable).start();
			}	

		}
	}
	
	
	
	//////////////////////处理器回调
	public boolean OnVideoProcessorStatusCallback(int nType , MediaObject pInfo, int nUser)
	{
		if(0 == nType)
		{
			
			
		}
		else if(1 == nType)
		{

			// Processor status 1 marks the surface side closed, releasing the notify thread's
			// wait.
			_surfaceClose.set(true);
		}
		
		return true;
	}
	
	
	/**
	 * True only between a successful Process and the next Cancel.
	 */
	private boolean _bInit;    
	private Lock _lock = new ReentrantLock();
	private Bitmap _waterMark;
	private Rect _waterMark_rect;
    private Thread _notifyThread;
    private TimeUtil _timeUtil = new TimeUtil();

    
	private IStore _muxer;
	private ITextureProvider _provider; 
	private VideoSurfaceProcessor _textureProcessor;  
	private SurfaceEncoder _surfaceEncoder;   
	private SurfaceShower _shower;  
	/**
	 * Set when the store result is handled or by Cancel, and cleared at the start of Process.
	 */
	private  AtomicBoolean _mp4Close = new AtomicBoolean(false);

	/**
	 * Set on processor status 1 or by Cancel, and cleared at the start of Process.
	 */
	private  AtomicBoolean _surfaceClose = new AtomicBoolean(false);
	
	private boolean ret_time_final = false;
	/**
	 * Source size from the open callback, reset to 0 at the start of Process.
	 */
	private int _temp_nWidth;
	private int _temp_nHeight;
}
