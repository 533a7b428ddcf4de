/*
 * Removes tree leaves whose label the validator rejects, and recurses into the sub-tree of every
 * non-leaf node. Each leaf label is validated as a form name with a null authentication. Only a
 * result of -1 removes the node from the tree model it was read from; other results keep it.
 */
package com.renrirex.iplat4j.ef.ui.security.filter;

import com.renrirex.iplat4j.ef.ui.tree.Tree;
import com.renrirex.iplat4j.ef.ui.tree.TreeModel;
import com.renrirex.iplat4j.ef.ui.tree.TreeNode;
import com.renrirex.iplat4j.security.validator.Validator;

import org.apache.log4j.Logger;

public class EFFormBasedTreeFilterer extends TreeFilterer {

    private static Logger logger = Logger
	    .getLogger(EFFormBasedTreeFilterer.class);
    private Validator validator;

    public void setValidator(Validator validator) {
	this.validator = validator;
    }

    public void filter(Tree tree) {
	filterOut(tree);
    }

    private void filterOut(TreeModel tree) {
	logger.isDebugEnabled();
	TreeNode[] items = tree.getSubNodes();

	for (int i = 0; i < items.length; i++) {
	    TreeNode node = items[i];
	    if (logger.isDebugEnabled()) {
		logger.debug("Authorization is being chedked on tree node "
			+ node.getLabel());
	    }

	    if (node.isLeaf()) {
		String form = node.getLabel();
		int canAccess = validator.validate(form, null);
		// -1: access denied
		if (canAccess == -1) {
		    if (logger.isInfoEnabled()) {
			logger.info("Command ["
				+ form
				+ "] is denied, So remove related node "
				+ node.getText());
		    }
		    // There is no disable option here, unlike the menu filterers: a denied leaf is always
		    // removed.
		    tree.removeNode(node);

		} else {
		    if (logger.isInfoEnabled()) {
			logger.info("Command ["
				+ form
				+ "] is NOT denied, So keep related MenuItem "
				+ node.getText());
		    }
		}
	    } else {
		// Non-leaf nodes are never validated themselves, only their descendants.
		filterOut(node.getSubTree());
	    }

	}
    }

}
