package com.renrirex.iplat4j.ef.ui.template.tree;

import java.util.List;

/**
 * <p>
 * A TreeTemplateNode is the framework-implementation of a tree node.
 * </p>
 * <p>
 * Different with the tree node used by the view, this object can be saved by the framework.
 * </p>
 * 
 */

public interface TreeTemplateNode extends TreeTemplateItem {
    
	/**
	 * @return a list object
	 */
	public List getSubItems();
	
    /**
     * add a sub TreeTemplateNode
     * @param path the path of this node
     * @param label the label of this node
     * @return a TreeTemplateNode object
     */
    TreeTemplateNode addSubNode(String path, String label);
    
    /**
     * add a sub TreeTemplateLeaf
     * @param path the path of this node
     * @param label the label of this node
     * @return a TreeTemplateLeaf protoType.
     */
    TreeTemplateLeaf addSubLeaf(String path, String label);
    
    /**
     * remove a sub-item
     * @param item the sub-item
     */
    void removeSubItem(TreeTemplateItem item);
}
