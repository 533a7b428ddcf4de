/*
 * Answers every external entity or DTD lookup with an empty reader, so referenced content is read
 * as empty.
 */
package com.renrirex.iplat4j.core.util;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class NoDtdEntityResolver implements EntityResolver {

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

}
