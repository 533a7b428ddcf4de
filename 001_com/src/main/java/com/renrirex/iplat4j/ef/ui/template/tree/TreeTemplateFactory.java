package com.renrirex.iplat4j.ef.ui.template.tree;

/**
 * provides some uitility method for creating and retrieving {@link TreeTemplate}.
 * 
 */
public interface TreeTemplateFactory {
    /**
     * get a TreeTemplate object by identifier, all the tree template should have such top-level identifier or name 
     * @param identifier the top-level identifier or name
     * @return a TreeTemplate object
     */
    TreeTemplate getTreeTemplate(String identifier);
}
