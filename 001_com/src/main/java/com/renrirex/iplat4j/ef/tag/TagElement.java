/*
 * Describes one element placed in a layout tag: its row and column position, its spans and the
 * identifier of its content. addToParent decides, from which positions are given, how the layout
 * registers the element. It then appends marker text around the identifier so the layout can find
 * the element's output later.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFLayout;

import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringUtils;

/**
 * 布局(EFLayout)中的一个元素：位置、跨距及其内容在布局输出中的标识。
 * addToParent把元素登记到父布局，并写出布局按其切分子节点输出的标记。
 */
public class TagElement {

	private String rowPos;
	private String colPos;
	private String rowSpan;
	private String colSpan;
	private String content;

	public TagElement(String rowPos, String colPos, String rowSpan, String colSpan) {
		this.rowPos = rowPos;
		this.colPos = colPos;
		// A blank span becomes "1", so after construction the spans are never blank.
		this.rowSpan = StringUtils.isBlank(rowSpan) ? "1" : rowSpan;
		this.colSpan = StringUtils.isBlank(colSpan) ? "1" : colSpan;
	}

	/**
	 * 父标签是布局时，按位置属性登记本元素，并在inputStr后追加子节点标记和内容标识；
	 * 否则原样返回inputStr。
	 */
	public StringBuffer addToParent(Tag parent, StringBuffer inputStr) {
		if (!(parent instanceof ITagEFLayout)) {
			return inputStr;
		}
		ITagEFLayout layout = (ITagEFLayout) parent;
		// The content id is the layout's seqId as it stands at the moment of registration.
		content = String.valueOf(layout.getSeqId());
		boolean hasRow = StringUtils.isNotBlank(rowPos);
		boolean hasCol = StringUtils.isNotBlank(colPos);
		// Both positions given means a fixed cell, only a row a fixed row, only a column a fixed
		// column, and neither free placement; for example rowPos "2" with a blank colPos goes to
		// addFixRow.
		if (hasRow && hasCol) {
			layout.addFixPos(this);
		} else if (hasRow) {
			layout.addFixRow(this);
		} else if (hasCol) {
			layout.addFixCol(this);
		} else {
			layout.addFreePos(this);
		}
		// Marker text on both sides brackets the content id in the output buffer.
		inputStr.append("##subnode of tageflayout##").append(content).append("##pos of tageflayout##");
		return inputStr;
	}

	public String getRowPos() {
		return rowPos;
	}

	public String getColPos() {
		return colPos;
	}

	public String getRowSpan() {
		return rowSpan;
	}

	public String getColSpan() {
		return colSpan;
	}

	public String getContent() {
		return content;
	}
}
