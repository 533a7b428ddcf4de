/*
 * Base for tags that can be placed inside a layout. It carries row and column positions and spans
 * as tag attributes. In markPostion it hands them to a new TagElement, which registers the tag
 * with its parent.
 */
package com.renrirex.iplat4j.ef.tag.tagabstract;

import com.renrirex.iplat4j.ef.tag.TagElement;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFLocator;

/**
 * 可在布局(EFLayout)中定位的标签基类：行列位置、跨距，以及把标签登记到父布局的markPostion。
 */
public abstract class TagEFLocatorBase extends TagEFBase implements ITagEFLocator {

	/** 行信息 **/
	protected String rowPos = null;

	/** 行跨距 **/
	protected String rowSpan = "1";

	/** 列信息 **/
	protected String colPos = null;

	/** 列跨距 **/
	protected String colSpan = "1";

	/**
	 * 将元素添加到tag树上；父标签不是布局时返回空的StringBuffer。
	 */
	public StringBuffer markPostion() {
		// A new TagElement is built on each call from the current attributes, so the setters must
		// run first; a span set to blank is turned back into "1".
		TagElement te = new TagElement(rowPos, colPos, rowSpan, colSpan);
		// The buffer starts empty, so the result holds only this element's markers.
		return te.addToParent(getParent(), new StringBuffer());
	}

	public String getRowPos() {
		return rowPos;
	}

	public void setRowPos(String rowPos) {
		this.rowPos = rowPos;
	}

	public String getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(String rowSpan) {
		this.rowSpan = rowSpan;
	}

	public String getColPos() {
		return colPos;
	}

	public void setColPos(String colPos) {
		this.colPos = colPos;
	}

	public String getColSpan() {
		return colSpan;
	}

	public void setColSpan(String colSpan) {
		this.colSpan = colSpan;
	}
}
