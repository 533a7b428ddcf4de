package com.renrirex.iplat4j.util;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Hex and digest helpers for credentials and signatures.
 */
public class ByteUtils {

	/** MD5 of the UTF-8 text as 32 lower-case hex digits. */
	public static String MD5(String text) {
		// Null text throws NullPointerException.
		return DigestUtils.md5Hex(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String encodeHex(byte[] bytes) {
		// Gives lower-case hex, two digits per byte, so {0x0f, (byte) 0xa0} gives "0fa0".
		return Hex.encodeHexString(bytes);
	}

	/** Bytes of a hex text; IllegalArgumentException when it is not hex. */
	public static byte[] decodeHex(String text) {
		try {
			return Hex.decodeHex(text.toCharArray());
		} catch (DecoderException e) {
			// An odd length or a non-hex character ends here as an unchecked exception.
			throw new IllegalArgumentException(e);
		}
	}
}
