package com.media.mediasdk.UI;

import android.os.Build;

import com.media.mediasdk.core.record.RDRecorder.CameraRecorder;
import com.media.mediasdk.core.record.SimpleRDRecorder.SimpleRDRecorder;

/**
 * Abstract recorder. Instances come from CreateRecordInstance, which picks an implementation by
 * version.
 */
public abstract class IRecorder extends IProcessor
{
    //媒体类型 Audio -- 0, Video -- 1
    public static final int MEDIA_AUDIO                             = 0x00;
    public static final int MEDIA_VIDEO                             = 0x01;

    //不同录制版本
    public static int _Recorder_Ver_1                               = 1;
    public static int _Recorder_Ver_2								= 2;
    /**
     * These are mutable statics. The factory compares against their current values, so reassigning
     * them changes which recorder is built.
     */
    public static int _Recorder_Ver_Default							= _Recorder_Ver_2;

    //录制结果回调接口
    public interface IRecordCallback
    {
        /*
         * 录制回调函数
         * @param ret           boolean 录制状态
         * @param recoderPath   String 录制文件路径
         * @param previewWidth  int 录制预览宽度
         * @param previewHeight int 录制预览高度
         * @param duration      long 录制时长
         * @return void
         * */
        void RecordCallback(final boolean ret, final String recoderPath, final int previewWidth, final int previewHeight, final long duration);
    }

    // 构造函数
    protected IRecorder()
    {
        this(_Recorder_Ver_Default);
    }

    /**
     * The version argument is not stored here; GetRecordVer is left to each implementation.
     */
    protected IRecorder(int ver)
    {

    }

    /*
     * 创建录制实例
     * @return 根据系统版本选择SimpleRDRecorder或CameraRecorder实现
     * */
    public static IRecorder CreateRecordInstance()
    {
        int ver = _Recorder_Ver_Default;

        // API level 20 and below selects version 1, and API 21 (Android 5.0) and above selects
        // version 2.
        if (Build.VERSION.SDK_INT <= 20)
        {
            ver = _Recorder_Ver_1;
        }else
        {
            ver = _Recorder_Ver_2;
        }

        return CreateRecordInstance(ver);
    }

    /*
     * 创建录制实例
     * @return 不同版本的录制功能
     * */
    public static IRecorder CreateRecordInstance(int ver)
    {
        IRecorder instance = null;

        // Any value other than 1 or 2 falls back to version 1, so an unknown version still goes to
        // SimpleRDRecorder.CreateInstance instead of returning null directly.
        if ((_Recorder_Ver_1 != ver) && (_Recorder_Ver_2 != ver))
        {
            ver = _Recorder_Ver_1;
        }

        // Version 1 maps to SimpleRDRecorder and version 2 maps to CameraRecorder.
        if (_Recorder_Ver_1 == ver)
        {
            instance = SimpleRDRecorder.CreateInstance();
        }else if (_Recorder_Ver_2 == ver)
        {
            instance = CameraRecorder.CreateInstance();
        }

        return instance;
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    /*
     * 关闭录制
     * @return void
     * */
    public abstract void Close();

    /*
     * 获取版本
     * @return int 当前获取版本
     * */
    public abstract int GetRecordVer();

    /*
     * 设置录制方式
     * @param type int 录制方式
     * @return void
     * */
    public abstract void setRecorderType(int type);

    /*
     * 是否处于录制状态
     * @return true: 正在录制, false: 未录制
     * */
    public abstract boolean isRecording();

    /*
     * 打开录制
     * @return 成功返回true, 否则false
     * */
    public abstract boolean Open();

    /*
     * 设置摄像头采集的角度(Android默认为0)
     * @param degress int 角度
     * @return void
     * */
    public abstract void SetRotation(int degress);

    /*
     * 设置输出路径
     * @param path String 输出路径
     * @return void
     * */
    public abstract void SetOutputPath(String path);

    /*
     * 设置录制结果回调
     * @param callback IRecordCallback 录制结果回调
     * @return void
     * */
    public abstract void SetResultCallback(IRecordCallback callback);

    /*
     * 设置预览平面
     * @param object Object 预览平面
     * @return void
     * */
    public abstract void SetSurface(Object object);

    /*
     * 设置预览大小
     * @param nWidth  int 预览宽
     * @param nHeight int 预览高
     * @return void
     * */
    public abstract void SetPreviewSize(int nWidth, int nHeight);

    /*
     * 启动预览
     * @return void
     * */
    public abstract void StartPreview();

    /*
     * 停止预览
     * @return void
     * */
    public abstract void StopPreview();

    /*
     * 打开摄像头闪光灯
     * @return void
     * */
    public abstract void TurnLightOn();

    /*
     * 关闭摄像头闪光灯
     * @return void
     * */
    public abstract void TurnLightOff();

    /*
     * 切换摄像头
     * @return void
     * */
    public abstract void SwitchCamera();

    /*
     * 启动录制
     * @return void
     * */
    public abstract void StartRecord();

    /*
     * 停止录制并保存文件
     * @return void
     * */
    public abstract void StopRecord();


}
