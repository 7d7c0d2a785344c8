/*
 * Saves a remote image into a folder under the external-storage DCIM directory and builds
 * resized-image URLs. downloadAndSaveImg names the target file from a random UUID plus the URL's
 * extension and passes the URL and path to DownloadUtils. It then reacts through
 * JsDownloadListener callbacks: on success it has the media scanner index the file, and on failure
 * it deletes the file if present. getThumbnailImage stands apart from the download path.
 */
package com.renvavik.common.utils.download;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.renvavik.common.utils.ToastUtils;

import java.io.File;
import java.util.UUID;

public class ImageUtils {

    public static void downloadAndSaveImg(final Context mContext, final String imageUrl) {
        // getFolderPath creates the folder on first use and returns null if that throws.
        String filePath = getFolderPath();

        String suffix = "";
        // The suffix comes from the last path segment, so ".../a/photo.png" gives ".png". A null
        // URL or a name without a dot gives none.
        if (imageUrl != null) {
            File file = new File(imageUrl);
            String imgfileName = file.getName();
            if (imgfileName.lastIndexOf(".") != -1) {
                suffix = imgfileName.substring(imgfileName.lastIndexOf("."));
            }
        }
        // A random UUID keeps repeated saves of the same URL from overwriting each other.
        String fileName = UUID.randomUUID().toString() + suffix;
        final File imgFile = new File(filePath, fileName);
        ToastUtils.Companion.show("下载中请稍后...");

        DownloadUtils downloadUtils = new DownloadUtils("http://base", new JsDownloadListener() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinishDownload(String filepath) {
                // The scan request and the broadcast both target imgFile rather than the filepath
                // argument. The scan always declares image/jpeg.
                MediaScannerConnection.scanFile(mContext, new String[]{imgFile.getAbsolutePath()}, new String[]{"image/jpeg"},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
                //保存图片后发送广播通知更新数据库
                Uri uri = Uri.fromFile(imgFile);
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                ToastUtils.Companion.show("文件已下载到:" + Environment.DIRECTORY_DCIM + File.separator + "bmw路径下");

            }

            @Override
            public void onFail(String errorInfo) {
                ToastUtils.Companion.show("下载失败，请重新尝试");
                // Removes the target file if it exists, so a failed download does not leave it in
                // the folder.
                if (imgFile != null && imgFile.exists()) {
                    imgFile.delete();
                }
            }
        });
        downloadUtils.download(imageUrl, imgFile.getAbsolutePath());
    }


    private static String getFolderPath() {
        try {
            String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "bmw";
            File file = new File(rootDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            return rootDir;
        } catch (Exception e) {
            return null;
        }

    }

    public static String getThumbnailImage(String imgUrl, Number tw, Number th, float sz) {
        // Width and height are multiplied by sz and printed as floats. With tw 100, th 75 and sz
        // 2, "?imageView2/1/w/200.0/h/150.0/q/85" is appended to imgUrl.
        return String.format("%s?imageView2/1/w/%s/h/%s/q/85", imgUrl, tw.floatValue() * sz, th.floatValue() * sz);
    }
}
