/*
 * Base for native modules that push events to JavaScript: sendEvent looks up the device event
 * emitter on the module's React context and emits the given name with its map, for listeners
 * subscribed to that name on the JavaScript side.
 */
package com.gartetec.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 模块基类：向 JS 发送事件
 */
public abstract class BaseModule extends ReactContextBaseJavaModule {

    public BaseModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 发送事件给 JS
     * @param eventName
     * @param params
     */
    protected void sendEvent(String eventName, WritableMap params) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
