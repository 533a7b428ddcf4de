/*
 * Opens a positioned panel. The start tag writes whatever markup markPostion() builds and lets the
 * body render in place. The end tag writes nothing and continues the page.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFLocatorBase;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

@TagInfoAnnotation(tagName="EFPanel",desc="")
public class TagEFPanel extends TagEFLocatorBase{

	private static final long serialVersionUID = -2499809597156849350L;

	@Override
	public int doStartTag() throws JspException {
		JspWriter out = this.pageContext.getOut() ;
		StringBuffer inputStr = new StringBuffer();
		
		inputStr = markPostion() ;
	    
		try {
			out.print(inputStr);
		} catch (IOException e) {
			// Write failures are only printed; the body is still included.
			e.printStackTrace();
		}
		
		return EVAL_BODY_INCLUDE ;
	}
	
	@Override
	public int doEndTag() throws JspException {
		return EVAL_PAGE; 
	}
	
}
