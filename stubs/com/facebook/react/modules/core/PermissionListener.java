// Stand-in for React Native's PermissionListener (not the real library): returns true when it is
// done and may be dropped.
package com.facebook.react.modules.core;

public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
