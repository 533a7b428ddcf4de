/*
 * Terminal tree item that carries an optional link URL. Equality and hashing use only the label,
 * so two leaves with the same label are equal whatever their names or URLs.
 */
package com.renrirex.iplat4j.ef.ui.template.tree.impl;

import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateLeaf;

public class TreeTemplateLeafImpl extends TreeTemplateItemBase implements TreeTemplateLeaf {

	private String linkURL;

	public TreeTemplateLeafImpl(String label, String name) {
		super(label, name);
	}

	public void setLinkURL(String url) {
		this.linkURL = url;
	}

	public String getLinkURL() {
		return linkURL;
	}

	public boolean isLeaf() {
		return true;
	}

	public int hashCode() {
		return this.itemLabel.hashCode();
	}

	/**
	 * A null label makes both equals and hashCode throw NullPointerException.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof TreeTemplateLeaf) {
			return this.itemLabel.equals(((TreeTemplateLeaf) obj).getLabel());
		} else {
			return false;
		}
	}

}
