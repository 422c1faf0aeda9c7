// Stand-in for React Native's PromiseImpl (not the real library): the promise the bridge hands a
// native method. As in the bridge, only the first settlement counts; it is kept for the caller.
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {
    private boolean mSettled;
    private Object mValue;
    private String mRejection;

    @Override
    public void resolve(Object value) {
        if (!mSettled) {
            mSettled = true;
            mValue = value;
        }
    }

    @Override
    public void reject(String code, String message) {
        if (!mSettled) {
            mSettled = true;
            mRejection = code + ": " + message;
        }
    }

    @Override
    public void reject(Throwable throwable) {
        // Gives the throwable's toString with its class name; React Native passes getMessage.
        reject("EUNSPECIFIED", String.valueOf(throwable));
    }

    public boolean isSettled() {
        return mSettled;
    }

    public Object getValue() {
        return mValue;
    }

    /**
     * "code: message" of the rejection, or null when the promise was not rejected.
     */
    public String getRejection() {
        return mRejection;
    }
}
