/*
 * Calls SplashScreen.show before ReactActivity's onCreate, so the splash step comes ahead of the
 * React setup.
 */
package com.gartetec;

import android.os.Bundle;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SplashScreen.show(this);  // 显示启动页
        super.onCreate(savedInstanceState);
    }
}
