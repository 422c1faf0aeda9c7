/*
 * Opens local files with other apps and shrinks large images for upload. Both methods first check
 * that the path exists and resolve "fail" instead of rejecting when it does not; only
 * quickOpenFile also shows a toast.
 */
package com.gartetec.modules;

import android.content.Context;
import android.widget.Toast;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.gartetec.tools.BitmapUtils;
import com.gartetec.tools.CallOtherOpenFile;

import java.io.File;

/**
 * 打开文件模块文件
 *
 */
public class OpenFileModule extends BaseModule {
    private static final String RN_MOUDLE = "OpenFileModule";
    private CallOtherOpenFile callOtherOpeanFile;
    private Context mContext;

    public OpenFileModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        callOtherOpeanFile = new CallOtherOpenFile(reactContext);
    }

    /**
     * 快速打开文件
     * @param annexPath
     * @param promise
     */
    @ReactMethod
    public void quickOpenFile(String annexPath, Promise promise){
        File file = new File(annexPath);
        if(file.exists()){
            // CallOtherOpenFile, built from the React context in the constructor, does the actual
            // hand-off to another app.
            callOtherOpeanFile.openFile(file);
            promise.resolve("success");
        }else{
            Toast.makeText(mContext, "本地文件不存在，无法打开", Toast.LENGTH_LONG).show();
            promise.resolve("fail");
        }
    }
    @ReactMethod
    public void pictureCompression(String imageUrl, Promise promise){
        File file = new File(imageUrl);
        try {
            if (file.exists()) {
                // 2097152 is 2 × 1024 × 1024. Sizes above it take the compression path and resolve
                // the compressed file's path; all other sizes resolve the original path unchanged.
                long size = BitmapUtils.getFileSize(file);
                if(size > 2097152) { // 大于2M
                    String newFilePath = BitmapUtils.compressImageUpload(imageUrl);
                    promise.resolve(newFilePath);
                }else{
                    promise.resolve(imageUrl);
                }

            } else {
                promise.resolve("fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }
    @Override
    public String getName() {
        return RN_MOUDLE;
    }
}
