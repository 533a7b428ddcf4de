/*
 * Lays out child content in an HTML table grid of row by col cells. doStartTag clears the element
 * lists inherited from the base class and buffers the body. doEndTag splits that buffer into a map
 * keyed by content id, then places elements into layoutInfo in four passes: fixed position, fixed
 * row, fixed column, free. It records spans in colInfo and rowInfo and writes the table.
 * markPostion registers this layout with its own parent tag, and a page-scope "layoutNum" counter
 * gives each table a distinct id.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFLayoutBase;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFLocator;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringUtils;

@TagInfoAnnotation(tagName = "EFLayout", desc = "布局")
public class TagEFLayout extends TagEFLayoutBase implements ITagEFLocator {

	private static final long serialVersionUID = 3940658993389858130L;

	/**
	 * Written into the table's width attribute.
	 */
	private String width = "100%";

	private String height = "100%";

	/** 分隔符 **/
	@TagAttrInfoAnnotation(attrDesc = "分隔符")
	private String splitter = "";

	/** 样式 **/
	@TagAttrInfoAnnotation(attrDesc = "样式")
	private String style = null;

	/** layout 存储数据 **/
	private String[][] layoutInfo = null;

	/** 列跨距信息数据 **/
	private int[][] colInfo = null;

	/** 行跨距信息数据 **/
	private int[][] rowInfo = null;

	/** 存储body信息 **/
	private HashMap contentMap = new HashMap();

	/** 行信息 **/
	@TagAttrInfoAnnotation(attrDesc = "行信息")
	protected String rowPos = null;

	/** 行跨距 **/
	@TagAttrInfoAnnotation(attrDesc = "行跨距")
	protected String rowSpan = "1";

	/** 列信息 **/
	@TagAttrInfoAnnotation(attrDesc = "列信息")
	protected String colPos = null;

	/** 列跨距 **/
	@TagAttrInfoAnnotation(attrDesc = "列跨距")
	protected String colSpan = "1";

	public int doStartTag() throws JspException {
		// The lists and map keep state across uses of the instance, so they are emptied before the
		// body adds new elements.
		fixPosition.clear();
		fixRow.clear();
		fixCol.clear();
		freePos.clear();
		contentMap.clear();
		// Buffering keeps the body out of the page so doEndTag can reorder its parts into cells.
		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag() throws JspException {
		try {
			String outPutStr = getBodyContent().getString();
			// Segments are separated by the subnode marker, and each must split into exactly a key
			// and content on the pos marker, e.g. "a##pos of tageflayout##<b>x</b>" maps "a" to
			// "<b>x</b>". Other segments, like whitespace before the first child, are skipped.
			String[] subNodes = outPutStr.split("##subnode of tageflayout##");
			for (String str : subNodes) {
				String[] content = str.split("##pos of tageflayout##");
				if (content == null || content.length != 2) {
					continue;
				}
				contentMap.put(content[0], content[1]);
			}

			// col and row are strings from the base class; a non-numeric value throws
			// NumberFormatException here.
			int colNum = Integer.parseInt(col.trim());
			int rowNum = Integer.parseInt(row.trim());
			int nodeLength = 0;
			List allElement = new ArrayList();
			allElement.addAll(fixPosition);
			allElement.addAll(fixRow);
			allElement.addAll(fixCol);
			allElement.addAll(freePos);
			TagElement te = null;
			// Each element counts rowSpan + colSpan - 1 cells. For spans (row,col) of (1,1), (2,1)
			// and (1,3) that is 1 + 2 + 3 = 6.
			for (int i = 0; i < allElement.size(); i++) {
				te = (TagElement) allElement.get(i);
				nodeLength += Integer.parseInt(te.getRowSpan());
				nodeLength += Integer.parseInt(te.getColSpan()) - 1;
			}
			// A row of "0" derives the row count from that estimate, e.g. 6 cells in 4 columns
			// gives ceil(1.5) = 2 rows.
			if (row.equals("0")) {
				rowNum = (int) Math.ceil(((double) nodeLength) / colNum);
			}

			// 元素个数超出布局单元格数
			if (rowNum * colNum < allElement.size()) {
				JspException jspe = new JspException("元素个数超出行列数!");
				jspe.printStackTrace();
				throw jspe;
			}
			// Parallel grids indexed [row][col]. layoutInfo holds cell content or "OCCUPY" for
			// cells covered by a span, and colInfo and rowInfo hold spans for anchor cells, with 0
			// meaning no td.
			layoutInfo = new String[rowNum][colNum];// 行号，列号
			colInfo = new int[rowNum][colNum];// 行号，列号
			rowInfo = new int[rowNum][colNum];// 行号，列号
			String[] rowHeight = new String[rowNum];
			String[] colWidth = new String[colNum];
			// Comma lists of widths and heights replace the arrays and may be shorter than the
			// grid; the rendering loop checks their length.
			if (StringUtils.isNotBlank(cols)) {
				colWidth = cols.split(",");
			}
			if (StringUtils.isNotBlank(rows)) {
				rowHeight = rows.split(",");
			}
			// 填充固定位置数据
			for (int i = 0; i < fixPosition.size(); i++) {
				te = (TagElement) fixPosition.get(i);
				// Positions in attributes are 1-based; the grids are 0-based.
				int rowN = Integer.parseInt(te.getRowPos()) - 1;
				int colN = Integer.parseInt(te.getColPos()) - 1;
				int colSpan = Integer.parseInt(te.getColSpan());
				int rowSpan = Integer.parseInt(te.getRowSpan());
				if (isOut(rowN, colN, rowNum, colNum)) {
					continue;
				}
				// 判断当前位置是否被占用
				while (rowN < rowNum && StringUtils.isNotBlank(layoutInfo[rowN][colN])) {
					if (colN == colNum - 1) {
						rowN++;
						colN = 0;
					} else {
						colN++;
					}
				}
				// 占用位置超出行列范围时跳过
				if (isOut(rowN, colN, rowNum, colNum)) {
					continue;
				}
				layoutInfo[rowN][colN] = (String) contentMap.get(te
						.getContent());
				// 列跨距
				for (int m = 1; m < colSpan; m++) {
					if (!(m < colNum - colN)
							|| !StringUtils.isBlank(layoutInfo[rowN][colN + m])) {
						colSpan = m;
						break;
					} else if (isOut(rowN, colN + m, rowNum, colNum)) {
						colSpan = m;
						break;
					} else {
						layoutInfo[rowN][colN + m] = "OCCUPY";// 标记为已占用
					}
				}
				// 行跨距
				for (int n = 1; n < rowSpan; n++) {
					if (!(n < rowNum - rowN)
							|| !StringUtils.isBlank(layoutInfo[rowN + n][colN])) {
						rowSpan = n;
						break;
					} else if (isOut(rowN + n, colN, rowNum, colNum)) {
						rowSpan = n;
						break;
					} else {
						layoutInfo[rowN + n][colN] = "OCCUPY";// 标记为已占用
						for (int m = 1; m < colSpan; m++) {
							if (StringUtils.isBlank(layoutInfo[rowN + n][colN + m])) {
								layoutInfo[rowN + n][colN + m] = "OCCUPY";
							}
						}
					}
				}
				// 设置跨距值
				colInfo[rowN][colN] = colSpan;
				rowInfo[rowN][colN] = rowSpan;
			}
			/***填充固定行数据**/
			for (int i = 0; i < fixRow.size(); i++) {
				te = (TagElement) fixRow.get(i);
				// A fixed-row element starts at the first column of its row and scans forward in
				// reading order.
				int rowN = Integer.parseInt(te.getRowPos()) - 1;
				int colN = 0;
				if (isOut(rowN, colN, rowNum, colNum)) {
					continue;
				}
				// 判断当前位置是否被占用
				while (rowN < rowNum && StringUtils.isNotBlank(layoutInfo[rowN][colN])) {
					if (colN == colNum - 1) {
						rowN++;
						colN = 0;
					} else {
						colN++;
					}
				}
				if (isOut(rowN, colN, rowNum, colNum)) {
					continue;
				}
				layoutInfo[rowN][colN] = (String) contentMap.get(te
						.getContent());
				colInfo[rowN][colN] = Integer.parseInt(te.getColSpan());
				rowInfo[rowN][colN] = Integer.parseInt(te.getRowSpan());
			}

			/** 填充固定列数据 **/
			for (int i = 0; i < fixCol.size(); i++) {
				te = (TagElement) fixCol.get(i);
				// A fixed-column element scans down its column, then continues at the top of the
				// next column.
				int rowN = 0;
				int colN = Integer.parseInt(te.getColPos()) - 1;
				if (isOut(rowN, colN, rowNum, colNum)) {
					continue;
				}
				// 判断当前位置是否被占用
				while (colN < colNum && StringUtils.isNotBlank(layoutInfo[rowN][colN])) {
					if (rowN == rowNum - 1) {
						colN++;
						rowN = 0;
					} else {
						rowN++;
					}
				}
				if (isOut(rowN, colN, rowNum, colNum)) {
					continue;
				}
				layoutInfo[rowN][colN] = (String) contentMap.get(te
						.getContent());
				colInfo[rowN][colN] = Integer.parseInt(te.getColSpan());
				rowInfo[rowN][colN] = Integer.parseInt(te.getRowSpan());
				
			}
			/** 填充自由元素数据 **/
			int frowN = 0;
			// The free cursor persists across elements, so free elements fill the remaining cells
			// in reading order. Once it passes the grid, the rest are dropped.
			int fcolN = 0;
			for (int i = 0; i < freePos.size(); i++) {
				te = (TagElement) freePos.get(i);
				int colSpan = Integer.parseInt(te.getColSpan());
				int rowSpan = Integer.parseInt(te.getRowSpan());
				if (isOut(frowN, fcolN, rowNum, colNum)) {
					continue;
				}
				// 判断当前位置是否被占用
				while (frowN < rowNum && StringUtils.isNotBlank(layoutInfo[frowN][fcolN])) {
					if (fcolN == colNum - 1) {
						frowN++;
						fcolN = 0;
					} else {
						fcolN++;
					}
				}
				if (isOut(frowN, fcolN, rowNum, colNum)) {
					continue;
				}
				layoutInfo[frowN][fcolN] = (String) contentMap.get(te
						.getContent());

				// 列跨距
				for (int m = 1; m < colSpan; m++) {
					if (!(m < colNum - fcolN)
							|| !StringUtils
									.isBlank(layoutInfo[frowN][fcolN + m])) {
						colSpan = m;
						break;
					} else if (isOut(frowN, fcolN + m, rowNum, colNum)) {
						colSpan = m;
						break;
					} else {
						layoutInfo[frowN][fcolN + m] = "OCCUPY";// 标记为已占用
					}
				}
				// 行跨距
				for (int n = 1; n < rowSpan; n++) {
					if (!(n < rowNum - frowN)
							|| !StringUtils
									.isBlank(layoutInfo[frowN + n][fcolN])) {
						rowSpan = n;
						break;
					} else if (isOut(frowN + n, fcolN, rowNum, colNum)) {
						rowSpan = n;
						break;
					} else {
						layoutInfo[frowN + n][fcolN] = "OCCUPY";// 标记为已占用
						for (int m = 1; m < colSpan; m++) {
							if (StringUtils.isBlank(layoutInfo[frowN + n][fcolN + m])) {
								layoutInfo[frowN + n][fcolN + m] = "OCCUPY";
							}
						}
					}
				}
				// 设置跨距值
				if (!isOut(frowN, fcolN, rowNum, colNum)) {
					colInfo[frowN][fcolN] = colSpan;
					rowInfo[frowN][fcolN] = rowSpan;
				}
				// Advances one cell after each placement; cells taken by a span are skipped by the
				// occupancy scan for the next element.
				if (fcolN == colNum - 1) {
					frowN++;
					fcolN = 0;
				} else {
					fcolN++;
				}
			}

			// 设置拖拽控制点，只支持一个
			String[] sp = splitter.split(",");
			String split_row = null;
			String split_col = null;
			if (sp.length == 2) {
				split_row = sp[0];
				split_col = sp[1];
			}
			boolean split_flag = false;
			// 生成标签
			JspWriter out = getBodyContent().getEnclosingWriter();
			StringBuffer sb = new StringBuffer();
			// Output begins with whatever markPostion returns, ahead of the wrapper div.
			sb = markPostion();
			// 获取当前布局数量
			int num = 0;
			// The counter lives in page scope. The first layout finds no attribute and uses 0, and
			// later ones read the stored value and add one, giving layoutTB0, layoutTB1 and so on.
			if (pageContext.getAttribute("layoutNum") != null) {
				num = Integer.parseInt(pageContext.getAttribute("layoutNum")
						.toString());
				num++;
			}
			String tableId = "layoutTB" + num;

			sb.append("<div id='LayoutWrapDiv" + num + "'>");
			sb.append("<table id='" + tableId + "' width='" + width
					+ "' style='" + style + "'>");
			// 遇到空行即结束输出
			for (int i = 0; i < layoutInfo.length && !isEmptyArray(layoutInfo[i]); i++) {	
				String TRId = tableId + "_" + "TR" + i;

				if (StringUtils.isNotBlank(rows) && i < rowHeight.length) {
					String height = rowHeight[i];
					if (StringUtils.isNotBlank(height)) {
						sb.append("<tr id='" + TRId + "' style='height:"
								+ height + "'>");
					}
				} else {
					sb.append("<tr id='" + TRId + "'>");
				}
				// 1-based row number as text, compared with split_row.
				String row = (i + 1) + "";
				for (int j = 0; j < layoutInfo[i].length; j++) {

					String TDId = TRId + "_" + "TD" + j;
					if (!split_flag && StringUtils.isNotBlank(split_row)
							&& StringUtils.isNotBlank(split_col)
							&& split_row.equals(row)
							&& split_col.equals(j + "")) {

						// 竖向的控制器
						sb.append("<td id=\"middleSplitter\" width=\"4px\" vAlign=\"middle\" style='cursor:e-resize'>");
						sb.append("<IMG src=\"./EF/Images/vgrabber.gif\" ></td>");
						// After the splitter cell, j-- makes the loop revisit the same column, so
						// the real cell is still rendered; split_flag stops a second splitter.
						j--;
						split_flag = true;
						continue;
					}

					String width = "";
					if (StringUtils.isNotBlank(cols) && j < colWidth.length
							&& StringUtils.isNotBlank(colWidth[j])) {
						width = "width='" + colWidth[j] + "'";
					}

					// A cell with no anchor, whether empty or covered by a span, gets no td, so
					// the anchor's colspan or rowspan fills that space.
					if (colInfo[i][j] == 0) {
						continue;
					} else {
						String cospan = "";
						String rowspan = "";
						// Span attributes appear only when a span differs from 1.
						if (colInfo[i][j] != 1) {
							cospan = "colspan='" + colInfo[i][j] + "'";
						}
						if (rowInfo[i][j] != 1) {
							rowspan = "rowSpan='" + rowInfo[i][j] + "'";
						}
						sb.append("<td id='" + TDId + "'  " + width + " "
								+ cospan + " " + rowspan + " >");
						// 判断该单元格元素是否为空
						if (StringUtils.isNotBlank(layoutInfo[i][j])
								&& !layoutInfo[i][j].equals("OCCUPY")) {
							sb.append(layoutInfo[i][j]);
						}
						sb.append("</td>");
					}

				}
				sb.append("</tr>");
			}
			sb.append("</table>");
			sb.append("</div>");
			System.out.println(sb.toString());
			out.println(sb);
			// Stores this layout's number so the next layout on the page increments it.
			pageContext.setAttribute("layoutNum", num);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	/**
	 * True when every cell is null or blank.
	 */
	private boolean isEmptyArray(String[] array) {
		for(int i=0; i<array.length; i++){
			if(StringUtils.isNotBlank(array[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * 位置是否超出
	 * 
	 * @param rowN
	 * @param colN
	 * @param rowNum
	 * @param colNum
	 * @return
	 */
	private boolean isOut(int rowN, int colN, int rowNum, int colNum) {
		// True when the 0-based cell lies beyond the last row or the last column.
		if (rowN >= rowNum || colN >= colNum) {
			return true;
		}
		return false;
	}

	/**
	 * 将元素添加到tag树上
	 */
	public StringBuffer markPostion() {
		StringBuffer inputStr = new StringBuffer();
		Tag tag = getParent();
		// Built from this layout's own rowPos, colPos and span attributes, so an enclosing tag can
		// place this layout as one of its elements.
		TagElement te = new TagElement(rowPos, colPos, rowSpan, colSpan);
		inputStr = te.addToParent(tag, inputStr);
		return inputStr;
	}

	/**
	 * @return the height
	 */
	public String getHeight() {
		return height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * @return the width
	 */
	public String getWidth() {
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * @return the splitter
	 */
	public String getSplitter() {
		return splitter;
	}

	/**
	 * @param splitter
	 *            the splitter to set
	 */
	public void setSplitter(String splitter) {
		this.splitter = splitter;
	}

	/**
	 * @return the style
	 */
	public String getStyle() {
		return style;
	}

	/**
	 * @param style
	 *            the style to set
	 */
	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * @return the rowPos
	 */
	public String getRowPos() {
		return rowPos;
	}

	/**
	 * @param rowPos
	 *            the rowPos to set
	 */
	public void setRowPos(String rowPos) {
		this.rowPos = rowPos;
	}

	/**
	 * @return the rowSpan
	 */
	public String getRowSpan() {
		return rowSpan;
	}

	/**
	 * @param rowSpan
	 *            the rowSpan to set
	 */
	public void setRowSpan(String rowSpan) {
		this.rowSpan = rowSpan;
	}

	/**
	 * @return the colPos
	 */
	public String getColPos() {
		return colPos;
	}

	/**
	 * @param colPos
	 *            the colPos to set
	 */
	public void setColPos(String colPos) {
		this.colPos = colPos;
	}

	/**
	 * @return the colSpan
	 */
	public String getColSpan() {
		return colSpan;
	}

	/**
	 * @param colSpan
	 *            the colSpan to set
	 */
	public void setColSpan(String colSpan) {
		this.colSpan = colSpan;
	}

}
