/*
 * Integer result codes passed to upload failure callbacks. The value 1 marks success, and each
 * negative value from -11000 to -11004 names one failure cause.
 */
package com.renvavik.oss.upload;

/**
 * 错误码定义
 */

public class ErrorCode {

    public static final int ERROR_UPLOAD_SUCCESS = 1;

    /**
     * 上传文件对象不符合相关要求
     */
    public static final int ERROR_UPLOAD_OBJECT_INVALID = -11004;

    /**
     * 上传偏移量超出阈值
     */
    public static final int ERROR_UPLOAD_OFFSET_OUT = -11003;

    /**
     * upload token获取无效
     */
    public static final int ERROR_UPLOAD_TOKEN_INVALID = -11002;

    /**
     * upload上传需要的响应对象获取无效
     */
    public static final int ERROR_UPLOAD_RESP_INVALID = -11001;

    /**
     * 网络异常
     */
    public static final int ERROR_UPLOAD_NETWORK_INVALID = -11000;

}
