/*
 * Shared label and name storage for tree items. Each item also gets its own empty property map in
 * the properties field inherited from PropertyHolderImpl.
 */
package com.renrirex.iplat4j.ef.ui.template.tree.impl;

import com.renrirex.iplat4j.ef.ui.common.impl.PropertyHolderImpl;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateItem;

import java.util.HashMap;

public abstract class TreeTemplateItemBase extends PropertyHolderImpl implements TreeTemplateItem {
	protected String itemLabel;

	protected String itemName;

	public TreeTemplateItemBase(String label, String name) {
		itemLabel = label;
		itemName = name;
		// A new map per instance keeps property values from being shared between items.
		properties = new HashMap();
	}

	public String getLabel() {
		return itemLabel;
	}

	public void setLabel(String label) {
		itemLabel = label;
	}

	public String getName() {
		return itemName;
	}

	public void setName(String name) {
		itemName = name;
	}

}
