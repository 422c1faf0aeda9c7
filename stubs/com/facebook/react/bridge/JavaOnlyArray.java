// Stand-in for React Native's JavaOnlyArray (not the real library): an array that lives only in
// Java, used for results and, by the example and tests, for arguments.
package com.facebook.react.bridge;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
    private final List<Object> mBackingList = new ArrayList<>();

    public static JavaOnlyArray of(Object... values) {
        JavaOnlyArray array = new JavaOnlyArray();
        array.mBackingList.addAll(Arrays.asList(values));
        return array;
    }

    @Override
    public int size() {
        return mBackingList.size();
    }

    @Override
    public String getString(int index) {
        return (String) mBackingList.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mBackingList.get(index);
    }

    @Override
    public void pushMap(ReadableMap map) {
        mBackingList.add(map);
    }

    @Override
    public void pushString(String value) {
        mBackingList.add(value);
    }

    /**
     * The JSON text, as React Native's arrays that come from JavaScript give.
     */
    @Override
    public String toString() {
        // org.json writes "/" as "\/"; this undoes it so slashes read as JavaScript's JSON text.
        return new JSONArray(toArrayList()).toString().replace("\\/", "/");
    }

    /**
     * The items, with nested maps and arrays as the maps and lists that org.json reads.
     */
    ArrayList<Object> toArrayList() {
        ArrayList<Object> items = new ArrayList<>();
        for (Object value : mBackingList) {
            items.add(value instanceof JavaOnlyMap ? ((JavaOnlyMap) value).toHashMap()
                    : value instanceof JavaOnlyArray ? ((JavaOnlyArray) value).toArrayList() : value);
        }
        return items;
    }
}
