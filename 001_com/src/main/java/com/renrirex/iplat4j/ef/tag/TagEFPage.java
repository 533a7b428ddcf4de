/*
 * JSP tag that wraps a page in an HTML5 document shell. The start tag stores the configured
 * version in page scope under "contextVersion" and writes the doctype and the opening html
 * element. The body is evaluated in place, and the end tag writes the closing html element.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFMarkupBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

@TagInfoAnnotation(tagName="EFPage",desc="")
public class TagEFPage extends TagEFMarkupBase {

	/**
	 * Defaults to 2.0 when the attribute is omitted; whatever string is set is stored unchanged in
	 * page scope by doStartTag.
	 */
	@TagAttrInfoAnnotation(attrDesc="版本")
	private String version = "2.0";

	public void setVersion(String version) {
		this.version = version;
	}
	
	@Override
	public int doStartTag() throws JspException {
		JspWriter out = this.pageContext.getOut();
		pageContext.setAttribute("contextVersion", this.version);
		
		try {
			out.print("<!DOCTYPE html>") ;
			out.print("<html>") ;
		} catch (IOException e) {
			// Write failures are only printed to standard error, so the tag still returns normally
			// and rendering goes on.
			e.printStackTrace();
		}
		return EVAL_BODY_INCLUDE ;
	}
	
	@Override
	public int doEndTag() throws JspException {
		JspWriter out = this.pageContext.getOut();
		
		try {
			out.print("</html>") ;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return EVAL_BODY_INCLUDE ;
	} 
	
}
