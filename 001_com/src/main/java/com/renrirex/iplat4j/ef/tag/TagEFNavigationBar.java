/*
 * Emits an inline script that creates a JavaScript efNavBar for navBarId and wires its first,
 * previous, next and last actions to callbacks the page must define. Each callback name is
 * navBarId plus a fixed suffix. For navBarId "nb" these are nb_first_onclick, nb_previous_onclick,
 * nb_next_onclick and nb_last_onclick, which must exist when the script runs. The bar object is
 * kept in a global variable named by getParamName, and paint then draws it.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;

/**
 * 分页导航条.
 * 
 */
@TagInfoAnnotation(tagName = "EFNavigationBar", desc = "")
public class TagEFNavigationBar extends TagEFWidgetBase {

	private static final long serialVersionUID = 5735924003985069325L;

	/**
	 * 日志
	 */
	private static final Logger LOGGER = Logger.getLogger(TagEFNavigationBar.class);
	private static final String DEFAULT_FIRST_SUFFIX = "_first_onclick";
	private static final String DEFAULT_PREVIOUS_SUFFIX = "_previous_onclick";
	private static final String DEFAULT_NEXT_SUFFIX = "_next_onclick";
	private static final String DEFAULT_LAST_SUFFIX = "_last_onclick";

	/**
	 * 导航条ID
	 */
	@TagAttrInfoAnnotation(attrDesc = "导航条ID", attrPrior = "0", attrRequired = true)
	private String navBarId;

	@Override
	public int doEndTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			out.println("<script type=\"text/javascript\">");
			String param = getParamName();

			// 定义 导航条对象
			out.println("var " + param + " = new efNavBar( \"" + navBarId + "\" );");

			/******** 定义导航回调方法 *********/
			out.println(param + ".setGoFirst( " + navBarId + DEFAULT_FIRST_SUFFIX + " );");
			out.println(param + ".setGoPrevious( " + navBarId + DEFAULT_PREVIOUS_SUFFIX + " );");
			out.println(param + ".setGoNext( " + navBarId + DEFAULT_NEXT_SUFFIX + " );");
			out.println(param + ".setGoLast( " + navBarId + DEFAULT_LAST_SUFFIX + ");");
			// 渲染到 屏幕
			out.println(param + ".paint();");

			out.println("</script>");
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	/**
	 * 获取 导航条对象名称
	 */
	private String getParamName() {
		// For navBarId "nb" this gives "__nav_bar_nb", and a null navBarId gives "__nav_bar_null".
		StringBuilder sb = new StringBuilder("__nav_bar_").append(navBarId);
		return sb.toString();
	}

	public String getNavBarId() {
		return navBarId;
	}

	public void setNavBarId(String navBarId) {
		this.navBarId = navBarId;
	}

}
