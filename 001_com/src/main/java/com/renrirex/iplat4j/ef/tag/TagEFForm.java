/*
 * Renders an HTML form from a JSP tag. doStartTag writes the opening form markup from the tag
 * attributes and doEndTag writes the closing tag, so page content between them ends up inside the
 * form. When includeDefault is "true", a head JSP from /EF/Form is included right after the
 * opening tag and a tail JSP right before the closing one. With tag version "2.0", doEndTag also
 * renders a TagEFRegion inside the form.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFMarkupBase;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFWidget;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * 表单标签
 *
 */
@TagInfoAnnotation(tagName = "EFForm", desc = "表单")
public class TagEFForm extends TagEFMarkupBase implements ITagEFWidget
{
	private static final long serialVersionUID = -6295158323562192284L;

	/**
	 * 其它的html属性、事件
	 */
	@TagAttrInfoAnnotation(attrDesc = "其它的html属性、事件")
	private String etc = null;

	/**
	 * 表单id
	 */
	@TagAttrInfoAnnotation(attrDesc = "表单ID",attrPrior="0",attrRequired = true)
	private String formId = null;

	private String name = null;
	
	private String style = null;

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Fallback value for the form's id attribute, used by getFormId when formId is null.
	 */
	private String id = null;

	/**
	 * 方式
	 */
	@TagAttrInfoAnnotation(attrDesc = "设置")
	private String method = "POST";
	
	/**
	 * 回调函数
	 */
	@TagAttrInfoAnnotation(attrDesc = "回调函数")
	private String action = null;

	

	/**
	 * @return 回调函数
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @param action 回调函数
	 */
	public void setAction(String action) {
		this.action = action;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * 其它的html属性、事件
	 * 
	 * @return String 其它的html属性、事件
	 */
	public String getEtc() {
		return etc;
	}

	/**
	 * 其它的html属性、事件
	 * 
	 * @param etc
	 *            其它的html属性、事件
	 */
	public void setEtc(String etc) {
		this.etc = etc;
	}

	/**
	 * 标签开始处理方法
	 */
	public int doStartTag() throws JspException 
	{
		
		// With no action attribute the form posts to DispatchAction.do under the request's context
		// path; for example, context path /app gives /app/DispatchAction.do. The result is stored
		// in the action field itself.
		if(action == null)
		{
			action = ((HttpServletRequest) this.pageContext.getRequest()).getContextPath()+"/DispatchAction.do";
		}

		JspWriter out = pageContext.getOut();

		StringBuffer inputStr = new StringBuffer();
		inputStr.append("<form ");
		// The id, method, action and name attributes are each written in double quotes on every
		// call; method defaults to POST.
		inputStr.append(" id=\"" + this.getFormId() + "\" ");
		inputStr.append(" method=\"" + this.method + "\" ");
		inputStr.append(" action=\"" + this.action + "\" ");
		inputStr.append(" name=\"" + this.name + "\" ");
		// The style attribute is written only when one was given.
		if(style != null)
		  inputStr.append(" style=\"" + this.style + "\" ");
		// The etc text is appended after trimming, without quoting or a leading space, so it must
		// already be attribute syntax such as onsubmit="return check()".
		if (this.etc != null) {
			inputStr.append(this.etc.trim());
		}
	    inputStr.append("> ");

		// A write failure is only printed, not rethrown, so rendering carries on.
		try {
			out.println(inputStr);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(this.includeDefault != null && this.includeDefault.equalsIgnoreCase("true"))
        {
            HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
            HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
            try {
                // Flushing first sends the already buffered opening form markup to the response,
                // so the included head JSP's output follows it and stays inside the form.
                out.flush();
                RequestDispatcher rd = request.getRequestDispatcher("/EF/Form/iplat.ef.head.jsp");
                rd.include(request, response);
            } catch (ServletException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }		
        }

		return EVAL_PAGE;
	}

	public int doEndTag() throws JspException
	{
		JspWriter out = pageContext.getOut();
		
		try 
		{
            // For version "2.0" only, a TagEFRegion set to version 1.0 runs its whole start/end
            // cycle on this page context, so its output lands inside the form before the tail
            // include.
            if (this.getTagVersion().equals("2.0")) {
                TagEFRegion tagRegion = new TagEFRegion();
                tagRegion.setPageContext(this.pageContext);
                tagRegion.setVersion("1.0");
                tagRegion.doStartTag();
                tagRegion.doEndTag();
            }
    
            if(this.includeDefault != null && this.includeDefault.equalsIgnoreCase("true"))
            {
                HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
                HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
                try {
                    // Flushed for the same reason as in doStartTag: the tail JSP's output must
                    // come after what this page has already buffered.
                    out.flush();
                    RequestDispatcher rd = request.getRequestDispatcher("/EF/Form/iplat.ef.tail.jsp");
                    rd.include(request, response);
                } catch (ServletException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }		
            }
			// The closing tag is written last, after the region and the tail, so both stay within
			// the form.
			out.println("</form>");
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		return EVAL_PAGE;
	}

	/**
	 * Returns formId when set, otherwise id; the result is null if neither attribute was given.
	 */
	public String getFormId() {
		if(formId!=null)
			return formId;
		else
			return this.id;
		
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	

}
