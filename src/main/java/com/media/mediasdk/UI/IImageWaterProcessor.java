/*
 * Base class for adding a watermark to a still image file. The caller picks a type code from the
 * file's extension with GetFileType, then passes it to CreateInstance to get an ImageWaterMark or
 * a GIFWaterMark instance. Before calling Process, the caller sets the listener and the input and
 * output paths on that instance. The subclass does the work and reads the paths, listener, preview
 * size and _fileType from the protected fields shown here.
 */
package com.media.mediasdk.UI;

import android.graphics.Bitmap;

import com.media.mediasdk.common.SimpleFile;
import com.media.mediasdk.core.watermark.RDWaterMark.GIFWaterMark;
import com.media.mediasdk.core.watermark.RDWaterMark.ImageWaterMark;

/*
 * 图片添加水印处理接口类
 * */
public abstract class IImageWaterProcessor extends IProcessor
{
    //文件类型
    public static int _FileType_Unknown             = -1;
    /**
     * GetFileType returns these codes and CreateInstance accepts them; any other value makes
     * CreateInstance return null.
     */
    public static int _FileType_JPEG_PNG            = 0;
    public static int _FileType_GIF                 = 1;

    //支持的文件类型
    protected int _fileType                         = _FileType_Unknown;

    //输入文件
    protected String _filePath_in                   = null;
    //输出文件
    protected String _filePath_out                  = null;

    //预览
    protected int _nWidth_Preview                   = 0;
    /**
     * The preview size starts at 0x0 and no setter here changes it, so only subclasses can assign
     * it.
     */
    protected int _nHeight_Preview                  = 0;

    //监听处理结果，用于与Activity等组件相互传递信息
    protected ImageWaterMarkListener _listener 		= null;

    //图片添加水印处理的回调接口
    public static interface ImageWaterMarkListener
    {
        //图片水印回调
        Bitmap OnWaterMarkCallback(Bitmap bitmap);
        //添加水印完成后的回调
        void OnWaterMarkComplete(int nState, String filePath);

    }

    /*
     * 获取文件类型
     * @param filePath String 输入图片文件路径
     * @return 返回文件类型，无法识别时返回-1
     * */
    public static int GetFileType(String filePath)
    {
        // The method starts from Unknown and stays there for a null path or a null or empty
        // extension.
        int ret     = _FileType_Unknown;
        String type = null;

        try
        {
            // A null path skips the extension lookup entirely, so the result stays Unknown.
            if (null != filePath)
            {
                type = SimpleFile.getExtensionName(filePath);
                if ((null != type) && !type.isEmpty())
                {
                    // Any non-empty extension counts as JPEG/PNG unless it is later matched as
                    // GIF. For example, "bmp" also yields JPEG_PNG.
                    ret     = _FileType_JPEG_PNG;
                    // Lowercasing makes the match case-insensitive. For example, "PHOTO.GIF" gives
                    // "gif", which gives _FileType_GIF.
                    type    = type.toLowerCase();
                    if (type.endsWith("jpg") || type.endsWith("png"))
                    {
                        ret = _FileType_JPEG_PNG;
                    }else if (type.endsWith("gif"))
                    {
                        ret = _FileType_GIF;
                    }else //Other
                    {
                        // Extensions other than jpg, png and gif fall back to the JPEG/PNG code.
                        ret = _FileType_JPEG_PNG;
                    }
                }
            }
        }catch (Exception e)
        {
        }

        // If an exception was swallowed after the assignment above, the value returned may already
        // be JPEG_PNG rather than Unknown.
        return ret;
    }

    /*
     * 创建图片水印处理实例
     * @param fileType int 文件类型
     * @return JPEG/PNG使用ImageWaterMark实现, GIF使用GIFWaterMark实现, 其他返回null
     * */
    public static IImageWaterProcessor CreateInstance(int fileType)
    {
        IImageWaterProcessor instance   = null;

        // Unknown, and any code other than JPEG_PNG or GIF, leaves the instance null.
        if (_FileType_Unknown != fileType)
        {
            if (_FileType_JPEG_PNG == fileType)
            {
                instance = ImageWaterMark.CreateInstance();
            }else if (_FileType_GIF == fileType)
            {
                instance = GIFWaterMark.CreateInstance();
            }
        }

        return instance;
    }

    /*
     * 销毁图片水印处理实例
     * @param instance IImageWaterProcessor 图片水印处理实例
     * @return null
     * */
    public  IImageWaterProcessor DestoryInstance(IImageWaterProcessor instance)
    {
        // A null argument skips Cancel, and the method still returns null.
        if (null != instance)
        {
            instance.Cancel();
            // This only clears the local parameter. The caller's reference is cleared only if it
            // assigns the returned null.
            instance = null;
        }

        return null;
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }


    //获取当前类型
    public int GetFileType()
    {
        return _fileType;
    }

    /*
     * 设置图片水印监听
     * @param listener ImageWaterMarkListener 图片水印处理回调监听
     * @return void
     * */
    public void SetWaterMarkListener(ImageWaterMarkListener listener)
    {
        this._listener = listener;
    }

    /*
     * 设置需要添加水印的图片
     * @param filePath String 路径
     * @return void
     * */
    public void SetFilePath_In(String filePath)
    {
        _filePath_in = filePath;
    }

    /*
     * 设置输出文件
     * @param filePath String 添加水印后图片文件输出路径
     * @return void
     * */
    public void SetFilePath_Out(String filePath)
    {
        _filePath_out = filePath;
    }

    /*
     * 处理图片水印
     * @return 成功返回true, 否则false
     * */
    public boolean Process()
    {
        // The no-argument form forwards a width and height of 0; the subclass decides what 0x0
        // means.
        return Process(0, 0);
    }

    /*
     * 处理图片水印
     * @param width  int 宽度
     * @param height int 高度
     * @return 成功返回true, 否则false
     * */
    public abstract boolean Process(int width, int height);

    /*
     * 取消处理
     * @return void
     * */
    public abstract void Cancel();
}
