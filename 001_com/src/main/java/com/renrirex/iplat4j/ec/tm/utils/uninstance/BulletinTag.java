/*
 * A JSP body tag that renders a bulletin block. doStartTag buffers the body, and doEndTag reads
 * the nodeId and nodeType request parameters. It packs the tag attributes and the body text into
 * an ECTM04, hands them to the Spring bean TemplateUnit6 and prints the markup it returns. The
 * container must set the attributes before doEndTag runs.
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
 * 公告 标签类 
 *
 */
public class BulletinTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 一面显示的行数
	 */
	private String rowNum = null;
	/**
	 * 一行显示的字数
	 */
	private String titleWordNum = null;
	/**
	 * 更多的样式
	 */
	private String moreStyle = null;
	
	
	private String dateFormat = null;

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public int doStartTag() throws JspException {
		// Buffering the body is what lets doEndTag read it later through getBodyContent.
		return EVAL_BODY_BUFFERED;
	}
	
	public int doEndTag() throws JspException {
		

		HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();
		String nodeId = request.getParameter("nodeId");
		String nodeType = request.getParameter("nodeType");
		
		// This reads the buffered body as the style string; a tag with no body gives an empty style.
		String styleString = this.getBodyContent() == null ? "" : this.getBodyContent().getString();
		//设定好属性
		ECTM04 ectm04 = new ECTM04();
		// Row and word counts fall back to 20 when unset. A non-numeric attribute makes
		// Integer.valueOf throw NumberFormatException, so rowNum="10" gives 10 rows, while "ten"
		// ends the tag with an exception.
		ectm04.setTitleLinkDisplayRows(Integer.valueOf(this.getRowNum()).intValue());
		ectm04.setTitleLinkDisplayWords(Integer.valueOf(this.getTitleWordNum()).intValue());
		ectm04.setTitleLinkMoreString(moreStyle);
		ectm04.setStyleFromTag(styleString);
		ectm04.setImgWidth(this.getDateFormat());

		TemplateUnit tUnit = (TemplateUnit) SpringApplicationContext.getBean("TemplateUnit6");
		String resultString = tUnit.createUnit(ectm04, nodeId, nodeType);
		
		JspWriter writer = pageContext.getOut();
		try {
			writer.print(resultString);
		} catch (IOException e) {
			// A failed write is only printed, and the tag still returns EVAL_PAGE so the rest of
			// the page renders.
			e.printStackTrace();
		}		
		return EVAL_PAGE;
	}

	public String getMoreStyle() {
		return moreStyle;
	}

	public void setMoreStyle(String moreStyle) {
		this.moreStyle = moreStyle;
	}

	public String getRowNum() {
		return rowNum == null ? "20" : rowNum;
	}

	public void setRowNum(String rowNum) {
		this.rowNum = rowNum;
	}

	public String getTitleWordNum() {
		return titleWordNum == null ? "20" : titleWordNum;
	}

	public void setTitleWordNum(String titleWordNum) {
		this.titleWordNum = titleWordNum;
	}
}
