package com.media.mediasdk.UI;

//所有处理类型的基类定义
public abstract class IProcessor
{
    //构造
    protected IProcessor()
    {

    }
}
