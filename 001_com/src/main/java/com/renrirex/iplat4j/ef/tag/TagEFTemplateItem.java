/*
 * Common base for the node and leaf tags of a tree template, holding the identifier and display
 * text that both kinds share.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFBase;

/**
 * 树模板(EFTemplate)中节点(EFNode)与叶子(EFLeaf)标签的基类：节点的标识和显示文字。
 */
public abstract class TagEFTemplateItem extends TagEFBase {

	/**
	 * Protected, so subclasses can read these fields directly as well as through the accessors.
	 */
	protected String label;

	protected String text;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
