package com.gartetec.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具
 */
public class BitmapUtils {
    /**
     * Pictures are scaled down by powers of two until their longer side is at most this many
     * pixels.
     */
    private static final int MAX_SIDE = 1920;
    /**
     * JPEG quality is lowered in steps of 10 until the result is at most this many bytes (2 MB).
     */
    private static final int MAX_BYTES = 2097152;

    /**
     * 获取文件大小
     * @param file
     * @return 字节数
     */
    public static long getFileSize(File file) {
        return file.length();
    }

    /**
     * 压缩图片，另存为新的 JPEG 文件
     * @param filePath 原图路径
     * @return 新文件路径
     */
    public static String compressImageUpload(String filePath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the size into outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = 1;
        // Integer division; a 4000x3000 picture gives 4000, 2000, then 1000, so inSampleSize ends
        // at 4.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Stops at quality 10 even if the result is still over MAX_BYTES.
        while (baos.size() > MAX_BYTES && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The JPEG bytes are already in baos, so the pixels can be freed before writing.
        bitmap.recycle();

        // Written next to the original under a timestamped name; the original file is left
        // untouched.
        File newFile = new File(new File(filePath).getParent(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(newFile);
        try {
            baos.writeTo(fos);
        } finally {
            fos.close();
        }
        return newFile.getAbsolutePath();
    }
}
