/*
 * Branch of the tree that keeps its children in insertion order and builds new children through
 * the maker given by setMenuItemMaker. Child lookup and removal use the label-based equals of the
 * items. For example, removing a leaf labelled "A" drops the first child that is a leaf labelled
 * "A", even if it is a different object.
 */
package com.renrirex.iplat4j.ef.ui.template.tree.impl;

import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateItem;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateLeaf;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateNode;

import java.util.ArrayList;
import java.util.List;

public class TreeTemplateNodeImpl extends TreeTemplateItemBase implements TreeTemplateNode {

	private List menuItems;

	private TreeTemplateItemMaker itemMaker;

	public TreeTemplateNodeImpl(String label, String name) {
		super(label, name);
		menuItems = new ArrayList();
	}

	/**
	 * Returns the internal list itself, so changes made by the caller alter this node's children.
	 */
	public List getSubItems() {
		return menuItems;
	}

	/**
	 * setMenuItemMaker must be called first, or itemMaker is null and this throws
	 * NullPointerException.
	 */
	public TreeTemplateNode addSubNode(String label, String name) {
		TreeTemplateNode item = itemMaker.createMenuNode(label, name);
		menuItems.add(item);
		return item;
	}

	public TreeTemplateLeaf addSubLeaf(String label, String name) {
		TreeTemplateLeaf item = itemMaker.createMenuLeaf(label, name);
		menuItems.add(item);
		return item;
	}

	/**
	 * ArrayList.remove drops only the first equal child, so a duplicate with the same label stays
	 * in the list.
	 */
	public void removeSubItem(TreeTemplateItem item) {
		if (menuItems.contains(item)) {
			menuItems.remove(item);
		}
	}

	public boolean isLeaf() {
		return false;
	}

	public void setMenuItemMaker(TreeTemplateItemMaker maker) {
		this.itemMaker = maker;
	}

	/**
	 * Hashes by label to agree with equals, so two nodes with the same label collide and compare
	 * equal.
	 */
	public int hashCode() {
		return itemLabel.hashCode();
	}

	public boolean equals(Object obj) {
		if (obj instanceof TreeTemplateNode) {
			return this.itemLabel.equals(((TreeTemplateNode) obj).getLabel());
		} else {
			return false;
		}
	}
}
