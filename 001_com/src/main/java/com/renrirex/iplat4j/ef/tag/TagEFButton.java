/*
 * JSP tag that, at its end tag, writes one button element and a script that wires its click to
 * efbutton.onClickButton. The element id is button_ plus ename and the label is cname, so ename
 * save gives id button_save and a page variable of the same name. The script runs on document
 * ready and returns false from the jQuery handler, which stops the default action and bubbling, so
 * even a submit type does not submit a form.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;

@TagInfoAnnotation(desc = "按钮控件")
public class TagEFButton extends TagEFWidgetBase {

	private static final long serialVersionUID = 5735924003985069325L;

	private static final Logger LOGGER = Logger.getLogger(TagEFButton.class);

	@TagAttrInfoAnnotation(attrDesc = "按钮英文名", attrPrior = "0", attrRequired = true)
	private String ename;
	@TagAttrInfoAnnotation(attrDesc = "按钮中文描述", attrPrior = "0", attrRequired = true)
	private String cname;
	private String imageName;
	/**
	 * Defaults to button; setType(null) removes the type attribute from the output.
	 */
	@TagAttrInfoAnnotation(attrDesc = "按钮类型,相当于HTML的button中的type属性，一般包括button,reset,submit等", attrPrior = "0", attrDefault = "button",attrRequired = true,attrValList= {"button","reset","submit"})
	private String type = "button";

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 返回当前按钮类型，参数不被使用
	 */
	public String getType(String type) {
		return this.type;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append("<button");
			// ename and cname are inserted as given, so a null value is written as the text null.
			buffer.append(" id=\"button_").append(ename).append("\" ");
			buffer.append(" cname=\"").append(cname).append("\" ");
			if (type != null) {
				buffer.append(" type=\"").append(type).append("\" ");
			}
			// 设置其他的html事件
			if (etc != null) {
				buffer.append(etc.trim());
			}
			buffer.append(" class = 'tagEFButtonClass'>");
			buffer.append(cname).append("</button>");

			JspWriter out = pageContext.getOut();
			out.print(buffer.toString());
			
			// btnId repeats the id written above, so the script variable and the element id match.
			String btnId = new StringBuilder("button_").append(ename).toString();
			out.println();
	        out.println("<script type=\"text/javascript\">");
	        out.println("$(document).ready(function(){");
	        out.println(new StringBuilder("var ").append(btnId).append(" = $('#button_").append(ename).append("');").toString());
	        out.println(new StringBuilder(btnId).append(".click(function() {").toString());
	        // ename and cname are passed inside single quotes, so the handler receives both as
	        // strings.
	        out.println(new StringBuilder("efbutton.onClickButton( '").append(ename).append("','").append(cname).append("');").toString());
	        out.println("return false;});");
	        out.println("});");
	        out.println("</script>");

		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new JspException(e);
		}
		return SKIP_BODY;
	}
}
