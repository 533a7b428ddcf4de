/*
 * Loads child nodes through the inherited dao by running the subclass's named statement, with the
 * node id bound as the parent-label parameter.
 */
package com.renrirex.iplat4j.ef.ui.tree;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TreeServiceDaoBase extends TreeService {



	public List getChildNodes(String nodeId) {
		Map params = new HashMap();
		params.put(TreeConstants.TREE_PARENT_LABEL, nodeId);
		String stmt = getQueryStatement();
		return this.dao.query(stmt, params);
	}
	
	public abstract String getQueryStatement();
}
