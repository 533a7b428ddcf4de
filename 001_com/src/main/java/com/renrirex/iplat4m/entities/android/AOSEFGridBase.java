package com.renrirex.iplat4m.entities.android;

import org.dom4j.Element;

/**
 * An Android grid: its view element holds the element of its row layout (cell).
 */
public class AOSEFGridBase extends AOSContainerControlBase {

	public AOSEFGridCellBase cell;

	public Element generateElement() {
		Element element = super.generateElement();
		// The cell element follows the children's elements. It is then marked placed so it is not
		// emitted again.
		if (element != null && cell != null) {
			element.add(cell.generateElement());
			cell.isShow = false;
		}
		return element;
	}
}
