/*
 * Stand-in for RSSLib4J (org.gnu.stealthp.rsslib), an RSS reader that no registry serves.
 * The channel of an RSS document: its items in document order.
 */
package org.gnu.stealthp.rsslib;

import java.util.LinkedList;

public class RSSChannel {

	private final LinkedList<RSSItem> items = new LinkedList<RSSItem>();

	public LinkedList<RSSItem> getItems() {
		return items;
	}
}
