// Stand-in for React Native's ReactApplication (not the real library).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
