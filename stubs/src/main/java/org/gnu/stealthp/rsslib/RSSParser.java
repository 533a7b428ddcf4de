/*
 * Stand-in for RSSLib4J (org.gnu.stealthp.rsslib), an RSS reader that no registry serves.
 * Reads an RSS document (0.9x, 1.0 or 2.0) from a URL with the JDK's SAX parser into an RSSHandler.
 */
package org.gnu.stealthp.rsslib;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class RSSParser {

	/** Reads the document at url into handler, checking it against its DTD when validate is true. */
	public static void parseXmlFile(URL url, RSSHandler handler, boolean validate)
			throws IOException, SAXException, ParserConfigurationException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(validate);
		InputStream in = url.openStream();
		try {
			factory.newSAXParser().parse(in, handler, url.toExternalForm());
		} finally {
			in.close();
		}
	}
}
