/*
 * Coordinates image uploads and the publishing of posts that contain those images, through one
 * process-wide instance. An image is resolved first from an in-memory map, then from the SPUtil
 * store keyed by local path, and only then uploaded through UploadManager. Each finished upload
 * writes the remote path to the Item and to both caches. publisherWork registers a post as a
 * PostTask keyed by taskId and linked to its uuid. Every image success or failure for that uuid
 * re-checks the task, which publishes through its PublisherController once every type-1 entry has
 * a remote URL, or fails if any upload for the uuid failed; status changes go to registered
 * PublishListeners.
 */
package com.renvavik.oss.upload;

import android.content.Context;
import android.text.TextUtils;

import com.renvavik.common.utils.ImageCompressUtils;
import com.renvavik.common.utils.SPUtil;
import com.renvavik.common.utils.ToastUtils;
import com.renvavik.multimedia.photoselector.entity.Item;
import com.renvavik.oss.upload.entity.PostDataBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布管理器
 */
public class PublisherManager {

    private static PublisherManager ourInstance;

    /**
     * Created on the first call and then shared by every caller, so all tasks, caches and
     * listeners live as long as the process.
     */
    public static PublisherManager get() {
        if (ourInstance == null) {
            ourInstance = new PublisherManager();
        }
        return ourInstance;
    }

    private PublisherManager() {
    }

    /**
     * Every status change of any task is sent to each listener in registration order.
     */
    private List<PublishListener> globalListenerList = new ArrayList<>();
    /**
     * 本地图片路径和远程地址绑定
     */
    private Map<String, String> readyUploadImgMap = new HashMap<>();
    /**
     * 任务uuid和taskId绑定
     */
    private Map<String, String> uuidToTaskIdMap = new HashMap<>();
    /**
     * 任务uuid对应的上传错误标记
     */
    private Map<String, Boolean> uuidKeyErrorMap = new HashMap<>();

    /**
     * Holds at most one task per taskId; publisherWork cancels and replaces an existing one. Tasks
     * are not removed on success or failure, so getStatus keeps reporting their last state.
     */
    private Map<String, PostTask> taskKeyPostData = new HashMap<>();

    /**
     * Removed on success but kept on failure or cancel.
     */
    private Map<String, PublisherController> taskKeyController = new HashMap<>();

    /**
     * Message shown as a toast when a task fails because of an upload error. It is set through
     * setFailureMsg and never cleared here.
     */
    private Map<String, String> taskIdErrorMap = new HashMap<>();

    /**
     * Only the presence of the key marks an error; imgUploadFailure stores false, so the stored
     * value is ignored. The mark is cleared only when a task succeeds.
     */
    private boolean checkerError(String uuid) {
        return uuidKeyErrorMap.get(uuid) != null;
    }

    /**
     * With 3 type-1 entries of which 2 have a remoteUrl, 2 != 3 gives false. A list with no type-1
     * entries gives 0 == 0, so true. A type-1 entry with no attach counts toward the total but
     * never toward the uploaded count, which keeps the result false.
     */
    private boolean allImgUploadFinish(List<PostDataBean> dataList) {
        int uploadSize = 0;
        int picTypeSize = 0;
        for (PostDataBean dd : dataList) {
            if (dd.getType() == 1) {
                picTypeSize++;
                Item img = dd.getAttach();
                if (img != null) {
                    if (img.remoteUrl != null) {
                        uploadSize++;
                    }
                }
            }
        }
        if (uploadSize == picTypeSize) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A zero count lets checkAndPublish start at once without scanning attachments.
     */
    private int imgTypeSize(List<PostDataBean> dataList) {
        int picTypeSize = 0;
        for (PostDataBean dd : dataList) {
            if (dd.getType() == 1) {
                picTypeSize++;
            }
        }
        return picTypeSize;
    }

    /**
     * Inner, non-static class, so it reads and changes the manager's maps directly.
     */
    public class PostTask {

        private String uuid;
        private String taskId;
        private List<PostDataBean> dataList;

        public PostTask(String uuid, String taskId, List<PostDataBean> dataList) {
            this.uuid = uuid;
            this.taskId = taskId;
            this.dataList = dataList;
        }

        private PublisherStatus currentStatus;

        private PublisherController publisherController;

        /**
         * Runs when the task is created and again after each image upload for its uuid finishes.
         * On an upload error it shows a toast and fails. Otherwise it starts once all images have
         * remote URLs, and if not, waits for the next image callback.
         */
        public void checkAndPublish() {
            publisherController = taskKeyController.get(taskId);
            boolean hasError = checkerError(uuid);
            if (hasError) {
                // Later image callbacks after a failure return here, so the toast and the failure
                // notification are not repeated.
                if (currentStatus == PublisherStatus.Failure) {
                    return;
                }
                //error
                String errorMsg = taskIdErrorMap.get(taskId);
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.Companion.show("发布失败");
                } else {
                    ToastUtils.Companion.show(errorMsg);
                }
                failure();
            } else {
                int imgSize = imgTypeSize(dataList);
                if (imgSize == 0) {
                    //可以发布
                    start();
                } else if (allImgUploadFinish(dataList)) {
                    //可以发布
                    start();
                }
            }
        }

        private PublisherController getController() {
            return taskKeyController.get(taskId);
        }

        private void start() {
            System.out.println("开始发布");
            currentStatus = PublisherStatus.Working;
            // The controller is passed as its own Controller argument, so the implementation
            // reports back through onSuccess or onFailure, which find this task through getTask.
            publisherController.onPublisher(uuid, taskId, dataList, publisherController);
            // Listeners hear Working only after onPublisher returns, so a controller that reports
            // success synchronously causes Success to be broadcast before Working.
            notifyWorking(taskId);
        }

        public void success() {
            System.out.println("发布成功");
            currentStatus = PublisherStatus.Success;
            //自动销毁
            uuidToTaskIdMap.remove(uuid);
            // The task itself stays in taskKeyPostData, so its Success status remains queryable.
            uuidKeyErrorMap.remove(uuid);
            taskKeyController.remove(taskId);
            notifySuccess(taskId);
        }

        /**
         * No map is cleared here, so the uuid's error mark stays and a republish with the same
         * uuid fails at once.
         */
        public void failure() {
            System.out.println("发布失败");
            currentStatus = PublisherStatus.Failure;
            notifyFailure(taskId);
        }

        /**
         * Uses the controller captured by this task's last checkAndPublish, not whatever is now
         * stored for the taskId.
         */
        public void cancel() {
            System.out.println("取消失败");
            currentStatus = PublisherStatus.Cancel;
            if (publisherController != null) {
                publisherController.onCancel(uuid, taskId);
            }
            notifyCancel(taskId);
        }

        public PublisherStatus getTaskStatus() {
            return currentStatus;
        }
    }

