package com.renrirex.iplat4j.logging.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Properties that read their stream in a given encoding instead of ISO-8859-1.
 */
public class EncodingProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private final String encoding;

	public EncodingProperties(String encoding) {
		this.encoding = encoding;
	}

	@Override
	public synchronized void load(InputStream in) throws IOException {
		// Decodes through load(Reader). An unknown encoding name throws
		// UnsupportedEncodingException here, which is an IOException.
		load(new InputStreamReader(in, encoding));
	}
}
