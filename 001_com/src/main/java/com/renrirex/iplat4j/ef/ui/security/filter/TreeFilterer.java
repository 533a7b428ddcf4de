/*
 * Adapts the generic filter contract to trees: the object is cast to Tree, filtered in place by
 * the subclass, and that same instance is returned.
 */
package com.renrirex.iplat4j.ef.ui.security.filter;

import com.renrirex.iplat4j.ef.ui.tree.Tree;
import com.renrirex.iplat4j.security.filter.TypeFilterer;

/**
 * 用于过滤Tree 
 */
public abstract class TreeFilterer  extends TypeFilterer{

	public Class supportedType() {
		return  Tree.class;
	}

	public Object filter(Object target) {
		Tree tree = (Tree)target;
		filter(tree);
		return tree;
	}
	
	public abstract void filter(Tree tree) ; 

}
