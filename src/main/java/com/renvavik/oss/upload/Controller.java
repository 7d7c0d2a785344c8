/*
 * Callback through which a publisher reports, by task id, whether publishing succeeded or failed.
 */
package com.renvavik.oss.upload;

/**
 * 发布控制器
 */
public interface Controller {
    void onSuccess(String taskId);

    void onFailure(String taskId);
}
