/*
 * Maintains one process-wide tree of named categories hanging from a static ROOT, addressed by
 * dot-separated label paths. register walks a path such as "sys.log", creating each missing node
 * and naming the last one. parse and getSubCategory walk the same kind of path, returning null at
 * the first missing label. Each node keeps a link to its parent, which getFullLabel follows upward
 * to rebuild the dotted path without ROOT.
 */
package com.renrirex.iplat4j.core.log.config;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Category {

	public static final String SEP = ".";

	/**
	 * ROOT is shared by parse, register and getRoot, so categories registered anywhere are visible
	 * to every caller.
	 */
	private static final Category ROOT = new Category("ROOT", "ROOT");

	private Category parent = null;

	private List childCategories = new ArrayList();

	private String categoryLabel;

	private String categoryName;

	public Category(String label, String name) {
		this(label, name, null);
	}

	protected Category(String label, String name, Category parent) {
		this.categoryLabel = label;
		this.categoryName = name;
		this.parent = parent;
	}

	private boolean contains(String label) {
		return getChild(label) != null;
	}

	/**
	 * Equality and hashCode compare only the node's own label, not its path, so "a.x" and "b.x"
	 * count as equal.
	 */
	public boolean equals(Object o) {
		if (o instanceof Category) {
			Category r = (Category) o;
			return this.categoryLabel.equals(r.categoryLabel);
		} else {
			return false;
		}
	}

	public int hashCode() {
		return categoryLabel.hashCode();
	}

	public static Category parse(String fulllabel) {
		return ROOT.getSubCategory(fulllabel);
	}

	/**
	 * For example, register("sys.log","Logs") on an empty tree creates "sys" named "sys" and "log"
	 * named "log", then renames "log" to "Logs". An empty key, or one holding only dots, yields no
	 * tokens and renames ROOT itself.
	 */
	public static Category register(String key, String name) {
		Category cur = ROOT;
		StringTokenizer st = new StringTokenizer(key, SEP);
		while (st.hasMoreTokens()) {
			Category cat = null;
			String temp = st.nextToken();
			cat = cur.getSubCategory(temp);
			if (cat == null) {
				cat = cur.registerCategory(temp, temp);
			}
			cur = cat;
		}
		cur.setName(name);
		return cur;
	}

	public Category registerCategory(String label, String name) {
		if (label == null || "".equals(label)) {
			throw new IllegalArgumentException("Category Label NOT valid:"
					+ label);
		}
		// A duplicate label under the same parent is rejected; register avoids this by looking the
		// label up first.
		if (contains(label)) {
			throw new IllegalArgumentException("Category Already Exists:"
					+ label);
		}
		Category cate = new Category(label, name, this);
		this.childCategories.add(cate);
		return cate;
	}

	private Category getChild(String label) {
		// Children are searched linearly in insertion order.
		for (int i = 0; i < this.childCategories.size(); i++) {
			Category cat = (Category) this.childCategories.get(i);
			if (cat.getLabel().equals(label)) {
				return cat;
			}
		}
		return null;
	}

	/**
	 * Returns the live child list, so changes to it alter the tree.
	 */
	public List getChildren() {
		return this.childCategories;
	}

	/**
	 * ROOT has no parent and contributes nothing, so a child of ROOT returns just its label, e.g.
	 * "sys", and its child returns "sys.log".
	 */
	public String getFullLabel() {
		if (parent == null) {
			return null;
		} else {
			String parentStr = parent.getFullLabel();
			if (parentStr == null) {
				return this.getLabel();
			} else {
				return parentStr + SEP + this.getLabel();
			}
		}
	}

	public String getLabel() {
		return this.categoryLabel;
	}

	public void setLabel(String label) {
		this.categoryLabel = label;
	}

	public String getName() {
		return this.categoryName;
	}

	public void setName(String name) {
		this.categoryName = name;
	}

	public Category getParent() {
		return this.parent;
	}

	public String getParentFullLabel() {
		if (parent != null) {
			return parent.getFullLabel();
		} else {
			return null;
		}
	}

	public static Category getRoot() {
		return ROOT;
	}

	/**
	 * StringTokenizer skips empty tokens, so "a..b" resolves like "a.b", and an empty path returns
	 * this node.
	 */
	public Category getSubCategory(String label) {
		Category cur = this;
		StringTokenizer st = new StringTokenizer(label, SEP);
		while (st.hasMoreTokens()) {
			String temp = st.nextToken();
			cur = cur.getChild(temp);
			if (cur == null) {
				return null;
			}
		}
		return cur;
	}
}
