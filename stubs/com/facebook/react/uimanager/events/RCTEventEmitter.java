// Stand-in for React Native's RCTEventEmitter (not the real library): the JavaScript interface
// that views send their events through.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
