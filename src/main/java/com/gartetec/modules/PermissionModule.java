/*
 * Exposes a React Native module named "Permissions" whose checkPermissions copies a JS string
 * array into the permissions field and passes it to CheckPermission.permissionSet. Depending on
 * that answer it either resolves the promise with "success" at once or launches PermissionActivity
 * for a result. That result comes back through permissionModuleListener, registered in the
 * constructor, which resolves the same stored promise with "fail" or "success".
 */
package com.gartetec.modules;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.gartetec.tools.permission.CheckPermission;
import com.gartetec.tools.permission.PermissionActivity;

public class PermissionModule extends ReactContextBaseJavaModule {

    //请求权限的接口回调的请求码
    private static final int REQUEST_CODE2 = 0;
    private CheckPermission checkPermission;
    /**
     * Holds the promise of the latest checkPermissions call; the listener settles whichever
     * promise is stored here, so a second call before the first result replaces the first.
     */
    private Promise mPromise;
    private String[] permissions;

    public PermissionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        checkPermission=new CheckPermission(reactContext.getApplicationContext());
        reactContext.addActivityEventListener(permissionModuleListener);//本模块ActivityEvent回调监听器，来自Activity
    }

    @Override
    public String getName() {
        return "Permissions";// 和js文件中一致
    }

    /**
     * 检查权限
     * @param permissions ReadableArray ["权限1","权限2",...]
     * @param promise
     */
    @ReactMethod
    public void checkPermissions(ReadableArray permissions,Promise promise) {
        mPromise=promise;
        // A null or empty array needs no check and resolves "success" straight away in the else
        // branch.
        if (permissions!=null&&permissions.size()!=0){
            this.permissions=new String[permissions.size()];
            for(int i=0;i<permissions.size();i++){
                this.permissions[i]=permissions.getString(i);
            }
            // PermissionActivity is launched only when permissionSet returns true for the copied
            // list; otherwise the promise resolves "success" without any UI.
            if (checkPermission.permissionSet(this.permissions)){
                startPermissionActivity();// 权限检查
            }else {
                mPromise.resolve("success");
            }
        } else {
            mPromise.resolve("success");
        }
    }

    //接收权限检查结果
    private final ActivityEventListener permissionModuleListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            // Only results carrying REQUEST_CODE2 count; any result code other than these two
            // leaves the stored promise unresolved.
            if (requestCode == REQUEST_CODE2 && resultCode == PermissionActivity.RESULT_SOME_DENIED){
                mPromise.resolve("fail");//权限获取不全
            }else if (requestCode == REQUEST_CODE2 && resultCode == PermissionActivity.RESULT_ALL_GRANTED){
                mPromise.resolve("success");//权限获取完成
            }
        }
    };
    private void startPermissionActivity() {
        PermissionActivity.startActivityForResult(getCurrentActivity(), REQUEST_CODE2, permissions);
    }
}
