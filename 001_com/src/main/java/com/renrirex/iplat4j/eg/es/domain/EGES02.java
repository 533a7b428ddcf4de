package com.renrirex.iplat4j.eg.es.domain;

/**
 * One search hit as the search result pages show it: title, link and summary.
 */
public class EGES02 {

	/**
	 * Unlike the table classes, these three start as null, not a single blank.
	 */
	private String title;
	private String url;
	private String summary;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
}
