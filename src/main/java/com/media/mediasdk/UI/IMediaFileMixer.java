package com.media.mediasdk.UI;

import android.os.Build;

import com.media.mediasdk.codec.FileUtil;
import com.media.mediasdk.codec.common.VideoSize;
import com.media.mediasdk.codec.info.INTInfo;
import com.media.mediasdk.codec.info.MetaInfo;
import com.media.mediasdk.core.RDEdit.MediaFileMixer;
import com.media.mediasdk.core.media.store.MediaExtractorWarpper;

import java.util.List;

/*
 * 媒体文件合并处理接口
 * */
public abstract class IMediaFileMixer extends IProcessor
{
    //处理类型 - 未知:MIX_UNKNOWN; Audio:音频; Video:视频; MIX_COMBINE:音视频组合
    public static final int MIX_UNKNOWN		    					= 0x00;
    public static final int MIX_AUDIO		    					= 0x01;
    public static final int MIX_VIDEO		    					= 0x02;
    /**
     * MIX_COMBINE is 3, which equals MIX_AUDIO | MIX_VIDEO (1 | 2).
     */
    public static final int MIX_COMBINE		    					= 0x03;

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
    protected int _processor_type                                   = MIX_UNKNOWN;

    //输入文件路径
    protected String _filePath_in1                                  = null;
    protected String _filePath_in2                                  = null;
    //输出文件路径
    protected String _filePath_out                                  = null;
    //操作路径
    protected String _filePath_temp                                 = null;

    /*
     * 媒体文件合并回调接口
     * */
    public static interface MediaFileMixListener
    {
        /*
        * 媒体合并回调
        * @state 处理状态
        * @lst 源文件列表
        * @filePath_out 目标文件
        * @return void*/
        void MixCallback(final int state, final List<String> lst, final String filePath_out);
    }

    //监听
    protected MediaFileMixListener _listener                        = null;

    //是否准备好音频头、视频头
    protected boolean _ready_videoHead                              = false;
    protected boolean _ready_audioHead                              = false;

    //构造
    protected IMediaFileMixer()
    {
        this(_Processor_Ver_Default);
    }

    //构造函数
    protected IMediaFileMixer(int ver)
    {
        _processor_ver = ver;

        //设置默认类型
        _processor_type = IMediaFileMixer.MIX_UNKNOWN;
    }

    /*
     * 创建处理实例
     * @return 根据系统版本选择实现版本
     * */
    public static IMediaFileMixer CreateProcessorInstance()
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

    public static IMediaFileMixer CreateProcessorInstance(int ver)
    {
        IMediaFileMixer instance       = null;

        // Any value other than 1 or 2 falls back to version 1, which builds nothing, so only
        // version 2 returns an instance.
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
            instance = MediaFileMixer.CreateInstance();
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
     * @param type int 处理类型(MIX_AUDIO, MIX_VIDEO, MIX_COMBINE)
     * @return void
     * */
    public void setProcessorType(int type)
    {
        // Values other than MIX_AUDIO, MIX_VIDEO and MIX_COMBINE are silently ignored, and the
        // previous type is kept.
        if ((MIX_COMBINE == type) || (MIX_VIDEO == type) || (MIX_AUDIO == type))
        {
            _processor_type = type;
        }
    }

    /*
     * 是否支持处理
     * @param filePath String 视频文件路径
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
        // Returns null on failure rather than a partly filled MetaInfo.
        if (FileUtil.Get_MetaInfo(filePath, ret))
        {
            info = ret;
        }

        return info;
    }

    /*
    * 设置监听，用于回调
    * @param listener 合并监听
    * @return void*/
    public void SetMixListener(MediaFileMixListener listener)
    {
        _listener = listener;
    }

    /*
    * 设置输入文件路径
    * @param filePath1 输入路径1
    * @param filePath2 输入路径2
    * @return void*/
    public  void SetInputFilePath(String filePath1, String filePath2)
    {
        _filePath_in1 = filePath1;
        _filePath_in2 = filePath2;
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
    * 媒体文件（音频、视频）合并处理
    * @return int 处理结果
    * */
    public int Process()
    {
        // Uses both stored input paths and the stored output path.
        return Process(_filePath_in1, _filePath_in2);
    }

    /*
     * 媒体文件（音频、视频）合并处理
     * @param filePath1 String 输入文件路径1
     * @param filePath2 String 输入文件路径2
     * @return int 处理结果
     * */
    public int Process(String filePath1, String filePath2)
    {
        // Two arguments are the input paths; the output comes from SetOutputFilePath.
        return Process(filePath1, filePath2, _filePath_out);
    }

    /**
     * A single argument is the output path, not an input. The inputs come from SetInputFilePath.
     */
    public int Process(String filePath_out)
    {
        return Process(_filePath_in1, _filePath_in2, filePath_out);
    }
    /*
    * 媒体文件（音频、视频）合并处理
    * @param filePath1 String 输入文件路径1
    * @param filePath2 String 输入文件路径2
    * @param filePath_out String 输出文件路径
    * @return int 处理结果
    * */
    public abstract int Process(String filePath1, String filePath2, String filePath_out);

    /*
     * 取消处理
     * @return void
     * */
    public abstract void Cancel();
}
