/*
 * Lets JS record a video through VideoRecorderActivity and get back its file path, under the
 * module name "VideoModule". recordVideo stores its promise, checks for an activity and a camera,
 * then runs permissionCheck. That method requests any missing camera, storage and audio
 * permissions and calls initiateVideo once all are granted. The recorder's result comes back
 * through videoModuleListener, which hands results with VIDEO_RECORD_REQUEST to videoRecordResult
 * to resolve or reject the stored promise.
 */
package com.gartetec.modules;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.gartetec.tools.smallVideo.VideoRecorderActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class VideoModule extends BaseModule {
    private static final String RN_MODULE = "VideoModule";

    /**
     * Request code that ties the recorder's activity result back to this module; the listener
     * ignores results with any other code.
     */
    private static final int VIDEO_RECORD_REQUEST = 112233;

    /**
     * Promise of the latest recordVideo call, settled later by initiateVideo or videoRecordResult;
     * a new call replaces it.
     */
    private Promise mPromise;

    public VideoModule(ReactApplicationContext reactContext) {
        super(reactContext);

        reactContext.addActivityEventListener(videoModuleListener);
    }

    @ReactMethod
    public void recordVideo(Promise promise) {
        // Stored before the checks so the asynchronous paths can settle it; the early rejects
        // below use the parameter, which is the same object.
        mPromise = promise;

        final Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("recordVideo", "当前选项卡不存在");
            return;
        }

        if (!isCameraAvailable(activity)) {
            promise.reject("recordAudio", "相机设备不可用");
            return;
        }

        permissionCheck(
                activity,
                promise,
                Arrays.asList(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                ),
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        initiateVideo(activity);
                        return null;
                    }
                }
        );
    }

    private boolean isCameraAvailable(Activity activity) {
        // Either feature is enough; a device with only a front camera passes through
        // FEATURE_CAMERA_ANY.
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    private void permissionCheck(
            final Activity activity,
            final Promise promise,
            List<String> requiredPermissions,
            final Callable<Void> callback) {
        List<String> missingPermissions = new ArrayList<String>();

        // Only permissions not yet granted are collected, so ones already granted are not asked
        // for again.
        for (String permission : requiredPermissions) {
            int status = ActivityCompat.checkSelfPermission(activity, permission);

            if (status != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        // With nothing missing the callback runs at once; otherwise the request goes through the
        // host activity, which must implement PermissionAwareActivity or the cast throws
        // ClassCastException.
        if (!missingPermissions.isEmpty()) {
            final int REQUEST_CODE = 1;

            ((PermissionAwareActivity) activity)
                    .requestPermissions(
                            missingPermissions.toArray(new String[missingPermissions.size()]),
                            REQUEST_CODE,
                            new PermissionListener() {
                                @Override
                                public boolean onRequestPermissionsResult(
                                        int requestCode,
                                        String[] permissions,
                                        int[] grantResults) {
                                    if (requestCode == REQUEST_CODE) {
                                        // A single denial among the results rejects the promise,
                                        // and the recorder is never started.
                                        for (int i : grantResults) {
                                            if (i == PackageManager.PERMISSION_DENIED) {
                                                promise.reject("permissionCheck", "缺少必需的权限");
                                                return true;
                                            }
                                        }

                                        // When all are granted the callback starts the recorder;
                                        // an exception from it rejects the promise.
                                        try {
                                            callback.call();
                                            return true;
                                        } catch (Exception e) {
                                            promise.reject(e);
                                            return true;
                                        }
                                    }

                                    // Returning true in every branch, including an unmatched
                                    // request code, tells the activity this listener can be
                                    // removed.
                                    return true;
                                }
                            });
        } else {
            try {
                callback.call();
            } catch (Exception e) {
                promise.reject(e);
            }
        }
    }

    private void initiateVideo(Activity activity) {
        try {
            // The recorder is started with VIDEO_RECORD_REQUEST so that videoModuleListener routes
            // its result to videoRecordResult.
            VideoRecorderActivity.startActivityForResult(getCurrentActivity(), VIDEO_RECORD_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
            mPromise.reject(e);
        }
    }

    private final ActivityEventListener videoModuleListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
            if (requestCode == VIDEO_RECORD_REQUEST) videoRecordResult(activity, requestCode, resultCode, data);
        }
    };

    private void videoRecordResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancel rejects, RESULT_VIDEO resolves only with a non-empty "videoPath" extra, and any
        // other result code leaves the promise pending.
        if (resultCode == Activity.RESULT_CANCELED) {
            mPromise.reject("videoRecordResult", "用户取消了视频录制");
        } else if (resultCode == VideoRecorderActivity.RESULT_VIDEO) {
            String path = data.getStringExtra("videoPath");
            if (path != null && !"".equals(path)) {
                mPromise.resolve(path);
            } else {
                mPromise.reject("videoRecordResult", "视频路径为空");
            }
        }
    }

    @Override
    public String getName() {
        return RN_MODULE;
    }
}
