/*
 * Accumulates byte arrays passed to b in memory; each call to a returns everything gathered since
 * the previous call, then starts over empty.
 */
package com.amap.api.col.s3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ByteCollector extends lr {

	ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public ByteCollector() {

	}

	public ByteCollector(lr next) {
		super(next);
	}

	// Returns everything collected so far and starts a fresh buffer
	@Override
	protected final byte[] a(byte[] data) {
		byte[] res = buffer.toByteArray();
		try {
			buffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		buffer = new ByteArrayOutputStream();
		return res;
	}

	@Override
	public final void b(byte[] data) {

		try {
			// Any throw, such as on null data, is printed here and that chunk is dropped.
			buffer.write(data);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
