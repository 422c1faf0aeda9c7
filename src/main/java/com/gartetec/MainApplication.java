/*
 * Supplies the application's one React Native host; its getPackages lists only a ToolsPackage
 * built with this application, and getReactNativeHost returns that same host on every call.
 */
package com.gartetec;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.gartetec.packages.ToolsPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            // MainApplication.this is needed because inside the anonymous host, this would be the
            // host rather than the application.
            return Arrays.<ReactPackage>asList(
                    new ToolsPackage(MainApplication.this)
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
