/*
 * Hands out keys of the current millisecond plus a counter, restarting at 1 whenever the clock
 * reading changes.
 */
package com.renrirex.iplat4j.logging.util;

public class IdKeyGenerator {
	
	private long currentTime = 0;
	private long currentIdx = 0;

	public synchronized IdKey generate() {
		long time = System.currentTimeMillis();
		if (time != currentTime) {
			currentTime = time;
			currentIdx = 1;
		}
		return new IdKey(currentTime, currentIdx++);
	}

}
