package com.gartetec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;

import org.robolectric.Robolectric;

/**
 * Starts the app from its manifest as a user would; tests then reach the modules it registered.
 */
public class TestApp {
    public final MainActivity activity;
    public final ReactContext context;

    public TestApp() {
        // setup() runs create, start and resume, so the React context exists and has this activity
        // set on it before any test uses it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        context = ((MainApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    public <T extends NativeModule> T module(Class<T> type) {
        return context.getNativeModule(type);
    }

    /**
     * Runs what is waiting on the main looper.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What the promise settled with: the value, or the rejection's "code: message".
     */
    public static Object settled(PromiseImpl promise) {
        // A rejection wins even when a value was also set.
        return promise.getRejection() != null ? promise.getRejection() : promise.getValue();
    }
}
