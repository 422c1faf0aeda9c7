// Small replacement for an obfuscated Gaode SDK class: an abstract chain of byte processors, where each link
// transforms the bytes with a and hands the result on to the next link (not the real SDK).
package com.amap.api.col.s3;

public abstract class lr {
    private final lr next;

    public lr() {
        this(null);
    }

    public lr(lr next) {
        this.next = next;
    }

    // Transforms the data for this link of the chain.
    protected abstract byte[] a(byte[] data);

    // Accepts a chunk of input ahead of processing; does nothing unless a subclass needs the bytes.
    public void b(byte[] data) {
    }

    // Runs a on the data, then passes the result through the rest of the chain and returns its output.
    public byte[] c(byte[] data) {
        byte[] result = a(data);
        if (next != null) {
            return next.c(result);
        }
        return result;
    }
}
