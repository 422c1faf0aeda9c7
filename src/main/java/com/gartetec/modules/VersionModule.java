/*
 * Runs an in-app update flow for React Native under the name "VersionUpdateModule". JS calls
 * checkVersionUpdate with the server version, size, notes, download URL and a force flag. After a
 * storage permission check a notice dialog appears, and its confirm button posts SHOW_DIGLOG to
 * handler, which opens a progress dialog and starts downloadApkThread. That thread streams the
 * file from downloadUrl into the external download folder and reports progress, finish, cancel or
 * failure through handler messages; DOWNLOAD_FINISH opens the package installer on the saved file.
 * downloadUrl, mSavePath, progress and cancelUpdate are shared between the main thread and the
 * download thread.
 */
package com.gartetec.modules;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.gartetec.R;
import com.gartetec.tools.permission.CheckPermission;
import com.gartetec.tools.permission.PermissionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class VersionModule extends ReactContextBaseJavaModule {
    private Context mContext;
    /**
     * Message codes dispatched on msg.what in handler, so each must stay distinct.
     */
    private static final int SHOW_DIGLOG = 279;
    private static final int DOWNLOAD = 273;
    private static final int DOWNLOAD_FINISH = 274;
    private static final int DOWNLOAD_W = 278;
    private static final int DOWNLOAD_FAIL = 280;
    private static final int GET_VERSION = 275;
    private static final int CHEKC_VERSION = 276;
    private static final int DELAYMILLINS = 2333;

    private CheckPermission checkPermission;

    /**
     * Folder the download thread writes to and installApk reads from; it is set only inside the
     * thread, so installApk relies on a download having run first.
     */
    private String mSavePath;
    /**
     * Percentage written by the download thread and read by handler on the main thread when a
     * DOWNLOAD message arrives.
     */
    private int progress;

    /**
     * Set true by the download dialog's cancel button on the main thread and polled by the
     * download thread after each chunk; volatile makes that write visible to the other thread.
     */
    private volatile boolean cancelUpdate = false;

    private Dialog mDownloadDialog;
    private Dialog noticeDialog;
    private ContentLoadingProgressBar progressBar;
    private TextView tvProgress;

    private String content = null;
    private String downloadUrl = null;

    /**
     * Storage permissions checked and requested before the update dialog, since the file is
     * written to external storage.
     */
    private String[] PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public VersionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        checkPermission = new CheckPermission(reactContext.getApplicationContext());
    }
    @Override
    public String getName() {
        return "VersionUpdateModule";
    }
    //下载进度
    public  Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent();
            // The handler is bound to the main looper, so progress and dialog updates sent from
            // downloadApkThread are applied on the main thread.
            switch (msg.what) {
                case DOWNLOAD:
                    Log.e("progress", "progress Tread name:" + Thread.currentThread().getName());
                    progressBar.setProgress(progress);
                    Log.e("textView", "textView Tread name:" + Thread.currentThread().getName());
                    // Shows the percentage as text, e.g. progress 42 gives "%42/100".
                    tvProgress.setText("%" + progress + "/100");
                    break;
                case DOWNLOAD_FINISH:
                    //安装文件
                    installApk();
                    break;
                case DOWNLOAD_W:
                    //取消下载
                    mDownloadDialog.dismiss();
                    // Clearing the flag lets a later download run; without it the next download
                    // loop would stop after its first chunk.
                    cancelUpdate = false;
                    break;
                case DOWNLOAD_FAIL:
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_LONG).show();
                    break;
                case SHOW_DIGLOG:
                    showDownloadDialog();
                    break;
            }
        }
    };

    //js 调用 checkVersionUpdate 时执行
    @ReactMethod
    public void checkVersionUpdate(final String serverVersionName, final Double apkSize, final String updateContent,final String path, final int appIsupdate) {
        // 将下载地址赋值给该类
        downloadUrl = path;
        //开始检测版本
        checkVersionUpdate(mContext, serverVersionName,apkSize,updateContent, appIsupdate);
    }

    //获取APP版本
    @ReactMethod
    public void getAppVersion(Promise promise) {
        // Resolves JS with the installed versionCode, or 0 if the package lookup fails.
        int versionCode = getVersionCode(mContext);
        promise.resolve(versionCode);
    }

    /**
     * 检测软件版本
     */
    public void checkVersionUpdate(Context context, String serverVersionName, Double apkSize,String updateContent, int appIsUpdate) {
        //检查当前有没有权限，如果没有，就请求权限,app会弹出请求权限框
        if (checkPermission.permissionSet(PERMISSION)) {
            // When permissionSet returns true, a runtime permission request is made on the current
            // activity.
            checkPermission.requestPermissions(getCurrentActivity(), PERMISSION);
        }
        //请求权限结束或者权限已经确认能访问设备的时候，开始检测版本
        if (!checkPermission.permissionSet(PERMISSION)) {
                // This second check runs right after the request call returns; the notice dialog
                // opens only if permissionSet returns false at that point, otherwise this call
                // shows nothing.
                showNoticeDialogByForce(serverVersionName,apkSize, updateContent, appIsUpdate);
        }
    }

    //获取当前版本号
    public int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // versionCode of the installed package; a NameNotFoundException leaves the default 0.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 强制更新
     */
    private void showNoticeDialogByForce(String version,Double apkSize, String content,final int appIsupdate) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
        View v= LayoutInflater.from(getCurrentActivity()).inflate(R.layout.custom_dialog_two_layout, null);
        TextView tvTitle= v.findViewById(R.id.tv_title);
        TextView tvApkSize= v.findViewById(R.id.tv_apk_size);
        TextView tvMsg= v.findViewById(R.id.tv_msg);
        TextView tvCancel= v.findViewById(R.id.tv_cancel);
        TextView tvConfirm= v.findViewById(R.id.tv_confirm);
        // A flag of 1 makes the update mandatory: the cancel button is hidden and, since the
        // dialog is not cancelable, confirm is the only way out.
        if (appIsupdate==1){
            tvConfirm.setText("此版本需要强制更新");
            tvCancel.setVisibility(View.GONE);
        }
        tvTitle.setText(version);
        // Size is shown as given with an MB suffix, e.g. 12.5 becomes "12.5MB".
        tvApkSize.setText(apkSize+"MB");
        tvMsg.setText(content);
        builder.setView(v);
        noticeDialog = builder.create();
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.setCancelable(false);
        noticeDialog.show();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                // Posting to handler rather than calling showDownloadDialog directly keeps dialog
                // creation on the main looper.
                handler.sendEmptyMessage(SHOW_DIGLOG);//显示下载框
            }
        });
    }

    private void startPermissionActivity() {
        PermissionActivity.startActivityForResult(getCurrentActivity(), 1, PERMISSION);
    }

    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog() {
        // 构建软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
        builder.setTitle("正在下载");
        View v= LayoutInflater.from(getCurrentActivity()).inflate(R.layout.custom_download_layout, null);
        // progressBar and tvProgress are replaced with each new dialog, so DOWNLOAD messages
        // update the dialog currently shown.
        progressBar= v.findViewById(R.id.pb);
        Log.e("showdialog", "Tread name:" + Thread.currentThread().getName());
        tvProgress= v.findViewById(R.id.tv_progress);
        builder.setView(v);
        builder.setNegativeButton("取消更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only sets cancelUpdate; the download thread notices it after its
                // current chunk and then sends DOWNLOAD_W.
                dialog.dismiss();
                // 设置取消状态
                cancelUpdate = true;
            }
        });
        mDownloadDialog = builder.create();
        // Not cancelable, so a back press cannot close it; it closes through the cancel button or
        // when the thread ends.
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();
        // The download starts as soon as the dialog is shown, on a new thread each time.
        downloadApk();

    }
    public void downloadApk() {
        new downloadApkThread().start();
    }
    public class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    // Files go to a "download" folder at the root of external storage; when
                    // storage is not mounted nothing is downloaded and the thread only dismisses
                    // the dialog.
                    mSavePath = sdpath + "download";
                    URL url = new URL(downloadUrl);
                    // 创建连接
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection) url.openConnection();
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw e;
                    }
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // The file name is the package name plus ".apk", the same name installApk
                    // opens; an existing file of that name is overwritten.
                    File apkFile = new File(mSavePath, mContext.getPackageName() + ".apk");
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // read returns -1 at end of stream, which the numread check below turns
                        // into DOWNLOAD_FINISH.
                        int numread = is.read(buf);
                        // Progress is the share of getContentLength read so far, e.g. 512000 of
                        // 1024000 bytes gives 50.
                        count += numread;
                        // 计算进度条的当前位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度条
                        handler.sendEmptyMessage(DOWNLOAD);

                        // 下载完成
                        if (numread <= 0) {
                            handler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }

                        // 写入文件
                        fos.write(buf, 0, numread);
                        Log.e("cancelUpdate",""+cancelUpdate);

                    } while (!cancelUpdate);// 点击取消就停止下载.
                    fos.close();
                    is.close();
                    // Only a cancelled loop posts DOWNLOAD_W, which dismisses the dialog and
                    // resets the flag on the main thread.
                    if (cancelUpdate) {
                        handler.sendEmptyMessage(DOWNLOAD_W);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // URL and I/O failures both show the failure toast through handler; the dialog is
                // still dismissed below.
                handler.sendEmptyMessage(DOWNLOAD_FAIL);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(DOWNLOAD_FAIL);
            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();
        }
    }
    /**
     * 安装APK文件
     */
    private void installApk() {
        try {
            // Opens the file the download thread wrote, using the mSavePath that thread set.
            File apkfile = new File(mSavePath, mContext.getPackageName() + ".apk");
            if (!apkfile.exists()) {
                Log.i("wenjian", "flase");
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    Uri apkUri =FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName()+".provider", apkfile);
                    i.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } catch (Exception e) {
                    Log.e("cuowu",""+e);
                }
            } else {
                i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // NEW_TASK is set in both branches because the module context is not an activity.
            mContext.startActivity(i);
        }catch (Exception e){
            Log.i("errors2",""+e);
        }
    }
}
