/*
 * Exposes audio recording, audio file picking and in-app playback to React Native. recordAudio and
 * launchAudioLibrary store the caller's promise in mPromise, check runtime permissions, then start
 * another activity. The result comes back later through the activity event listener, which routes
 * on the request code to a handler that settles mPromise with a file path or a rejection. Because
 * mPromise is a single field, only one record or pick request can be pending: a second one
 * replaces it before the first result arrives. audioPlayer works on its own, showing a dialog that
 * plays a local file through AudioWife.
 */
package com.gartetec.modules;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.gartetec.R;
import com.gartetec.tools.audioRecorder.AndroidAudioRecorder;
import com.gartetec.tools.audioRecorder.model.AudioChannel;
import com.gartetec.tools.audioRecorder.model.AudioSampleRate;
import com.gartetec.tools.audioRecorder.model.AudioSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import nl.changer.audiowife.AudioWife;

public class AudioModule extends BaseModule {
    private static final String RN_MODULE = "AudioModule";
    /**
     * Request codes passed to startActivityForResult; the listener uses them to tell picker
     * results from recorder results and ignores every other code.
     */
    private static final int AUDIO_PICKER_REQUEST = 54321;
    private static final int AUDIO_RECORD_REQUEST = 54322;
    /**
     * Promise of the latest record or pick request. It is set before any check so that
     * initiateAudio, initiatePicker and the asynchronous result handlers can settle it later.
     */
    private Promise mPromise;
    private Context mContext;
    /**
     * Uri of the file last loaded into the player; each audioPlayer call overwrites it.
     */
    private Uri fileUri;
    private Dialog playerDialog;
    private SeekBar mMediaSeekBar;
    private TextView mRunTime;
    private TextView mTotalTime;
    private View mPlayMedia;
    private View mPauseMedia;

