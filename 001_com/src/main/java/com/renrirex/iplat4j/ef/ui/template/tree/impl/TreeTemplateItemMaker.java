/*
 * Factory contract for tree templates: it builds a leaf or an inner node from a label and a name,
 * and builds the TreeTemplate itself.
 */
package com.renrirex.iplat4j.ef.ui.template.tree.impl;

import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplate;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateLeaf;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateNode;

public interface TreeTemplateItemMaker {
	
	public TreeTemplateLeaf createMenuLeaf(String label, String name);
	
	public TreeTemplateNode createMenuNode(String label, String name);
	
	public TreeTemplate createMenu();

}
