/*
 * Android container whose view element nests the view elements of its children.
 */
package com.renrirex.iplat4m.entities.android;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * An Android container: its view element holds the elements of its children.
 */
public class AOSContainerControlBase extends AOSControlBase {

	public List<AOSControlBase> children = new ArrayList<AOSControlBase>();

	public Element generateElement() {
		Element element = super.generateElement();
		if (element != null) {
			for (int i = 0; i < children.size(); i++) {
				Element child = children.get(i).generateElement();
				if (child != null) {
					element.add(child);
				}
				// Marked hidden even when its element was null, so each child is emitted only
				// inside this container.
				children.get(i).isShow = false;
			}
		}
		return element;
	}
}
