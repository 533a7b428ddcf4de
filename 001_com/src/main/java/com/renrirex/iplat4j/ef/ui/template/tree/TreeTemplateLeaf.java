package com.renrirex.iplat4j.ef.ui.template.tree;

/**
 * <p>
 * A TreeTemplateLeaf is the framework-implementation of a tree leaf.
 * </p>
 * <p>
 * Different with the tree leaf used by the view, this object can be saved by the framework.
 * </p>
 */

public interface TreeTemplateLeaf extends TreeTemplateItem {

	/**
	 * Copied into a SurfCommand for menus, or into the "link" property for trees, by
	 * TreeTemplateUtils.
	 */
	public String getLinkURL();
	
	public void setLinkURL(String linkURL);
}