    public static enum PublisherStatus {
        Cancel,
        Working,
        Success,
        Failure
    }

    public interface PublishListener {
        void workAction(PublisherStatus status, String taskId);
    }

    private void notifyCancel(String taskId) {
        for (PublishListener listener : globalListenerList) {
            listener.workAction(PublisherStatus.Cancel, taskId);
        }
    }

    private void notifyWorking(String taskId) {
        for (PublishListener listener : globalListenerList) {
            listener.workAction(PublisherStatus.Working, taskId);
        }
    }

    private void notifySuccess(String taskId) {
        for (PublishListener listener : globalListenerList) {
            listener.workAction(PublisherStatus.Success, taskId);
        }
    }

    private void notifyFailure(String taskId) {
        for (PublishListener listener : globalListenerList) {
            listener.workAction(PublisherStatus.Failure, taskId);
        }
    }

    public void register(PublishListener listener) {
        globalListenerList.add(listener);
    }

    public void unregister(PublishListener listener) {
        globalListenerList.remove(listener);
    }

    public PostTask getTask(String taskId) {
        return taskKeyPostData.get(taskId);
    }

    /**
     * An unknown taskId also reports Failure, so the result cannot tell a missing task from a
     * failed one.
     */
    public PublisherStatus getStatus(String taskId) {
        PostTask task = getTask(taskId);
        if (task != null) {
            return task.getTaskStatus();
        }
        return PublisherStatus.Failure;
    }

    public void setFailureMsg(String taskId, String errorMsg) {
        taskIdErrorMap.put(taskId, errorMsg);
    }

    /**
     * 任务发布
     *
     * @param uuid                任务id
     * @param taskId              任务标识
     * @param dataList            发布数据
     * @param publisherController 数据发布控制器回调
     */
    public void publisherWork(String uuid, String taskId, List<PostDataBean> dataList, PublisherController publisherController) {
        // The link is stored before the task exists, so image callbacks arriving from here on
        // reach the new task. A null controller keeps any controller already stored for this
        // taskId.
        uuidToTaskIdMap.put(uuid, taskId);
        if (publisherController != null) {
            taskKeyController.put(taskId, publisherController);
        }
        // By this point the old task still holds the controller it captured earlier, so its cancel
        // goes to that one rather than the newly stored controller.
        if (taskKeyPostData.get(taskId) != null) {
            PostTask postTask = taskKeyPostData.get(taskId);
            postTask.cancel();
            taskKeyPostData.remove(taskId);
        }
        // The new task is checked at once: it publishes now if every image already has a remote
        // URL, and otherwise waits for imgUploadFinish.
        PostTask postTask = new PostTask(uuid, taskId, dataList);
        taskKeyPostData.put(taskId, postTask);
        postTask.checkAndPublish();
    }


    public void uploadImgSingle(Context context,String uuid,Item img, ImageUploadListener imageUploadListener) {
        List<Item> imgs = new ArrayList<>(1);
        imgs.add(img);
        uploadImg(context,uuid,imgs, imageUploadListener);
    }

