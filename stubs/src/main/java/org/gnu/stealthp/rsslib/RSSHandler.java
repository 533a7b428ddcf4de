/*
 * Stand-in for RSSLib4J (org.gnu.stealthp.rsslib), an RSS reader that no registry serves.
 * SAX handler that gathers the items of an RSS document (their title and link) into its channel;
 * the channel is there, empty, before and after a failed read.
 */
package org.gnu.stealthp.rsslib;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class RSSHandler extends DefaultHandler {

	private final RSSChannel channel = new RSSChannel();
	private RSSItem item;
	private StringBuilder text;

	public RSSChannel getRSSChannel() {
		return channel;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = localName(qName);
		if (name.equals("item")) {
			item = new RSSItem();
		} else if (item != null && (name.equals("title") || name.equals("link"))) {
			text = new StringBuilder();
		}
	}

	public void characters(char[] ch, int start, int length) {
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	public void endElement(String uri, String localName, String qName) {
		String name = localName(qName);
		if (name.equals("item") && item != null) {
			channel.getItems().add(item);
			item = null;
		} else if (item != null && text != null) {
			if (name.equals("title")) {
				item.setTitle(text.toString().trim());
			} else if (name.equals("link")) {
				item.setLink(text.toString().trim());
			}
			text = null;
		}
	}

	/** The element name without its namespace prefix (RSS 1.0 documents are RDF). */
	private static String localName(String qName) {
		return qName.substring(qName.indexOf(':') + 1);
	}
}
