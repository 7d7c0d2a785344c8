/*
 * Plain holder for one file entry with public fields: its DocumentFile and parent, Uri, path,
 * name, size, modification time and type.
 */
package com.media.mediasdk.OSCore.FileManager;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

public class FileItem {
    public  DocumentFile file;
    public  Uri uri;
    public   String filePath;
    public   String fileName;
    public   long size;
    public   long lastModified;// 最后一次修改时间
    public   String type;
    public DocumentFile parentFile;
}
