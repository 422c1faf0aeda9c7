// Stand-in for React Native's ReactContext (not the real library). There is no JavaScript side:
// getJSModule returns a proxy that prints each call as one line and keeps it in getJSCalls().
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the native modules, the activity-result listeners and the current activity, keeping the
 * activity as a strong reference in this stub, unlike React Native, which keeps it behind a weak
 * reference.
 */
public class ReactContext extends ContextWrapper {
    private final List<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArrayList<>();
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private final List<Object[]> mJSCalls = new CopyOnWriteArrayList<>();
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithModules(Collection<NativeModule> modules) {
        mNativeModules.addAll(modules);
    }

    public Collection<NativeModule> getNativeModules() {
        return mNativeModules;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : mNativeModules) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public <T> T getJSModule(final Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(),
                new Class<?>[]{jsInterface}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String call = jsInterface.getSimpleName() + "." + method.getName();
                        System.out.println("JS <- " + call + Arrays.toString(args));
                        List<Object> entry = new ArrayList<>();
                        entry.add(call);
                        entry.addAll(Arrays.asList(args));
                        mJSCalls.add(entry.toArray());
                        return null;
                    }
                }));
    }

    /**
     * Every call that reached the JavaScript side: the interface and method, then the arguments.
     */
    public List<Object[]> getJSCalls() {
        return mJSCalls;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onHostResume(Activity activity) {
        // Only records the activity; React Native's onHostResume also notifies its lifecycle
        // listeners.
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }
}
