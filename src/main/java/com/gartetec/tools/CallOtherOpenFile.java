/*
 * Opens a local file in whatever app handles its type. openFile wraps the file in a content URI
 * from the FileProvider whose authority is the package name plus ".provider", grants read access
 * on it, and starts an ACTION_VIEW intent typed by the file's extension.
 */
package com.gartetec.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 调用其他应用打开文件
 */
public class CallOtherOpenFile {
    private Context mContext;

    public CallOtherOpenFile(Context context) {
        mContext = context;
    }

    /**
     * 按文件类型打开文件
     * @param file
     */
    public void openFile(File file) {
        // FileProvider.getUriForFile throws IllegalArgumentException for a file outside the paths
        // configured for that provider.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The context is the application's, so the viewer starts in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, getMimeType(file));
        mContext.startActivity(intent);
    }

    /**
     * 根据扩展名获取 MIME 类型，未知类型为 * / *
     */
    private String getMimeType(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "*/*";
    }
}
