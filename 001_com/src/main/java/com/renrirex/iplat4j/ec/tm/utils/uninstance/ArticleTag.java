/*
 * Renders an article block in a JSP page. The buffered tag body becomes the style of an ECTM04,
 * along with the two attributes and the request's publishArticle parameter. The TemplateUnit5 bean
 * then builds HTML for the node named by the request's nodeId and nodeType parameters, and that
 * HTML is printed in place of the tag.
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
 * 文章标签
 */
public class ArticleTag extends BodyTagSupport {
    private static final long serialVersionUID = 1L;

    @Override
    public int doStartTag() throws JspException {
        // Buffering the body is what lets doEndTag read it through getBodyContent, which is null
        // when the tag has no body.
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
		// trunPageStyle travels in the title link style field and dateFormat in the image width
		// field.
		ectm04.setTitlelinkstyle(this.getTrunPageStyle());
		ectm04.setImgWidth(this.getDateFormat());
		ectm04.setLimit(request.getParameter("publishArticle"));

		TemplateUnit tUnit = (TemplateUnit)SpringApplicationContext.getBean("TemplateUnit5");
		String resultString = tUnit.createUnit(ectm04, nodeId, nodeType);
        JspWriter writer = this.pageContext.getOut();
        try {
			// A write failure is only printed to the error stream, and EVAL_PAGE still lets the
			// rest of the page render.
			writer.print(resultString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return EVAL_PAGE;
    }

	private String trunPageStyle = null;
	private String dateFormat = null;
	public String getTrunPageStyle() {
		return trunPageStyle;
	}
	public void setTrunPageStyle(String trunPageStyle) {
		this.trunPageStyle = trunPageStyle;
	}
	public String getDateFormat() {
		return dateFormat;
	}
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
}
