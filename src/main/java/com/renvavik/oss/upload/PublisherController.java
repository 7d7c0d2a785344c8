/*
 * Base class that subclasses extend to perform the actual post. Its success and failure callbacks
 * look the task up by id in the PublisherManager singleton and forward to it. Nothing happens when
 * the id is unknown.
 */
package com.renvavik.oss.upload;

import com.renvavik.oss.upload.entity.PostDataBean;

import java.util.List;

/**
 * 发布控制器
 */
public abstract class PublisherController implements Controller {

    @Override
    public void onSuccess(String taskId) {
        PublisherManager.PostTask task = PublisherManager.get().getTask(taskId);
        if (task != null) {
            task.success();
        }
    }

    @Override
    public void onFailure(String taskId) {
        PublisherManager.PostTask task = PublisherManager.get().getTask(taskId);
        if (task != null) {
            task.failure();
        }
    }

    /**
     * Called from PostTask.cancel when a task is replaced by a new publisherWork call with the
     * same taskId.
     */
    public abstract void onCancel(String uuid, String taskId);

    /**
     * 任务发布
     *
     * @param uuid       任务id
     * @param taskId     任务标识
     * @param dataList   数据
     * @param controller 任务当前操作
     */
    public abstract void onPublisher(String uuid, String taskId, List<PostDataBean> dataList, Controller controller);
}
