/*
 * Registers a native module named FileCacheModule with no @ReactMethod methods, so JavaScript can
 * see the module but has nothing to call.
 */
package com.gartetec.tools.filecache;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class FileCacheModule extends ReactContextBaseJavaModule {
    private static final String RN_MODULE = "FileCacheModule";

    public FileCacheModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return RN_MODULE;
    }
}
