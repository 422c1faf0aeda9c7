/*
 * Checks and requests runtime permissions for one context: permissionSet reports whether any
 * listed permission is still missing, stopping at the first one, and requestPermissions asks
 * through the given activity with request code 1002.
 */
package com.gartetec.tools.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * 权限检查工具
 */
public class CheckPermission {
    /** requestPermissions 使用的请求码 */
    public static final int PERMISSION_REQUEST_CODE = 1002;

    private final Context mContext;

    public CheckPermission(Context context) {
        mContext = context;
    }

    /**
     * 是否还有未授予的权限
     *
     * @return 任一权限未授予时为 true
     */
    public boolean permissionSet(String... permissions) {
        // With no permissions passed, the loop never runs and the answer is false, meaning nothing
        // is missing.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 弹出系统权限申请框（结果回到 activity 的 onRequestPermissionsResult）
     */
    public void requestPermissions(Activity activity, String[] permissions) {
        // The answer arrives in the activity's onRequestPermissionsResult under
        // PERMISSION_REQUEST_CODE, which is how the activity tells it apart from other requests.
        activity.requestPermissions(permissions, PERMISSION_REQUEST_CODE);
    }
}
