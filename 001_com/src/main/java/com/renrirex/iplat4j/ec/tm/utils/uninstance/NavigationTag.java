/*
 * Renders a navigation bar. The buffered tag body becomes the style of an ECTM04, and the
 * request's parentId parameter is stored as its current page. The TemplateUnit4 bean builds HTML
 * for the node named by the nodeId and nodeType parameters, and that HTML is printed in place of
 * the tag. The tag takes no attributes of its own.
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
 * 导航条标签
 */
public class NavigationTag extends BodyTagSupport {
    private static final long serialVersionUID = 1L;

    @Override
    public int doStartTag() throws JspException {
        return EVAL_BODY_BUFFERED;
    }

    @Override
    public int doEndTag() throws JspException {
        HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
        String nodeId = request.getParameter("nodeId");
		String nodeType = request.getParameter("nodeType");

		//取标签中的样式
		String styleString = this.getBodyContent() == null ? "" : this.getBodyContent().getString();
		ECTM04 ectm04 = new ECTM04();
		ectm04.setStyleFromTag(styleString);
		// parentId comes straight from the request, so it is null when the URL does not carry it.
		ectm04.setCurrentPage(request.getParameter("parentId"));

		TemplateUnit tUnit = (TemplateUnit)SpringApplicationContext.getBean("TemplateUnit4");
		String resultString = tUnit.createUnit(ectm04, nodeId, nodeType);
        JspWriter writer = this.pageContext.getOut();
        try {
			writer.print(resultString);
        } catch (IOException e) {
            // Output errors are only printed, and EVAL_PAGE keeps the page rendering.
            e.printStackTrace();
        }
        return EVAL_PAGE;
    }
}
