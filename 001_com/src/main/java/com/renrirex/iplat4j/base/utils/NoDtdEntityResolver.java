/*
 * Answers every external entity lookup with empty input, so parsing never reads a referenced DTD.
 */
package com.renrirex.iplat4j.base.utils;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class NoDtdEntityResolver implements EntityResolver{

	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

}
