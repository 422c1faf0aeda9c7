// Stand-in for React Native's Promise (not the real library): how a native method settles the
// JavaScript promise it was called with.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(Throwable throwable);
}
