package com.renvavik.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvavik.common.utils.download.DownloadUtils;
import com.renvavik.common.utils.download.JsDownloadListener;

import java.io.File;
import java.util.Locale;

/**
 * Links that point to a document, and saving such a document into the Download folder.
 */
public class FileUtils {
    /**
     * Endings of links that are downloaded instead of opened as a page.
     */
    private static final String[] FILE_ENDINGS = {
            ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".txt", ".zip", ".rar", ".apk"
    };

    /**
     * True when the link's path ends with a document ending such as ".pdf" or ".docx".
     */
    public static boolean isUrlHasFile(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String path = Uri.parse(url).getPath();
        if (path == null) return false;
        path = path.toLowerCase(Locale.ROOT);
        for (String ending : FILE_ENDINGS) {
            if (path.endsWith(ending)) return true;
        }
        return false;
    }

    /**
     * Downloads the document into the public Download folder under its own file name and tells
     * the user where it went.
     */
    public void downloadAndSaveFile(final Context context, String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) name = new File(name).getName();
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        final File file = new File(dir, name);
        Toast.makeText(context, "下载中请稍后...", Toast.LENGTH_SHORT).show();
        new DownloadUtils("http://base", new JsDownloadListener() {
            @Override
            public void onStartDownload() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinishDownload(String filepath) {
                Toast.makeText(context, "文件已下载到:" + Environment.DIRECTORY_DOWNLOADS + File.separator + file.getName(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String errorInfo) {
                Toast.makeText(context, "下载失败，请重新尝试", Toast.LENGTH_SHORT).show();
                if (file.exists()) {
                    file.delete();
                }
            }
        }).download(url, file.getAbsolutePath());
    }
}
