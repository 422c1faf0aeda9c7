// Stand-in for React Native's JavaOnlyMap (not the real library): a map that lives only in Java,
// used for results and, by the example and tests, for arguments.
package com.facebook.react.bridge;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    /**
     * Keeps insertion order, unlike React Native's HashMap-backed JavaOnlyMap.
     */
    private final Map<String, Object> mBackingMap = new LinkedHashMap<>();

    public static JavaOnlyMap of(Object... keysAndValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.mBackingMap.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Override
    public boolean hasKey(String name) {
        return mBackingMap.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) mBackingMap.get(name);
    }

    @Override
    public int getInt(String name) {
        return ((Number) mBackingMap.get(name)).intValue();
    }

    @Override
    public double getDouble(String name) {
        return ((Number) mBackingMap.get(name)).doubleValue();
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) mBackingMap.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) mBackingMap.get(name);
    }

    @Override
    public void putString(String key, String value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        mBackingMap.put(key, value);
    }

    /**
     * The JSON text, as React Native's maps that come from JavaScript give.
     */
    @Override
    public String toString() {
        // org.json writes "/" as "\/"; undone to match JavaScript's JSON text.
        return new JSONObject(toHashMap()).toString().replace("\\/", "/");
    }

    /**
     * The entries, with nested maps and arrays as the maps and lists that org.json reads.
     */
    LinkedHashMap<String, Object> toHashMap() {
        LinkedHashMap<String, Object> entries = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : mBackingMap.entrySet()) {
            Object value = entry.getValue();
            entries.put(entry.getKey(), value instanceof JavaOnlyMap ? ((JavaOnlyMap) value).toHashMap()
                    : value instanceof JavaOnlyArray ? ((JavaOnlyArray) value).toArrayList() : value);
        }
        return entries;
    }
}
