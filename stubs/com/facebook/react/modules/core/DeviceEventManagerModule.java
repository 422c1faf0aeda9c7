// Stand-in for React Native's DeviceEventManagerModule (not the real library): only the JavaScript
// interface that native code emits device events through.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
