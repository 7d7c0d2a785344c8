package com.media.mediasdk.UI;

import com.media.mediasdk.jniEnv.SDKLoad;

/*
 * 初始化
 * */
public class ISDKLoad
{
    //多种方式加载SDK - 使用动态链库, 使用JNI方式加载
    public static int _DLL_Type_Normal                                      = SDKLoad._DLL_Type_Normal;
    public static int _DLL_Type_JNI                                         = SDKLoad._DLL_Type_JNI;

    //加载方式
    private static int _dllType                        			            = _DLL_Type_Normal;

    /*
     * 设置加载动态库方式
     * @param dllType int 加载库方式
     * @return void
     * */
    public static void SetType(int dllType)
    {
        // Every method forwards to SDKLoad, so the load type and the loaded state are the same
        // ones seen by direct SDKLoad callers.
        SDKLoad.SetType(dllType);
    }

    /*
     * 获取当前动态库加载方式
     * @return int 当前动态库加载方式
     * */
    public static int GetType()
    {
        return SDKLoad.GetType();
    }

    /*
     * 是否加载完毕
     * @return true:加载完毕,false:加载失败
     * */
    public static boolean IsLoad()
    {
        return SDKLoad.IsLoad();
    }

    /*
    * 加载Native库
    * @return true:加载成功,false:加载失败
    * */
    public static boolean Load()
    {
        return SDKLoad.Load();
    }
}