    public AudioModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        // Registered once here, so onActivityResult reaches this module for every later request it
        // starts.
        reactContext.addActivityEventListener(audioModuleListener);
    }

    private final ActivityEventListener audioModuleListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // Results of activities started elsewhere also arrive here; only this module's two
            // codes are handled.
            if (requestCode == AUDIO_PICKER_REQUEST) {
                audioPickerResult(activity, requestCode, resultCode, data);
            } else if (requestCode == AUDIO_RECORD_REQUEST) {
                audioRecordResult(activity, requestCode, resultCode, data);
            }
        }
    };

    /**
     * 调用音频录制
     *
     * @param promise
     */
    @ReactMethod
    public void recordAudio(Promise promise) {
        // Stored first so that initiateAudio can reject it and audioRecordResult can settle it
        // once the recorder activity returns.
        mPromise = promise;
        final Activity activity = getCurrentActivity();

        if (activity == null) {
            promise.reject("recordAudio", "当前选项卡不存在");
            return;
        }

        // Passes only when both a microphone and an audio output are present.
        if (!isAudioAvailable(activity)) {
            promise.reject("recordAudio", "音频不可用");
            return;
        }

        // Recording needs the microphone and write access to external storage, where the file is
        // saved. The callback runs at once if both are granted, or later once the user grants
        // them.
        permissionCheck(activity,
                promise,
                Arrays.asList(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE),

                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        initiateAudio(activity);
                        return null;
                    }
                });
    }

    /**
     * 打开文件资源管理器
     *
     * @param promise
     */
    @ReactMethod
    public void launchAudioLibrary(Promise promise) {
        mPromise = promise;
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("launchAudioLibrary", "当前选项卡不存在");
            return;
        }

        // Picking uses permissionsCheck, which differs from permissionCheck only in the rejection
        // code it reports.
        permissionsCheck(activity,
                promise,
                Arrays.asList(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE),
                new Callable<Void>() {
                    @Override
                    public Void call() {
                        initiatePicker(activity);
                        return null;
                    }
                });
    }

    /**
     * 播放本地音频文件
     *
     * @param mediaUrl
     * @param promise
     */
    @ReactMethod
    public void audioPlayer(String mediaUrl, Promise promise) {
        // The builder is created before the file check, so a current activity is needed even when
        // the file turns out to be missing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
        builder.setTitle("音频播放");
        // A missing file shows a toast and resolves "fail".
        File file = new File(mediaUrl);
        if (file.exists()) {
            fileUri = Uri.fromFile(file);
            View view = LayoutInflater.from(getCurrentActivity())
                    .inflate(R.layout.awd_main, null);

            mPlayMedia = view.findViewById(R.id.play);
            mPauseMedia = view.findViewById(R.id.pause);
            mMediaSeekBar = view.findViewById(R.id.media_seekbar);
            mRunTime = view.findViewById(R.id.run_time);
            mTotalTime = view.findViewById(R.id.total_time);

            // AudioWife is used as a shared instance: init loads the file and binds the dialog's
            // play, pause, seek bar and time views, and play starts playback at once.
            AudioWife.getInstance()
                    .init(mContext, fileUri)
                    .setPlayView(mPlayMedia)
                    .setPauseView(mPauseMedia)
                    .setSeekBar(mMediaSeekBar)
                    .setRuntimeView(mRunTime)
                    .setTotalTimeView(mTotalTime)
                    .play();

            builder.setView(view);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Dismissing alone would leave the shared player running, so playback is
                    // paused here too.
                    AudioWife.getInstance().pause();
                }
            });
            playerDialog = builder.create();
            playerDialog.setCancelable(false); //禁用物理返回按键
            playerDialog.show();
            // The promise resolves as soon as the dialog is shown, not when playback ends or the
            // dialog closes.
            promise.resolve("success");
        } else {
            Toast.makeText(mContext, "本地音频文件不存在，无法播放！", Toast.LENGTH_LONG).show();
            promise.resolve("fail");
        }
    }

    /**
     * 检测音频模块是否可用
     *
     * @param activity
     * @return
     */
    private Boolean isAudioAvailable(Activity activity) {
        // Both features must be reported by the package manager; the boxed Boolean result is
        // unboxed at the call site.
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE) &&
                activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT);
    }

    /**
     * 权限检测
     *
     * @param activity
     * @param promise
     * @param requiredPermissions
     * @param callback
     */
    private void permissionCheck(final Activity activity, final Promise promise, List<String> requiredPermissions, final Callable<Void> callback) {
        // Collects only the permissions not yet granted, so the system prompt asks for just those.
        List<String> missingPermissions = new ArrayList<>();

        for (String permission : requiredPermissions) {
            int status = ActivityCompat.checkSelfPermission(activity, permission);
            if (status != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (!missingPermissions.isEmpty()) {
            ((PermissionAwareActivity) activity).requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 1, new PermissionListener() {
                @Override
                public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    // Request code 1 matches the one passed just above; any other code is ignored,
                    // though true is still returned.
                    if (requestCode == 1) {
                        // A single denied permission rejects the promise, and the callback never
                        // runs.
                        for (int grantResult : grantResults) {
                            if (grantResult == PackageManager.PERMISSION_DENIED) {
                                promise.reject("permissionCheck", "缺少必需的权限");
                                return true;
                            }
                        }
                        try {
                            // The deferred action runs only after every requested permission was
                            // granted.
                            callback.call();
                            return true;
                        } catch (Exception e) {
                            promise.reject(e);
                        }
                    }
                    return true;
                }
            });
            // Returns without running the callback, which the listener runs later once the user
            // answers.
            return;
        }
        try {
            // Everything is already granted, so the action runs synchronously.
            callback.call();
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * 启动录音界面
     *
     * @param activity
     */
    private void initiateAudio(Activity activity) {
        try {
            // Recordings go to an audio folder on external storage; mkdir creates only that last
            // folder level.
            String baseDir = Environment.getExternalStorageDirectory() + "/audio";
            File file = new File(baseDir);
            if (!file.exists()) {
                file.mkdir();
            }
            // The millisecond timestamp gives each call its own file name. audioRecordResult reads
            // the final path from the result's audioPath extra.
            String filePath = baseDir + "/" + System.currentTimeMillis() + ".mp3";
            int color = activity.getResources().getColor(R.color.colorPrimaryDark);
            // The recorder activity is started with AUDIO_RECORD_REQUEST so its result is routed
            // to audioRecordResult. It records 8 kHz stereo from the microphone, and with
            // autoStart false the user starts the recording.
            AndroidAudioRecorder.with(activity)
                    .setFilePath(filePath)
                    .setColor(color)
                    .setRequestCode(AUDIO_RECORD_REQUEST)
                    .setSource(AudioSource.MIC)
                    .setChannel(AudioChannel.STEREO)
                    .setSampleRate(AudioSampleRate.HZ_8000)
                    .setAutoStart(false)
                    .setKeepDisplayOn(true)
                    .record();

        } catch (Exception e) {
            e.printStackTrace();
            // mPromise is the promise of the recordAudio call that led here, since it was stored
            // before the permission check.
            mPromise.reject(e);
        }
    }

    private void permissionsCheck(final Activity activity, final Promise promise, List<String> requiredPermissions, final Callable<Void> callback) {
        List<String> missingPermissions = new ArrayList<>();

        for (String permission : requiredPermissions) {
            int status = ActivityCompat.checkSelfPermission(activity, permission);
            if (status != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        if (!missingPermissions.isEmpty()) {
            ((PermissionAwareActivity) activity).requestPermissions(
                    missingPermissions.toArray(new String[missingPermissions.size()]),
                    1,
                    new PermissionListener() {
                        @Override
                        public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                            if (requestCode == 1) {
                                for (int grantResult : grantResults) {
                                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                                        promise.reject("permissionsCheck", "缺少必需的权限");
                                        return true;
                                    }
                                }
                                try {
                                    callback.call();
                                    return true;
                                } catch (Exception e) {
                                    promise.reject(e);
                                }
                            }
                            return true;
                        }
                    });

            return;
        }

        try {
            callback.call();
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    private void initiatePicker(final Activity activity) {
        try {
            // Asks any app that offers openable audio content, through a chooser; the result
            // returns with AUDIO_PICKER_REQUEST.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            Intent chooserIntent = Intent.createChooser(intent, "Pick an audio");
            activity.startActivityForResult(chooserIntent, AUDIO_PICKER_REQUEST);
        } catch (Exception e) {
            mPromise.reject(e);
        }
    }

    private void audioPickerResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Result codes other than cancelled or OK match neither branch and leave mPromise
        // unsettled.
        if (resultCode == Activity.RESULT_CANCELED) {
            mPromise.reject("audioPickerResult", "用户取消选择录音");
        } else if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            if (uri == null) {
                mPromise.reject("audioPickerResult", "无法解析音频地址");
            } else {
                // The path may be an empty string when the provider returns no row; a provider
                // without a DATA column rejects.
                try {
                    String path = getRealPathFromUri(mContext, uri);
                    mPromise.resolve(path);
                } catch (Exception e) {
                    mPromise.reject("audioPickerResult", "无法解析音频地址");
                }
            }
        }
    }

    private void audioRecordResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            mPromise.reject("audioRecordResult", "用户取消录音");
        } else if (resultCode == Activity.RESULT_OK) {
            // The recorder reports its output in the audioPath extra; a null or empty value is
            // rejected rather than resolved.
            String path = data.getStringExtra("audioPath");
            if (path == null || "".equals(path)) {
                mPromise.reject("audioRecordResult", "音频路径为空");
            } else {
                mPromise.resolve(path);
            }
        }
    }

    /**
     * 获取音频在本地的绝对路径
     *
     * @param context
     * @param contentUri
     * @return
     */
    private String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        // Starts empty, so a null cursor or a cursor with no rows yields an empty path instead of
        // null.
        String _data = "";
        try {
            String[] proj = {MediaStore.Audio.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            // Only the first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                // Images.Media.DATA and Audio.Media.DATA are the same inherited MediaColumns
                // column name, so this lookup finds the projected column.
                int _data_num = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                _data = cursor.getString(_data_num);
            }
        } finally {
            // Closed in finally so the cursor is released even when getString throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return _data;
    }

    @Override
    public String getName() {
        return RN_MODULE;
    }
}
