/*
 * Renders a list of column links. doEndTag turns the tag's string attributes into display settings
 * on an ECTM04, using getter defaults for unset ones. It adds the buffered body as style and
 * passes the object, with the request's nodeId and nodeType, to the TemplateUnit2 bean, whose HTML
 * is written to the page. The attributes name the column the links come from, while the request
 * parameters name the page's current node.
 */
package com.renrirex.iplat4j.ec.tm.utils.uninstance;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ec.tm.TemplateUnit;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 栏目链接标签
 */
public class ColumnLinkTag extends BodyTagSupport {
    private static final long serialVersionUID = 1L;

    @Override
    public int doStartTag() throws JspException {
        return EVAL_BODY_BUFFERED;
    }

    @Override
    public int doEndTag() throws JspException {
        HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
        String preNodeId = request.getParameter("nodeId");
		String preNodeType = request.getParameter("nodeType");
		//取标签中的样式
		String styleString = this.getBodyContent() == null ? "" : this.getBodyContent().getString();

		ECTM04 ectm04 = new ECTM04();
		// Rows, columns and words are parsed with Integer.valueOf, and unset ones become 20, 1 and
		// 20 through the getters. A non-numeric value such as rowNum="ten" throws
		// NumberFormatException before anything is printed.
		ectm04.setColumnLinkDisplayRows(Integer.valueOf(getRowNum()).intValue());
		ectm04.setColumnLinkDisplayCols(Integer.valueOf(getColNum()).intValue());
		ectm04.setColumnLinkDisplayWords(Integer.valueOf(getTitleWordNum()).intValue());
		ectm04.setColumnLinkContentSourceMod(this.getSourceMode());
		// The source column is encoded as type@id: with nodeType unset and nodeId 7 this gives
		// "c@7", and with nodeId unset it gives "c@null".
		ectm04.setColumnLinkSpecColumn(this.getNodeType()+"@"+this.getNodeId());
		ectm04.setColumnLinkPrefixString(this.getColumnPrefix());
		ectm04.setColumnLinkPostfixString(this.getColumnPostfix());
		ectm04.setStyleFromTag(styleString);
		// noLayout is carried in the image height field and useCurNodeStyle in the image width
		// field.
		ectm04.setImgHeight(this.getNoLayout());
		ectm04.setImgWidth(this.getUseCurNodeStyle());

		TemplateUnit tUnit = (TemplateUnit)SpringApplicationContext.getBean("TemplateUnit2");
		String resultString = tUnit.createUnit(ectm04, preNodeId, preNodeType);
        JspWriter writer = this.pageContext.getOut();
        try {
			// If printing fails the error is only logged to the error stream, and the page
			// continues.
			writer.print(resultString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return EVAL_PAGE;
    }
	private String sourceMode = null;
	private String nodeId = null;
	private String nodeType = null;
	private String rowNum = null;
	private String colNum = null;
	private String titleWordNum = null;
	private String columnPrefix = null;
	private String columnPostfix = null;
	private String noLayout = null;
	private String useCurNodeStyle = null;

	/**
	 * Getters with a fallback return a fixed default for an unset attribute, so doEndTag never
	 * hands null to Integer.valueOf for these numbers.
	 */
	public String getColNum() {
		return this.colNum==null ? "1" : this.colNum;
	}
	public void setColNum(String colNum) {
		this.colNum = colNum;
	}
	public String getNodeId() {
		return nodeId;
	}
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	public String getNodeType() {
		return this.nodeType==null ? "c" : this.nodeType;
	}
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	public String getColumnPostfix() {
		return columnPostfix;
	}
	public void setColumnPostfix(String columnPostfix) {
		this.columnPostfix = columnPostfix;
	}
	public String getColumnPrefix() {
		return columnPrefix;
	}
	public void setColumnPrefix(String columnPrefix) {
		this.columnPrefix = columnPrefix;
	}
	public String getRowNum() {
		return this.rowNum==null ? "20" : this.rowNum;
	}
	public void setRowNum(String rowNum) {
		this.rowNum = rowNum;
	}

	public String getSourceMode() {
		return this.sourceMode==null ? "1" : this.sourceMode;
	}
	public void setSourceMode(String sourceMode) {
		this.sourceMode = sourceMode;
	}
	public String getTitleWordNum() {
		return this.titleWordNum==null ? "20" : this.titleWordNum;
	}
	public void setTitleWordNum(String titleWordNum) {
		this.titleWordNum = titleWordNum;
	}
	public String getNoLayout() {
		return noLayout;
	}
	public void setNoLayout(String noLayout) {
		this.noLayout = noLayout;
	}
	public String getUseCurNodeStyle() {
		return useCurNodeStyle;
	}
	public void setUseCurNodeStyle(String useCurNodeStyle) {
		this.useCurNodeStyle = useCurNodeStyle;
	}
}
