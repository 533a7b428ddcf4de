/*
 * JSP tag that wraps page content in a body element. The start tag writes the opening element with
 * the class and, when set, the style and onload values as given; the end tag writes the closing
 * element.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFMarkupBase;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

@TagInfoAnnotation(tagName = "EFBody", desc = "")
public class TagEFBody extends TagEFMarkupBase {
	private static final long serialVersionUID = 1L;
	/**
	 * The default is empty, so the class attribute is always written, as class="" when unset;
	 * style and onload are written only when non-null.
	 */
	private String bodyClass = "";
	private String style = null;
    private String onload = null;
    
	public String getOnload() {
		return onload;
	}

	public void setOnload(String onload) {
		this.onload = onload;
	}

	@Override
	public int doStartTag() throws JspException {

		JspWriter out = pageContext.getOut();
		StringBuffer inputStr = new StringBuffer();
		inputStr.append("<body "); 
		inputStr.append(" class=\"" + bodyClass + "\" ");
		if(style != null){
			inputStr.append(" style=\"" + style + "\" ");
		}
		if(onload != null){
			inputStr.append(" onload=\"" + onload + "\" ");
		}
		inputStr.append("> ");

		// A failed write is printed to standard error and the tag carries on.
		try {
			out.println(inputStr);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return EVAL_PAGE;
	}

	@Override
	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			out.println("</body>");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// EVAL_PAGE lets the rest of the page be processed after the closing element.
		return EVAL_PAGE;
	}

	public String getBodyClass() {
		return bodyClass;
	}

	public void setBodyClass(String bodyClass) {
		this.bodyClass = bodyClass;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

}
