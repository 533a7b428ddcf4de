/*
 * Loads properties from a stream into an EncodingProperties built with the given charset, and
 * rejects a charset name the platform doesn't support before reading anything.
 */
package com.renrirex.iplat4j.logging.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Properties;

public class PropertyUtils {

	public static Properties load(InputStream is, String charset) throws IOException, UnsupportedEncodingException {
		if (!Charset.isSupported(charset))
			throw new UnsupportedEncodingException(charset);
		Properties props = new EncodingProperties(charset);
		props.load(is);
		return props;
	}
}
