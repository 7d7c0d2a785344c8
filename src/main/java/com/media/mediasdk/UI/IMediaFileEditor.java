package com.media.mediasdk.UI;

import android.os.Build;

import com.media.mediasdk.codec.FileUtil;
import com.media.mediasdk.codec.common.VideoSize;
import com.media.mediasdk.codec.info.INTInfo;
import com.media.mediasdk.codec.info.MetaInfo;
import com.media.mediasdk.core.RDEdit.MediaFileEditor;
import com.media.mediasdk.core.media.store.MediaExtractorWarpper;

/*
 * 媒体文件编辑处理接口
 * */
public abstract class IMediaFileEditor extends IProcessor
{
    //处理类型 - Audio:音频; Video:视频;
    public static final int MEDIA_AUDIO		    					= 0x00;
    public static final int MEDIA_VIDEO		    					= 0x01;

    //不同处理版本
    public static int _Processor_Ver_1               			    = 1;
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
    //是否支持音频
    protected boolean _support_audio                                = true;
    //是否支持视频
    protected boolean _support_video                                = true;

    //输入文件路径
    protected String _filePath_in                                   = null;
    //输出文件路径
    protected String _filePath_out                                  = null;
    //操作路径
    protected String _filePath_temp                                 = null;

    /*
     * 媒体文件编辑回调接口
     * */
    public static interface MediaFileEditListener
    {
        /*
        * 媒体编辑回调
        * @state 处理状态
        * @filePath_in 源文件
        * @filePath_out 目标文件
        * @return void*/
        void EditCallback(final int state, final String filePath_in, final String filePath_out);
    }

    //监听
    protected MediaFileEditListener _listener                       = null;

    //处理时间段（以ms为单位）
    protected int _timestamp_ms_start                               = 0;
    protected int _timestamp_ms_end                                 = 0;

    //构造
    protected IMediaFileEditor()
    {
        this(_Processor_Ver_Default);
    }

    //是否准备好音频头、视频头
    protected boolean _ready_videoHead                              = false;
    protected boolean _ready_audioHead                              = false;

    //构造函数
    protected IMediaFileEditor(int ver)
    {
        // Field initialisers, including _ready_videoHead and _ready_audioHead declared after the
        // no-arg constructor, have already run when this body starts.
        _processor_ver = ver;

        //默认支持音频、视频
        _support_audio = true;
        _support_video = true;
    }

    /*
    * 创建处理实例
    * @return 根据系统版本选择实现版本
    * */
    public static IMediaFileEditor CreateProcessorInstance()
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
     * @return MediaFileEditor实现版本, 版本1返回null
     * */
    public static IMediaFileEditor CreateProcessorInstance(int ver)
    {
        IMediaFileEditor instance       = null;

        // Any value other than 1 or 2 falls back to version 1, which builds nothing. The result is
        // therefore null for every version except 2, and callers must check it.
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
            instance = MediaFileEditor.CreateInstance();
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
     * 设置处理的媒体类型
     * @param audio boolean 是否支持编辑
     * @param video boolean 是否支持编辑
     * @return void
     * */
    public void SupportMediaType(boolean audio, boolean video)
    {
        _support_audio = audio;
        _support_video = video;
    }

    /*
     * 是否支持裁剪
     * @param filePath String 需要裁剪的视频文件路径
     * @param size VideoSize 视频大小
     * @param duration_ms INTInfo 视频时长(单位为ms)
     * @return 支持返回true, 否则false
     * */
    public static boolean Support(String filePath, VideoSize size, INTInfo duration_ms)
    {
        return MediaExtractorWarpper.Support(filePath, size, duration_ms);
    }

    /*
     * 获取媒体文件信息
     * @param filePath String 媒体文件路径
     * @return 失败返回null
     * @return MetaInfo 媒体信息
     * */
    public static MetaInfo GetMetaInfo(String filePath)
    {
        MetaInfo info   = null;
        MetaInfo ret    = new MetaInfo();
        // Returns null on failure rather than a partly filled MetaInfo; ret is handed out only
        // when Get_MetaInfo reports success.
        if (FileUtil.Get_MetaInfo(filePath, ret))
        {
            info = ret;
        }

        return info;
    }

    /*
    * 设置监听，用于回调
    * @param listener 编辑监听
    * @return void*/
    public void SetEditListener(MediaFileEditListener listener)
    {
        _listener = listener;
    }

    /*
    * 设置输入文件路径
    * @param filePath 输入路径
    * @return void*/
    public void SetInputFilePath(String filePath)
    {
        _filePath_in = filePath;
    }

    /*
     * 设置输出文件路径
     * @param filePath 输出路径
     * @return void*/
    public void SetOutputFilePath(String filePath)
    {
        _filePath_out = filePath;
    }

    /*
     * 设置暂存文件路径
     * @param filePath 操作路径
     * @return void*/
    public void SetTempPath(String filePath)
    {
        _filePath_temp = filePath;
    }

    /*
     * 获取暂存路径
     * @return String 操作路径*/
    public String GetTempPath()
    {
        return _filePath_temp;
    }

    /*
     * 设置开始处理时间段（以ms为单位）
     * @param timestamp_ms_start   int 起点
     * @param timestamp_ms_end     int 终点
     * @return void
     * */
    public void SetStartTimeStamp(int timestamp_ms_start, int timestamp_ms_end)
    {
        // Sets both the start and the end of the range, in milliseconds. No ordering between them
        // is checked here.
        _timestamp_ms_start = timestamp_ms_start;
        _timestamp_ms_end   = timestamp_ms_end;
    }

    /*
     * 媒体文件（音频、视频）编辑处理
     * @return int 处理结果
     * */
    public int Process()
    {
        // Uses the stored input and output paths. The one-argument overload below replaces only
        // the input path.
        return Process(_filePath_in, _filePath_out);
    }

    /**
     * A single argument here is the input path, whereas the one-argument Process in
     * IMediaFileMixer takes the output path.
     */
    public int Process(String filePath_in)
    {
        return Process(filePath_in, _filePath_out);
    }
    /*
    * 媒体文件（音频、视频）编辑处理
    * @filePath_in 输入文件
    * @filePath_out 输出文件
    * @return int 处理结果
    * */
    public abstract int Process(String filePath_in, String filePath_out);

    /*
     * 取消处理
     * @return void
     * */
    public abstract void Cancel();
}
