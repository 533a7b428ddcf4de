/*
 * Matches DOM elements by local tag name, limited to one namespace when one is given, and carries
 * a category string.
 */
package com.renrirex.ieasyflow.pvm.util;

import com.renrirex.ieasyflow.pvm.xml.Binding;

import org.w3c.dom.Element;

/**
 * Binding for the elements with a given tag name, and namespace if one is given.
 */
public abstract class TagBinding implements Binding {

	protected String tagName;
	protected String namespaceUri;
	protected String category;

	public TagBinding(String tagName, String namespaceUri, String category) {
		this.tagName = tagName;
		this.namespaceUri = namespaceUri;
		this.category = category;
	}

	public boolean matches(Element element) {
		// Elements built without namespace awareness have a null local name and never match; a
		// null namespaceUri accepts any namespace, none included.
		return tagName.equals(element.getLocalName())
				&& (namespaceUri == null || namespaceUri.equals(element.getNamespaceURI()));
	}

	public String getTagName() {
		return tagName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
