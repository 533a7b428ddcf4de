/*
 * Builds and searches a tree of named categories hanging off one shared static root. register
 * walks a dot-separated key down from the root, creating any missing node along the way, and sets
 * the display name of the last node. parse and getSubCategory follow the same key but never create
 * nodes. getFullLabel rebuilds the dotted key by walking parent links upward. Nodes compare and
 * hash by their own label only.
 */
package com.renrirex.iplat4j.logging.config;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/*
 * 标签类  维护一个树形结构
 */
public class Category {
	public static final String SEP = "."; // 分隔符
	private static final Category ROOT = new Category("ROOT", "ROOT"); // 根节点

	private String categoryLabel;
	private String categoryName;

	/**
	 * Each token reuses an existing child or creates one whose label and name are the token. The
	 * key's last node then gets the given name. Example: register("a.b", "X") on an empty tree
	 * adds "a" under ROOT, then "b" under "a", and sets b's name to "X". A key with no tokens
	 * renames ROOT itself.
	 */
	public static Category register(String key, String name) {
		Category cur = ROOT;
		String temp;
		StringTokenizer st = new StringTokenizer(key, SEP);

		while (st.hasMoreTokens()) {
			temp = st.nextToken();

			Category cat = cur.getSubCategory(temp);

			if (cat == null) {
				cat = cur.registerCategory(temp, temp);
			}

			cur = cat;
		}

		cur.setName(name);

		return cur;
	}

	/**
	 * The label is taken relative to ROOT. This returns null as soon as any segment is not found.
	 */
	public static Category parse(String fulllabel) {
		return ROOT.getSubCategory(fulllabel);
	}

	public static Category getRoot() {
		return ROOT;
	}

	private Category parent = null;
	private List childCategories = new ArrayList(); // 子节点列表

	public Category(String label, String name) {
		this(label, name, null);
	}

	protected Category(String label, String name, Category parent) {
		this.categoryLabel = label;
		this.categoryName = name;
		this.parent = parent;

	}

	public String getLabel() {
		return this.categoryLabel;
	}

	public String getName() {
		return this.categoryName;
	}

	public void setLabel(String label) {
		this.categoryLabel = label;
	}

	public void setName(String name) {
		this.categoryName = name;
	}

	public List getChildren() {
		return this.childCategories;
	}

	public Category getParent() {
		return this.parent;
	}

	public String getParentFullLabel() {
		if (parent != null) {
			return parent.getFullLabel();
		}

		return null;

	}

	/**
	 * ROOT has no parent and yields null, so its label never appears in the result. A direct child
	 * of ROOT yields just its label, and a grandchild yields something like "a.b".
	 */
	public String getFullLabel() {
		if (parent == null) {
			return null;
		}

		String parentStr = this.parent.getFullLabel();

		if (parentStr == null) {
			return this.getLabel();
		} else {
			return parentStr + SEP + this.getLabel();
		}
	}

	private Category getChild(String label) {
		for (int i = 0; i < childCategories.size(); i++) {
			Category cat = (Category) childCategories.get(i);

			if (cat.getLabel().equals(label)) {
				return cat;
			}
		}

		return null;
	}

	/**
	 * Walks one tokenizer token per level. StringTokenizer skips empty segments, so "a..b"
	 * resolves the same as "a.b".
	 */
	public Category getSubCategory(String label) {
		Category cur = this;
		String temp;
		StringTokenizer st = new StringTokenizer(label, SEP);

		while (st.hasMoreTokens()) {
			temp = st.nextToken();

			cur = cur.getChild(temp);

			if (cur == null) {
				return null;
			}
		}

		return cur;
	}

	/**
	 * Duplicates are checked only among this node's direct children, so the same label may appear
	 * under different parents.
	 */
	public Category registerCategory(String label, String name) {

		if ((label == null) || "".equals(label)) {
			throw new IllegalArgumentException("Category Label NOT valid:"
					+ label);
		}

		if (contains(label)) {
			throw new IllegalArgumentException("Category Already Exists:"
					+ label);
		}

		Category cate = new Category(label, name, this);

		this.childCategories.add(cate);

		return cate;
	}

	private boolean contains(String label) {
		if (getChild(label) != null) {
			return true;
		}

		return false;
	}

	/**
	 * Only the label is compared, so nodes with the same label under different parents are equal.
	 * hashCode uses the same field, which keeps the two consistent.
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
		return this.categoryLabel.hashCode();
	}
}
