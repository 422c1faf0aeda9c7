// Stand-in for React Native's Arguments (not the real library): without a JavaScript engine the
// maps and arrays it makes are Java-only.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
