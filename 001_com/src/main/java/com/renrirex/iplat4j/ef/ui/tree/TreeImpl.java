/*
 * Top-level tree that adds a control's id, text and visibility to the tree model, delegating the
 * control behaviour to an inner ControlImpl.
 */
package com.renrirex.iplat4j.ef.ui.tree;

import com.renrirex.iplat4j.ef.ui.common.Composite;
import com.renrirex.iplat4j.ef.ui.common.impl.ControlImpl;

/**
 * Tree控件的默认实现：顶层树结构(无父节点)加上控件的id、显示文字与显示状态.
 */
public class TreeImpl extends TreeModelImpl implements Tree {

	private ControlImpl control = new ControlImpl();

	private String text;

	public TreeImpl(String id, String text) {
		// A null parent makes this object the root of the tree structure.
		super(null);
		control.setId(id);
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setId(String id) {
		control.setId(id);
	}

	public String getId() {
		return control.getId();
	}

	public void show(boolean f) {
		control.show(f);
	}

	public boolean isShowed() {
		return control.isShowed();
	}

	/**
	 * This parent is the control's container, separate from the null tree parent passed to the
	 * model.
	 */
	public Composite getParent() {
		return control.getParent();
	}

	public void setParent(Composite c) {
		control.setParent(c);
	}
}