    /***
     * 1. 是否已经上传过了
     * 1.1上传过，就直接设置值，并检查是否需要发布
     * 1.2没有上传过，就上传图片,记录任务
     * 2. 上传过了就通知，检查是否需要发布
     *
     */
    public void uploadImg(Context context,String uuid, List<Item> imgList, ImageUploadListener imageUploadListener) {
        System.out.println("开始上传图片");
        // A null or empty list returns without calling the listener.
        if (imgList == null || imgList.isEmpty()) {
            return;
        }
        for (final Item img : imgList) {
            // Looked up by local file path; a value found in the SPUtil store is copied into
            // memory so later lookups skip it.
            String temp = readyUploadImgMap.get(img.filePath);
            // 通过内存查询
            if (temp == null) {
                //通过文件查询
                temp = SPUtil.getInstance(context).getString(img.filePath);
                if (!TextUtils.isEmpty(temp)) {
                    readyUploadImgMap.put(img.filePath, temp);
                }
            }
            // A cached remote path counts as finished synchronously, inside this loop, without
            // uploading.
            if (!TextUtils.isEmpty(temp)) {
                System.out.println("图片已经上传啦。");
                // 已经上传过
                imgUploadFinish(img, temp, context,uuid,imgList, imageUploadListener);
            } else {
                // A compressed copy is uploaded instead of the original, and that copy is deleted
                // after either outcome.
                final String scaledImage = ImageCompressUtils.getScaledImage(img.filePath);
                // Each callback captures its own img and the whole imgList; progress updates are
                // ignored.
                UploadManager.getInstance().upload(scaledImage, new IUploadTaskCallback() {
                    @Override
                    public void onUploadTaskProgress(String objKey, float currentProgress) {

                    }

                    @Override
                    public void onUploadTaskCompleted(String objKey, String remoteRelPath) {
                        System.out.println("图片上传成功");
                        checkAndDeleteScaleImg(scaledImage);
                        imgUploadFinish(img, remoteRelPath, context,uuid,imgList, imageUploadListener);
                    }

                    @Override
                    public void onUploadTaskFailed(String objKey, int errCode) {
                        checkAndDeleteScaleImg(scaledImage);
                        imgUploadFailure(img,uuid, imageUploadListener);
                    }
                });

            }
        }
    }

    //检测并删除缩放的图片
    private void checkAndDeleteScaleImg(String scaleImgPath){
        if(scaleImgPath == null) return;
        File scaleImageFile = new File(scaleImgPath);
        if (scaleImageFile.exists()) {
            //删除图片
            scaleImageFile.delete();
        }
    }

    private void imgUploadFinish(Item img, String remoteUrl, Context context,String uuid,List<Item> imgList, ImageUploadListener imageUploadListener) {
        img.remoteUrl = remoteUrl;
        readyUploadImgMap.put(img.filePath, remoteUrl);
        SPUtil.getInstance(context).put(img.filePath, remoteUrl);

        // A taskId for this uuid means publisherWork has already run, so the task decides what
        // happens next; without one, the image listener is told.
        String taskId = uuidToTaskIdMap.get(uuid);
        //任务提交了。
        if (taskId != null) {
            PostTask postTask = taskKeyPostData.get(taskId);
            if (postTask != null) {
                // 开始检查是否可以发布
                System.out.println("已经提交检查并发布");
                postTask.checkAndPublish();
            }

        } else {
            System.out.println("没有提交");
            // 没提交
            int currentUploadSize = getReadyUploadCount(imgList);
            if (currentUploadSize == imgList.size()) {
                if (imageUploadListener != null) {
                    imageUploadListener.imgListUploadSuccess(imgList);
                }
            }
        }
    }

    private void imgUploadFailure(Item img, String uuid,ImageUploadListener imageUploadListener) {
        System.out.println("图片上传失败");
        // Any stored value marks the uuid as failed, which makes later checkAndPublish calls for
        // it fail.
        uuidKeyErrorMap.put(uuid, false);
        String taskId = uuidToTaskIdMap.get(uuid);
        if (taskId != null) {
            PostTask postTask = taskKeyPostData.get(taskId);
            if (postTask != null) {
                // 标记任务失败
                postTask.failure();
            }
        } else {
            // Before submission only the failed item is reported; other items in the list keep
            // uploading.
            if (imageUploadListener != null) {
                imageUploadListener.imgListUploadFailure(img);
            }
        }
    }

    private int getReadyUploadCount(List<Item> imgList) {
        int readyUploadSize = 0;
        // A null list counts as none ready.
        if (imgList == null) return 0;
        for (Item img : imgList) {
            if (!TextUtils.isEmpty(img.remoteUrl)) {
                readyUploadSize++;
            }
        }
        return readyUploadSize;
    }

    /**
     * Used only while no task is linked to the uuid; once publisherWork has run, results go to the
     * PostTask instead.
     */
    public interface ImageUploadListener {
        void imgListUploadSuccess(List<Item> imgList);

        void imgListUploadFailure(Item img);
    }
}
