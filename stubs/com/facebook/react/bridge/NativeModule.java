// Stand-in for React Native's NativeModule (not the real library).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
