/*
 * Runs one permission request with no layout and turns the answer into a result code for the
 * caller. startActivityForResult packs the permissions into an extra; onCreate asks for them on
 * first creation only, and onRequestPermissionsResult folds the grant results into
 * RESULT_ALL_GRANTED or RESULT_SOME_DENIED before finishing.
 */
package com.gartetec.tools.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 无界面的权限申请页：打开后申请传入的权限，全部授予返回 RESULT_ALL_GRANTED，
 * 否则返回 RESULT_SOME_DENIED。
 */
public class PermissionActivity extends Activity {
    /** 结果码：权限全部授予 */
    public static final int RESULT_ALL_GRANTED = 0;
    /** 结果码：有权限被拒绝 */
    public static final int RESULT_SOME_DENIED = 1;
    /** String[]: 要申请的权限 */
    public static final String EXTRA_PERMISSIONS = "permissions";

    /**
     * Internal code for the system request; the caller's own requestCode only routes the final
     * activity result back.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * 打开权限申请页，结果返回给 activity 的 onActivityResult
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        // An explicit intent, so the permissions reach this activity as a String array under
        // EXTRA_PERMISSIONS.
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated page has asked already; the answer still comes to onRequestPermissionsResult.
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted or cancelled request ends with no results.
        int result = grantResults.length == 0 ? RESULT_SOME_DENIED : RESULT_ALL_GRANTED;
        // One denial is enough: for grants {GRANTED, DENIED} the result starts as ALL_GRANTED and
        // the second entry turns it into SOME_DENIED.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                result = RESULT_SOME_DENIED;
            }
        }
        // The result code alone is returned; the caller learns only all-or-not, not which
        // permission was refused.
        setResult(result);
        finish();
    }
}
