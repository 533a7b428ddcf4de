/*
 * Serves nodes for a tree that loads its levels on demand, where a node's id is its parent's id
 * plus one digit. getTopNodes gives ten roots, "0" to "9". getChildren gives ten children per
 * node. getParent rebuilds the parent by dropping the last character of the id. A static counter
 * shared by all instances changes how child labels look from one getChildren call to the next.
 */
package com.renrirex.iplat4j.ee.domain;

import com.renrirex.iplat4j.ef.ui.tree.LoadTreeModel;
import com.renrirex.iplat4j.ef.ui.tree.TreeNode;
import com.renrirex.iplat4j.ef.ui.tree.TreeNodeImpl;

import java.util.ArrayList;
import java.util.List;

public class TEE01 implements LoadTreeModel {

	/**
	 * Counts getChildren calls across all instances, and its parity picks the label form: the
	 * first call makes it 1 (odd), so the children of "3" are labelled "$30" to "$39"; the second
	 * call makes it 2, giving "30" to "39".
	 */
	private static int signal = 0; // 标志位



	private static final String KEY_MESSAGE = "message";

	public TEE01() {
		super();
	}

	@Override
	public TreeNode[] getChildren(String parent) {
		signal++;
		List ret = new ArrayList();
		// Ids always stay plain digits and only labels get the "$", so getParent's length rule
		// holds whatever the counter is.
		for (int i = 0; i < 10; i++) {
			// 每次请求交替改变子节点标签是否带 "$" 前缀
			if (signal % 2 == 0) {
				TreeNode tnode = new TreeNodeImpl(parent + "" + i, parent + ""
						+ i, false);
				// The message is built from the label, so on odd calls it includes the "$".
				tnode.setProperty(KEY_MESSAGE, "hello, I am " + tnode.getLabel());
				ret.add(tnode);
			} else {
				TreeNode tnode = new TreeNodeImpl(parent + "" + i, "$" + parent
						+ "" + i, false);
				tnode.setProperty(KEY_MESSAGE, "hello, I am " + tnode.getLabel());
				ret.add(tnode);
			}
		}

		return (TreeNode[]) ret.toArray(new TreeNode[0]);
	}

	@Override
	public TreeNode[] getTopNodes() {
		List ret = new ArrayList();
		for (int i = 0; i < 10; i++) {
			boolean leaf = false;
			// Roots "0" to "4" are leaves; only "5" to "9" can be expanded.
			if (i < 5) {
				leaf = true;
			}
			TreeNode tnode = new TreeNodeImpl(i + "", i + "", leaf);
			tnode.setProperty(KEY_MESSAGE, "hello, I am " + tnode.getLabel());
			ret.add(tnode);
		}

		return (TreeNode[]) ret.toArray(new TreeNode[0]);
	}

	@Override
	public TreeNode getParent(String element) {

		// The parent is found from the id's length alone: "357" gives "35", and a one-character id
		// is a root, so it has no parent.
		int len = element.length();
		// 判断是否已经到顶级了
		if (len == 1) {
			return null;
		}
		String parent = element.substring(0, len - 1);
		// The rebuilt parent uses its id as label, is marked non-leaf and has no message property.
		TreeNode tnode = new TreeNodeImpl(parent, parent, false);

		return tnode;
	}


}
