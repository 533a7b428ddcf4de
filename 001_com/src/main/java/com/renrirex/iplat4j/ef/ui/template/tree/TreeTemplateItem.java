package com.renrirex.iplat4j.ef.ui.template.tree;

import com.renrirex.iplat4j.ef.ui.common.PropertyHolder;

/**
 * <p>
 * A TreeTemplateItem is the framework-implementation of a tree item, it can be <b>node</b> or <b>leaf</b>.
 * </p>
 * 
 */

public interface TreeTemplateItem extends PropertyHolder {
    String getName();
    String getLabel();
    void setLabel(String label);
    void setName(String name);
    /**
     * Callers cast to TreeTemplateLeaf when true and TreeTemplateNode when false, so the two must
     * agree.
     */
    boolean isLeaf();
}
