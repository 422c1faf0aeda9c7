/*
 * Registers a native module named ShareModule with no @ReactMethod methods, so JavaScript sees the
 * name but has nothing to call on it.
 */
package com.gartetec.modules.share;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ShareModule extends ReactContextBaseJavaModule {
    private static final String RN_MODULE = "ShareModule";

    public ShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return RN_MODULE;
    }
}
