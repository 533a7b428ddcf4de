package com.renrirex.iplat4j.core.log.xeye.util;

import java.io.Serializable;

public class PlatGenerator {
	private static final String IP = PlatEyeUtils.convertIpToHex();

	private static short counter = 0;

	private static String sep = "";

	private static PlatGenerator keygen = new PlatGenerator();

	/**
	 * Constructor
	 */
	private PlatGenerator() {

	}

	public static PlatGenerator getInstance() {
		return keygen;
	}

	
	/**
	 * format string to length 8
	 * 
	 * @param intval
	 * @return
	 */
	private static String format(int intval) {
		String formatted = Integer.toHexString(intval);
		StringBuffer buf = new StringBuffer("00000000");
		// Left-pads the hex to 8 characters, e.g. 31 gives 0000001f.
		buf.replace(8 - formatted.length(), 8, formatted);
		return buf.toString();
	}

	/**
	 * generate the trace_id
	 * 
	 * @return traceId
	 */
	public static synchronized Serializable generate() {
		// With an empty sep, the id is 8 hex IP characters, then the decimal millisecond time,
		// then the counter as 8 hex digits, e.g. c0a8010a + 13 time digits + 00000001.
		String traceId = new StringBuffer(27).append(IP).append(sep).append(getLoTime()).append(sep)
				.append(format(getCount())).toString();
		return traceId;
	}

	/**
	 * synchronize counter to ensure all requests have different keyId
	 * 
	 * @return
	 */
	private static synchronized short getCount() {
		// Same wrap rule as PlatEyeUtils: the counter stays within 0..32767 and repeats after
		// that.
		if (counter < 0) {
			counter = 0;
		}
		return counter++;
	}

	/**
	 * get current time (long)
	 * 
	 * @return
	 */
	private static long getLoTime() {

		return System.currentTimeMillis();
	}
	
	public static String generateUUID(){
		return generate().toString();
	}
}
