// Stand-in for React Native's ReactInstanceManager (not the real library): there is no JavaScript
// engine; it makes the ReactApplicationContext and registers every package's native modules and
// view managers once.
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext mReactContext;
    private final List<ViewManager> mViewManagers = new ArrayList<>();

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        mReactContext = new ReactApplicationContext(context);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(mReactContext));
            mViewManagers.addAll(reactPackage.createViewManagers(mReactContext));
        }
        mReactContext.initializeWithModules(modules);
    }

    /**
     * Never null in this stub, unlike React Native, where it is null until the context starts.
     */
    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    public List<ViewManager> getViewManagers() {
        return mViewManagers;
    }
}
