/*
 * Exposes to JavaScript, under the name HideSplashModule, a single method hide that calls
 * SplashScreen.hide, the counterpart of the show call in MainActivity.onCreate.
 */
package com.gartetec.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.gartetec.SplashScreen;

public class HideSplashModule extends BaseModule {
    private static final String RN_MODULE = "HideSplashModule";

    public HideSplashModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 关闭启动页
     */
    @ReactMethod
    public void hide() {
        SplashScreen.hide();
    }

    @Override
    public String getName() {
        return RN_MODULE;
    }
}
