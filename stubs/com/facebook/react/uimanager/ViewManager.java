// Stand-in for React Native's ViewManager (not the real library): makes the views and sets their
// props through the setters marked with ReactProp.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        // React Native sets the id to the view's tag; this stub generates one.
        view.setId(View.generateViewId());
        return view;
    }

    /**
     * Sets each prop of the map on the view: a number to a float setter, anything else as it is.
     */
    public void updateProperties(T view, ReadableMap props) throws Exception {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && props.hasKey(prop.name())) {
                Object value = method.getParameterTypes()[1] == float.class
                        ? (Object) (float) props.getDouble(prop.name()) : props.getMap(prop.name());
                method.invoke(this, view, value);
            }
        }
    }

    // Called by the host when the view leaves the screen for good.
    public void onDropViewInstance(T view) {
    }

    public Map getExportedCustomBubblingEventTypeConstants() {
        return null;
    }
}
