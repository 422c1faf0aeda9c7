/*
 * Registers a native module named BackAndroidModule with no @ReactMethod methods, so JavaScript
 * can see the module but has nothing to call.
 */
package com.gartetec.tools.backandroid;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class BackAndroidModule extends ReactContextBaseJavaModule {
    private static final String RN_MODULE = "BackAndroidModule";

    public BackAndroidModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return RN_MODULE;
    }
}
