package com.renrirex.iplat4j.logging.util;

/**
 * A key made by IdKeyGenerator: a time in milliseconds and a running index within it.
 */
public class IdKey {

	private final long time;

	private final long index;

	/**
	 * Keys made in the same millisecond differ only by index.
	 */
	public IdKey(long time, long index) {
		this.time = time;
		this.index = index;
	}

	public long getTime() {
		return time;
	}

	public long getIndex() {
		return index;
	}
}
