package com.renrirex.iplat4j.ef.ui.template.tree;

/**
 * An adaptor interface for extending some other object to tree_template_able.
 * 
 */
public interface TreeTemplateAdaptor {
    /**
     * @return a TreeTemplate object
     */
    TreeTemplate getTreeTemplate();
}
