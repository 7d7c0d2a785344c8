package com.renvavik.oss.upload;

/**
 * Each callback carries the objKey of its upload. PublisherManager ignores progress and acts only
 * on completion or failure.
 */
public interface IUploadTaskCallback {


    /**
     * 上传进度条刷新
     *
     * @param objKey      上传所需要的object key
     * @param currentProgress 上传百分比
     */
    void onUploadTaskProgress(String objKey, float currentProgress);

    /**
     * 上传成功
     *
     * @param objKey        上传所需要的object key
     * @param remoteRelPath 云服务器返回的结果
     */
    void onUploadTaskCompleted(String objKey, String remoteRelPath);

    /**
     * 上传失败
     *
     * @param objKey  上传所需要的object key
     * @param errCode 错误码，见 {@link ErrorCode}
     */
    void onUploadTaskFailed(String objKey, int errCode);
}
