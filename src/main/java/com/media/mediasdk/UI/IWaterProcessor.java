package com.media.mediasdk.UI;

import android.graphics.Bitmap;
import android.os.Build;

import com.media.mediasdk.codec.common.VideoSize;
import com.media.mediasdk.core.watermark.RDWaterMark.WaterMark_Video;

/*
 * 媒体文件添加水印处理接口
 * */
public abstract class IWaterProcessor extends IProcessor
{
    //处理类型 Audio – 0x00, Video -- 0x01
    public static final int MEDIA_AUDIO                             = 0x00;
    public static final int MEDIA_VIDEO                             = 0x01;

    //不同处理版本
    public static int _Processor_Ver_1                              = 1;
    public static int _Processor_Ver_2                              = 2;
    /**
     * These are mutable statics. The factories compare against their current values, so
     * reassigning them changes which implementation is built.
     */
    public static int _Processor_Ver_Default                        = _Processor_Ver_2;
    //当前版本
    protected int _processor_ver                                    = _Processor_Ver_Default;

    //处理类型
    protected int _processor_type                                   = 0;

    //输入文件路径
    protected String _filePath_in                                   = null;
    //输出文件路径
    protected  String _filePath_out                                 = null;


    /*
     * 媒体文件添加水印结果接口
     * */
    public static interface IWaterProcessorCallback
    {
        /*
         * 添加水印环境回调
         * @param bIsSuccess boolean
         * @param recoderPath String 输出媒体文件路径
         * @param nWidth     int  预览、媒体文件宽度
         * @param nHeight    int  预览、媒体文件高度
         * @param duration   long 媒体文件长度
         * @return void
         * */
        void OnWaterProcessCallback(final boolean bIsSuccess, final String recoderPath, final int nWidth, final int nHeight, final long duration);

    }

    //构造
    protected IWaterProcessor()
    {
        this(_Processor_Ver_Default);
    }

    //构造函数
    protected IWaterProcessor(int ver)
    {
        _processor_ver = ver;
        // _rotation is declared further down, but its initialiser has already run, so this
        // assignment comes after it and leaves 0.
        _rotation = 0;
    }

    /*
     * 创建处理实例
     * @return 根据系统版本选择实现版本
     * */
    public static IWaterProcessor CreateProcessorInstance()
    {
        int ver = _Processor_Ver_Default;
        // API level 20 and below selects version 1, and API 21 (Android 5.0) and above selects
        // version 2.
        if (Build.VERSION.SDK_INT <= 20)
        {
            ver = _Processor_Ver_1;
        }else
        {
            ver = _Processor_Ver_2;
        }
        return CreateProcessorInstance(ver);
    }

    /*
     * 创建处理实例
     * @param ver int
     * @return 版本2返回WaterMark_Video实现, 版本1返回null
     * */
    public static IWaterProcessor CreateProcessorInstance(int ver)
    {
        IWaterProcessor instance       = null;

        // Any value other than 1 or 2 falls back to version 1, which builds nothing. Only version
        // 2 yields an instance, so callers must check for null.
        if ((_Processor_Ver_1 == ver) || (_Processor_Ver_2 == ver))
        {

        }else //默认支持
        {
            ver = _Processor_Ver_1;
        }

        if (_Processor_Ver_1 == ver)
        {

        }else if (_Processor_Ver_2 == ver)
        {
            instance = WaterMark_Video.CreateInstance();
        }

        return instance;
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    /*
     * 获取版本
     * @return int 当前获取版本
     * */
    public int GetProcessorVer()
    {
        return _processor_ver;
    }

    /*
     * 设置处理类型
     * @param type int 处理类型
     * @return void
     * */
    public void setProcessorType(int type)
    {
        // Any value is accepted as it stands, unlike IMediaFileMixer.setProcessorType, which
        // ignores unknown types.
        _processor_type = type;
    }

    /*
     * 是否支持处理
     * @param filePath String 视频文件路径
     * @param size VideoSize 视频大小
     * @return 支持返回true, 否则false
     * */
    public abstract boolean Support(String filePath, VideoSize size);

    //是否支持预览
    protected boolean _isPreview = false;

    /*
     * 设置是否支持预览
     * @param bSupport boolean 是否支持预览
     * @return void
     * */
    public void SupportPreview(boolean bSupport)
    {
        this._isPreview = bSupport;
    }

    /*
     * 是否支持预览
     * @return true: 支持, false 不支持
     * */
    public boolean IsSupportPreview()
    {
        return this._isPreview;
    }

    //监听处理结果，用于与Activity等组件相互传递信息
    protected IWaterProcessorCallback _listener                       = null;

    /*
     * 设置水印监听
     * @param listener IWaterProcessorCallback 水印添加回调监听
     * @return void
     * */
    public void SetWaterMarkListener(IWaterProcessorCallback listener)
    {
        this._listener = listener;
    }

    /*
     * 设置需要添加水印的媒体文件
     * @param filePath String 媒体文件路径
     * @return void
     * */
    public void SetFilePath_In(String filePath)
    {
        _filePath_in = filePath;
    }

    /*
     * 设置输出文件
     * @param filePath String 媒体文件输出路径
     * @return void
     * */
    public void SetFilePath_Out(String filePath)
    {
        _filePath_out = filePath;
    }

    //预览平面
    protected Object _surface                                       = null;

    /*
     * 设置预览平面
     * @param surface Object 预览控件
     * @return void
     * */
    public void SetSurface(Object surface)
    {
        // Kept as Object; which surface types are accepted is decided by the implementation.
        _surface = surface;
    }

    //预览平面高、宽
    protected int _nWidth_Preview                                   = 0;
    protected int _nHeight_Preview                                  = 0;

    /*
     * 设置预览平面高、宽
     * @param nWidth int 预览宽
     * @param nHeight int 预览高
     * @return void
     * */
    public void SetPreviewSize(int nWidth, int nHeight)
    {
        // Stored as given; zero or negative sizes are not rejected here.
        this._nWidth_Preview = nWidth;
        this._nHeight_Preview = nHeight;
    }

    //媒体旋转角度
    protected int _rotation                                         = 0;

    /*
     * 设置准备添加的水印
     * @param bitmap     Bitmap 水印图片
     * @param nWidth     int  水印宽
     * @param nHeight    int  水印高
     * @return void
     * */
    public abstract void SetWaterMark(Bitmap bitmap, int nWidth, int nHeight, int degress, int rotate);


    /*
     * 设置旋转角度
     * @param degress 角度
     * @return void
     * */
    public void SetRotation(int degress)
    {
        // Stored as given; the angle is not normalised to 0–359 here.
        this._rotation = degress;
    }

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
     * 媒体文件添加水印
     * @return 成功返回true, 否则false
     * */
    public boolean Process()
    {
        // Passes 0 for both the start and end timestamps; what a zero range means is decided by
        // the implementation.
        return Process(0, 0);
    }


    /*
     * 媒体文件添加水印
     * @param nTS_start  int 起始Time Stamp
     * @param nTS_end    int 结束Time Stamp
     * @return 成功返回true, 否则false
     * */
    public abstract boolean Process(int nTS_start, int nTS_end);

    /*
     * 取消处理
     * @return void
     * */
    public abstract void Cancel();
}
