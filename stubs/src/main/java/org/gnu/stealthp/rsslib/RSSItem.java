/*
 * Stand-in for RSSLib4J (org.gnu.stealthp.rsslib), an RSS reader that no registry serves.
 * One item of an RSS channel: its title and link (null when the item has none).
 */
package org.gnu.stealthp.rsslib;

public class RSSItem {

	private String title;
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
