/*
 * Writes one tab page as a div. The start tag opens it with id, title, eftabSrc, eftabHeight and
 * efRemember attributes plus any non-blank etc text, and the end tag closes it, so page content
 * between them lands inside the div. Both methods also echo their markup to standard output. The
 * item does not inspect its parent tag.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringUtils;

/**
 * 功能描述:多页签控件的每个页签单元
 */
@TagInfoAnnotation(tagName="EFTabItem",desc="EFTab 中的页签单元")
public class TagEFTabItem extends TagEFWidgetBase{
	
	@TagAttrInfoAnnotation(attrDesc="标签页标题", attrPrior = "0", attrRequired = true)
	private String title = "";
	
	@TagAttrInfoAnnotation(attrDesc="")
	private String eftabSrc = "";
	
	@TagAttrInfoAnnotation(attrDesc="")
	private String eftabHeight = "";
	
	@TagAttrInfoAnnotation(attrDesc="")
	private String efRemember = "";
	
	@TagAttrInfoAnnotation(attrDesc="标签页的ID", attrPrior = "0", attrRequired = true)
	private String id = "";
	
	@Override
	public int doStartTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			// Values are inserted unchanged, so the empty defaults produce attributes such as
			// eftabSrc=''.
			out.println("<div id='" + id + "'" + "  title='" + title + "' eftabSrc='" + eftabSrc
					+ "'  eftabHeight='" + eftabHeight + "' efRemember='" + efRemember + "' " );
			// isNotBlank skips etc when it is null, empty or whitespace only.
			if(StringUtils.isNotBlank(etc))
			{
				out.println(etc.trim());
			}
			out.println(" >");
			// The console copy leaves out id and etc, so it differs from what is written to the
			// page.
			System.out.println("<div title='" + title + "'" + " eftabSrc='" + eftabSrc
					+ "'  eftabHeight='" + eftabHeight + "' efRemember='" + efRemember + "'>");
			return Tag.EVAL_PAGE;			
		} catch (Exception e) {
			// Any write failure is rethrown wrapped in JspException.
			e.printStackTrace();
			throw new JspException(e);
		}
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			out.println("</div>");
			System.out.println("</div>");
			return Tag.EVAL_PAGE;
		} catch (Exception e) {
			e.printStackTrace();
			throw new JspException(e);
		}
	}

	public String getEfRemember() {
		return efRemember;
	}

	public void setEfRemember(String efRemember) {
		this.efRemember = efRemember;
	}

	public String getEftabHeight() {
		return eftabHeight;
	}

	public void setEftabHeight(String eftabHeight) {
		this.eftabHeight = eftabHeight;
	}

	public String getEftabSrc() {
		return eftabSrc;
	}

	public void setEftabSrc(String eftabSrc) {
		this.eftabSrc = eftabSrc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
