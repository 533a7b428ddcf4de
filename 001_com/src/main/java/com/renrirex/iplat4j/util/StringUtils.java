package com.renrirex.iplat4j.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * 字符串工具类 of the platform's older line: everything of core.util.StringUtils, plus padding and
 * compression of texts stored in the database.
 */
public class StringUtils extends com.renrirex.iplat4j.core.util.StringUtils {

	/** fillMode of toString(Object, int, int, int): zeros on the left up to fieldLength. */
	public static final int FILL_ZERO_LEFT = 4;

	/** The text of a map value, or the default when the value is null or empty. */
	public static String defaultIfEmpty(Object value, String defaultValue) {
		// The value goes through toString(Object) first, and the String overload then decides
		// whether it is empty.
		return defaultIfEmpty(toString(value), defaultValue);
	}

	/**
	 * Like toString(value, fieldLength, scaleLength); with FILL_ZERO_LEFT the text is left-padded
	 * with zeros to fieldLength, so 42 with length 6 gives "000042".
	 */
	public static String toString(Object value, int fieldLength, int scaleLength, int fillMode) {
		String text = toString(value, fieldLength, scaleLength);
		// Padding applies only when the base conversion produced text.
		if (text != null && fillMode == FILL_ZERO_LEFT) {
			return leftPad(text, fieldLength, '0');
		}
		return text;
	}

	/** Gzips the bytes and gives them as Base64 text. */
	public static String compressByte(byte[] bytes) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(bytes);
			// close() writes the gzip trailer, so the stream must be closed before the buffer is
			// read, or the output is truncated.
			gzip.close();
			return Base64.getEncoder().encodeToString(out.toByteArray());
		} catch (IOException e) {
			// Writing to a ByteArrayOutputStream does not fail, so an IOException here is
			// unexpected and is wrapped as unchecked.
			throw new IllegalStateException(e);
		}
	}

	/** Reverse of compressByte. */
	public static byte[] decompressByte(String text) {
		try {
			// Invalid Base64 throws IllegalArgumentException from the decoder. Data that is not
			// gzip fails with an IOException, which is also rethrown as IllegalArgumentException.
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text)));
			try {
				return IOUtils.toByteArray(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Gzips the UTF-8 text and gives it as Base64 text. */
	public static String compress(String text) {
		// UTF-8 is used on both sides, so compress and decompress round-trip any text.
		return compressByte(text.getBytes(StandardCharsets.UTF_8));
	}

	/** Reverse of compress. */
	public static String decompress(String text) {
		return new String(decompressByte(text), StandardCharsets.UTF_8);
	}
}
