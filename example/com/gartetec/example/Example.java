/*
 * Drives the app's native modules from the command line the way JavaScript would. main hands its
 * arguments to a Robolectric JUnit test through a system property and exits with 1 if the test
 * fails. The test starts MainActivity, lists the modules and view managers the React instance
 * manager holds, then passes each Module.method with its optional JSON array to call. call finds
 * the method by reflection, builds its arguments with convert, invokes it, runs pending
 * main-looper work and prints how the promise ended.
 */
package com.gartetec.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;
import com.gartetec.MainActivity;
import com.gartetec.MainApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Plays the JavaScript side: starts the app under Robolectric, prints what registered, then calls
 * each "Module.method" given on the command line, with its arguments as a JSON array when one
 * follows, and prints how its promise settled. Calls that reach JavaScript print as "JS <- ...".
 * Example: CreateDBModule.initDBName '["a.db"]' ProjectModule.selectObjects
 */
public class Example {
    /**
     * System property key that carries the command-line arguments from main into the test, because
     * JUnitCore starts the test with no arguments of its own.
     */
    private static final String CALLS = "example.calls";

    public static void main(String[] args) {
        System.setProperty(CALLS, String.join("\u001f", args));
        boolean ok = true;
        // Any failure, including an exception thrown by a call, prints its stack trace and makes
        // the exit code 1.
        for (Failure failure : JUnitCore.runClasses(Run.class).getFailures()) {
            System.out.println(failure.getTrace());
            ok = false;
        }
        System.exit(ok ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            // setup() runs the activity through create, start and resume, so the application and
            // its React host exist before the manager is read.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ReactInstanceManager manager = ((MainApplication) activity.getApplication())
                    .getReactNativeHost().getReactInstanceManager();
            for (NativeModule module : manager.getCurrentReactContext().getNativeModules()) {
                System.out.println("module " + module.getName());
            }
            for (ViewManager viewManager : manager.getViewManagers()) {
                System.out.println("view manager " + viewManager.getName());
            }
            // An empty property means no arguments, since splitting "" would give one empty string
            // that the loop would take as a call.
            String[] args = System.getProperty(CALLS).isEmpty()
                    ? new String[0] : System.getProperty(CALLS).split("\u001f");
            for (int i = 0; i < args.length; i++) {
                String[] name = args[i].split("\\.");
                // A following argument that starts with [ is consumed as this call's JSON
                // arguments; CreateDBModule.initDBName ["a.db"] ProjectModule.selectObjects makes
                // two calls, the first with ["a.db"] and the second with [].
                JSONArray json = i + 1 < args.length && args[i + 1].startsWith("[")
                        ? new JSONArray(args[++i]) : new JSONArray();
                call(manager, name[0], name[1], json);
            }
        }

        private void call(ReactInstanceManager manager, String moduleName, String methodName, JSONArray json)
                throws Exception {
            for (NativeModule module : manager.getCurrentReactContext().getNativeModules()) {
                // A module matches by its React name or by its Java simple class name, so either
                // spelling works on the command line.
                if (!moduleName.equals(module.getName()) && !moduleName.equals(module.getClass().getSimpleName())) {
                    continue;
                }
                for (Method method : module.getClass().getMethods()) {
                    // getMethods lists only public methods, and the first with this name and
                    // @ReactMethod is used, so overloads are not told apart.
                    if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                        Class<?>[] types = method.getParameterTypes();
                        Object[] values = new Object[types.length];
                        PromiseImpl promise = new PromiseImpl();
                        for (int j = 0; j < types.length; j++) {
                            // JSON values are taken by parameter position, so a Promise parameter
                            // still uses up an index: for (String, Promise) only json[0] is read,
                            // and the fresh promise fills the second slot.
                            values[j] = types[j] == Promise.class ? promise : convert(json.get(j), types[j]);
                        }
                        method.invoke(module, values);
                        // Idling the main looper runs work the method posted there, so a promise
                        // settled by that work is seen before printing.
                        shadowOf(Looper.getMainLooper()).idle();
                        System.out.println(moduleName + "." + methodName + " " + (!promise.isSettled() ? "called"
                                : promise.getRejection() != null ? "rejected " + promise.getRejection()
                                : "resolved " + promise.getValue()));
                        return;
                    }
                }
            }
            // Reached when no module or no annotated method matches; the exception fails the test,
            // and main then exits with 1.
            throw new IllegalArgumentException("No method " + moduleName + "." + methodName);
        }

        /**
         * Objects become a JavaOnlyMap built from alternating keys and values, and arrays become a
         * JavaOnlyArray; nested elements convert with Object.class, so only top-level double and
         * int parameters are narrowed from Number.
         */
        private Object convert(Object value, Class<?> type) throws Exception {
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                List<Object> keysAndValues = new ArrayList<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    keysAndValues.add(key);
                    keysAndValues.add(convert(object.get(key), Object.class));
                }
                return JavaOnlyMap.of(keysAndValues.toArray());
            }
            if (value instanceof JSONArray) {
                List<Object> items = new ArrayList<>();
                for (int k = 0; k < ((JSONArray) value).length(); k++) {
                    items.add(convert(((JSONArray) value).get(k), Object.class));
                }
                return JavaOnlyArray.of(items.toArray());
            }
            if (type == double.class || type == Double.class) {
                return ((Number) value).doubleValue();
            }
            if (type == int.class || type == Integer.class) {
                return ((Number) value).intValue();
            }
            return value;
        }
    }
}
