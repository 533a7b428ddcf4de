package com.renrirex.iplat4j.ef.ui.template.tree;

import java.util.List;

/**
 * <p>
 * A TreeTemplate is the framework implementation of a tree structure, it can't be navigated.
 * you must convert it into {@link com.renrirex.iplat4j.ef.ui.tree.TreeModel} first.
 * typically this model is used like base-object in chain-of-responsibility environment.
 *
 */

public interface TreeTemplate {
    /**
     * @return a List object contains all top TreeTemplateItem
     */
    List getItems();

    /**
     * add a Top TreeTemplateNode
     * @param path the path of this node
     * @param label the label of this node
     * @return a TreeTemplateNode object
     */
    TreeTemplateNode addTopNode(String path, String label);
    
    /**
     * add a Top TreeTemplateLeaf
     * @param path the path of this node
     * @param label the label of this node
     * @return a TreeTemplateLeaf protoType.
     */
    TreeTemplateLeaf addTopLeaf(String path, String label);
    
    /**
     * remove a top-item
     * @param item the top-item
     */
    void removeTopItem(TreeTemplateItem item);
}
