/*
 * Drives an Android Camera that renders its preview into a caller-supplied SurfaceTexture and lets
 * a render thread wait for each new frame. Open stores the surface and runs OpenCamera, which
 * releases any previous camera, opens the requested facing, picks a preview size with
 * getAdaptSize, sets focus and white balance and starts preview; Switch reuses that path and Close
 * runs CloseCamera, all under the Object_camera lock. Preview parameters must be set with
 * SetPreviewParam before Open, because it ignores calls while the camera is initialised or open.
 * The frame listener and frame() share _FrameSemaphore, and a first open, a failed first open and
 * closing an initialised camera each release it so a blocked frame() returns.
 */
package com.media.mediasdk.core.media;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.media.mediasdk.codec.common.VideoSize;
import com.media.mediasdk.common.log.AVLog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

class Provider_Camera extends ITextureProvider_Camera{
    public static String TAG = "CameraProvider";
    Provider_Camera(){
        super();
        _cameraID = 1;
        _surface = null;
        _bInit = false;
        _isCameraOpen.set(false);

        // Draining before releasing collapses any burst of frame notifications into a single
        // permit, so frame() wakes once per burst rather than once per frame.
        _cameraFrameListener = new SurfaceTexture.OnFrameAvailableListener() {
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                AVLog.Debug(TAG,"onFrameAvailable");
                if(null != _FrameSemaphore) {
                    _FrameSemaphore.drainPermits();
                    _FrameSemaphore.release();
                }
            }
        };
    }

    /**
     * Facing of the camera in use, compared against the CameraInfo facing constants;
     * SetPreviewParam sets it and OpenCamera updates it only after a successful open.
     */
    private int _cameraID = 1;
    private Camera _camera;

    private SurfaceTexture _surface;
    /**
     * _bInit and _isCameraOpen are both set by a first (non-switch) OpenCamera and cleared by
     * CloseCamera; Switch and the light control need both true, while Open and SetPreviewParam
     * need both false.
     */
    private boolean _bInit = false;
    private AtomicBoolean _isCameraOpen = new AtomicBoolean(false);

    /**
     * Serialises opening, closing, switching, torch changes and preview parameter changes.
     */
    private final Object Object_camera = new Object();

    private int _nWidth = 0;
    private int _nHeight = 0;
    private int _nFrameRate = 0;



    private SurfaceTexture.OnFrameAvailableListener _cameraFrameListener;

    /**
     * Null until the first Open; each first open installs a fresh zero-permit instance, and
     * frame() blocks on it until the frame listener or an open, close or failure path releases a
     * permit.
     */
    private Semaphore _FrameSemaphore;
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Picks a supported preview size: the exact expected size if listed; otherwise the first size
     * with the same aspect ratio whose width or height reaches the expected one; otherwise the
     * size whose pixel count is nearest, with the earliest winning ties.
     */
    private Camera.Size getAdaptSize(Camera.Parameters parameters, Camera.Size expectSize) {
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

        if(supportedPreviewSizes.contains( expectSize)){
            return expectSize;
        }

        float preRadio = (float)expectSize.width/(float)expectSize.height;

        Camera.Size bestSize = supportedPreviewSizes.get(0);

        int i = 0;
        // For an expected 1280x720 and a list of 640x480 then 1920x1080, 640x480 fails the ratio
        // test (1.33 against 1.78), and 1920x1080 matches and is wider, so it is returned; ratios
        // must be exactly equal as floats.
        for(i = 0; i <  supportedPreviewSizes.size(); ++i){
            bestSize = supportedPreviewSizes.get(i);

            if(preRadio == ((float)bestSize.width/(float)bestSize.height)){
                if(bestSize.width>=expectSize.width || bestSize.height>=expectSize.height) {
                    return bestSize;
                }
            }
        }

        // Example: expecting 1000x1000 (1,000,000 pixels) from 640x480 and 1280x720 gives
        // differences of 692,800 and 78,400, so 1280x720 wins; index starts at 0, so the first
        // size is kept when nothing is strictly nearer.
        bestSize = supportedPreviewSizes.get(0);
        int pixDif =expectSize.width*expectSize.height - bestSize.width*bestSize.height;
        int tempPixDif = 0;
        int index = 0;
        for(i=1;i<supportedPreviewSizes.size();++i){
            bestSize = supportedPreviewSizes.get(i);
            tempPixDif = expectSize.width*expectSize.height - bestSize.width*bestSize.height;
            if(Math.abs(tempPixDif)<Math.abs(pixDif)){
                pixDif=tempPixDif;
                index = i;
            }
        }
        return supportedPreviewSizes.get(index);
    }

    /**
     * Values only take effect at the next Open; a call made while the camera is initialised or
     * open is ignored without any signal.
     */
    public void SetPreviewParam(int nWidth, int nHeight , int nFrameRate , boolean front ){
        synchronized(Object_camera){
            if(!_bInit && !_isCameraOpen.get()) {
                _nWidth = nWidth;
                _nHeight = nHeight;
                _nFrameRate = nFrameRate;
                _cameraID = front? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            }
        }
    }
    /**
     * Shared open path for Open (bSwitch false) and Switch (bSwitch true); it fills size with the
     * chosen dimensions and returns OK or Fail. A switch keeps the frame semaphore and the state
     * flags, while a first open replaces the semaphore and sets both flags from the result.
     */
    private int OpenCamera( boolean bSwitch , boolean front, VideoSize size) {
        int ret = MediaConst._MediaErrorCode_Fail;

        synchronized (Object_camera) {
            // A switch is only allowed on a camera that is initialised and open.
            if(bSwitch && !(_bInit && _isCameraOpen.get())) {
                return ret;
            }
            // Releasing the old semaphore wakes any thread still blocked in frame() on it; after
            // the swap the listener only signals the new instance, so that thread would otherwise
            // wait forever.
            if(false == bSwitch){
                try{
                    if(null != _FrameSemaphore) {
                        _FrameSemaphore.drainPermits();
                        _FrameSemaphore.release();
                    }
                } catch( Exception ex){
                    ex.printStackTrace();
                }

                _FrameSemaphore = new Semaphore(0);
            }

            // _camera is cleared even if stopPreview or release throws, so the later null checks
            // see no camera.
            try {
                if (null != _camera) {
                    _camera.stopPreview();
                    _camera.release();
                }
            }catch ( Exception ex){
                ex.printStackTrace();
            } finally {
                _camera = null;
            }
            int cameraID;
            if(front){
                cameraID = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }else{
                cameraID = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            try {
                // Without a surface no camera is opened and the call ends in Fail.
                if( null != _surface) {
                    try {
                        _camera = Camera.open(cameraID);
                    }catch ( Exception ex){
                        ex.printStackTrace();
                        _camera = null;
                    }
                    // on a failed switch fall back to the camera that was in use
                    if( null == _camera && true == bSwitch) {
                        cameraID = _cameraID;
                        try {
                            _camera = Camera.open(cameraID);
                        }catch ( Exception ex){
                            ex.printStackTrace();
                            _camera = null;
                        }
                    }
                }

                if (null != _camera) {
                    Camera.Parameters params = _camera.getParameters();
                    params.setPreviewFrameRate(_nFrameRate);

                    // The width and height stored by SetPreviewParam are the target passed to
                    // getAdaptSize.
                    Camera.Size size_Expect = _camera.new Size( _nWidth, _nHeight);
                    Camera.Size size_best =     getAdaptSize(params, size_Expect);

                    params.setPreviewSize(size_best.width, size_best.height);

                    if(params.isZoomSupported()){
                        params.setZoom(1);
                    }


                    List<String> focus_modes = params.getSupportedFocusModes();
                    if (focus_modes != null) {
                        if (focus_modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        }

                        // Continuous video focus is set after auto, so it wins whenever both are
                        // supported.
                        if(focus_modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        }
                    }

                    List<String> whiteBalance_modes =  params.getSupportedWhiteBalance();
                    if(null != whiteBalance_modes){
                        if (whiteBalance_modes.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
                            params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
                        }
                    }

                    _camera.setParameters(params);

                    _camera.setPreviewTexture(_surface);

                    _surface.setOnFrameAvailableListener(_cameraFrameListener);

                    _camera.startPreview();

                    // Width and height are reported swapped: a 1280x720 preview yields a VideoSize
                    // 720 wide and 1280 high.
                    if(null != size){
                        size.nWidth = size_best.height;
                        size.nHeight = size_best.width;
                    }

                    AVLog.INFO(TAG, "Camera Opened");
                    ret = MediaConst._MediaErrorCode_OK;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                // Only a first open changes the flags; a failed switch leaves them as they were.
                if( !bSwitch) {
                    _bInit = (MediaConst._MediaErrorCode_OK == ret) ? true : false;
                    _isCameraOpen.set((MediaConst._MediaErrorCode_OK == ret) ? true : false);
                }

                // On failure a first open also wakes frame() through the new semaphore, and any
                // partly set-up camera is stopped and released.
                if(MediaConst._MediaErrorCode_OK != ret ) {
                    if( !bSwitch) {
                        try {
                            if (null != _FrameSemaphore) {
                                _FrameSemaphore.drainPermits();
                                _FrameSemaphore.release();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    try {
                        if (null != _camera) {
                            _camera.stopPreview();
                            _camera.release();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        _camera = null;
                    }
                }
            }

            // Records the facing actually opened, which after the fallback inside a switch is the
            // previous facing.
            if(MediaConst._MediaErrorCode_OK == ret) {
                _cameraID = cameraID;
            }
        }

        return ret;
    }

    /**
     * Returns Fail without touching anything if the camera was never initialised; otherwise it
     * clears the open flag first, wakes any frame() waiter, releases the camera and then clears
     * _bInit.
     */
    private int CloseCamera(){
        int ret = MediaConst._MediaErrorCode_Fail;

        synchronized ( Object_camera) {
            if( _bInit) {
                _isCameraOpen.set(false);
            } else {
                return ret;
            }

            try{
                _FrameSemaphore.drainPermits();
                _FrameSemaphore.release();
            } catch( Exception ex){
                ex.printStackTrace();
            }

            try{
                if (null != _camera) {
                    _camera.stopPreview();
                    _camera.release();
                }
            } catch( Exception ex){
                ex.printStackTrace();
            } finally {
                _camera = null;
            }

            _bInit = false;
            ret = MediaConst._MediaErrorCode_OK;
        }
        return ret;
    }

    /**
     * Accepts the surface only while the camera is neither initialised nor open, then runs a first
     * OpenCamera; the listener hears the result code either way, and the chosen size is returned,
     * or null on failure.
     */
    public VideoSize Open(SurfaceTexture surface, boolean front ){
        int ret = MediaConst._MediaErrorCode_Fail;

        synchronized (Object_camera){
            if(!_bInit && !_isCameraOpen.get()) {
                _surface = surface;
                ret = MediaConst._MediaErrorCode_OK;
            }
        }

        VideoSize size = null;
        if(MediaConst._MediaErrorCode_OK == ret) {
            size = new VideoSize();
            ret = OpenCamera(false,front, size);
        }

        // The result code travels as nDescription, with no media object.
        _lock_event.lock();
        if(null != _listener){
            _listener.OnProviderStatus( ITextureProvider._ProviderType_Camera, _Provider_Open, null, ret);
        }
        _lock_event.unlock();

        return (MediaConst._MediaErrorCode_OK == ret)? size : null;
    }

    public void Close(){
        int ret =  CloseCamera();

        _lock_event.lock();
        if(null != _listener){
            _listener.OnProviderStatus( ITextureProvider._ProviderType_Camera, _Provider_Close, null, ret);
        }
        _lock_event.unlock();
    }

    /**
     * Works out the current facing, tries the opposite one and, if that fails, reopens the current
     * facing; it returns the new size, or null. A facing value that is neither front nor back is
     * treated as front.
     */
    public VideoSize Switch(){
        int ret = MediaConst._MediaErrorCode_Fail;
        boolean front = true;
        synchronized (Object_camera){
            if(_bInit && _isCameraOpen.get()) {
                if(  Camera.CameraInfo.CAMERA_FACING_FRONT == _cameraID){
                    front = true;
                }else if( Camera.CameraInfo.CAMERA_FACING_BACK == _cameraID ){
                    front = false;
                }

                ret = MediaConst._MediaErrorCode_OK;
            }
        }


        VideoSize size = new VideoSize();


        if(MediaConst._MediaErrorCode_OK == ret) {
            ret = OpenCamera( true, !front , size);
        }

        // Also runs when the state check above failed, but OpenCamera then rejects the switch
        // itself, so the result stays Fail.
        if(MediaConst._MediaErrorCode_OK != ret) {
            ret = OpenCamera(true, front , size);
        }

        return (MediaConst._MediaErrorCode_OK == ret)? size : null;
    }

    /**
     * Blocks the caller until a permit is released by a frame notification or an open or close
     * wake-up; it returns false in every case, and an interrupt is only logged.
     */
    public boolean frame(){
        try {
            _FrameSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Camera frames carry no timestamp here, so this returns -1, and IsLandscape below reports
     * true in every case.
     */
    public long GetTimeStamp(){
        return -1;
    }

    public boolean IsLandscape(){
        return true;
    }

    /**
     * Reads _cameraID outside the lock and is true only when it equals the front facing constant.
     */
    public  boolean IsFrontCamera(){
        return (Camera.CameraInfo.CAMERA_FACING_FRONT == _cameraID)? true : false;
    }

    /**
     * Switches the flash between torch and off on an open camera; it does nothing when the camera
     * reports no flash modes, is already in the requested mode or does not support it.
     */
    private void SwitchLightState(boolean open){
        synchronized (Object_camera){
            if(_bInit && _isCameraOpen.get()) {
                if(null == _camera){
                    return;
                }

                Camera.Parameters parameters = _camera.getParameters();
                if(null == parameters){
                    return;
                }

                List<String> modes =  parameters.getSupportedFlashModes();
                if(null == modes){
                    return;
                }

                String mode = parameters.getFlashMode();
                String state_i = open? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
                if(state_i.equals(mode)){
                    return;
                }else{
                    if( modes.contains(state_i)){
                        parameters.setFlashMode( state_i);

                        _camera.setParameters(parameters);
                    }
                }
            }
        }
    }

    public void TurnLightOn(){
        SwitchLightState(true);
    }

    public void TurnLightOff(){
        SwitchLightState(false);
    }
}
