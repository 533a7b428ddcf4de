/*
 * A JSP body tag that renders a visit counter. It buffers its body but does not read it, and
 * passes the request context path in an ECTM04 to the Spring bean TemplateUnit12 along with the
 * nodeId and nodeType parameters. It then prints the markup that comes back.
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
 * 访问计数 标签类 
 *
 */
public class VisitedCountTag extends BodyTagSupport {

	public int doStartTag() throws JspException {
		return EVAL_BODY_BUFFERED;
	}
	
	public int doEndTag() throws JspException {
		

		HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();
		String nodeId = request.getParameter("nodeId");
		String nodeType = request.getParameter("nodeType");
		
		//设定好属性
		ECTM04 ectm04 = new ECTM04();
		// The context path, such as "/app", travels in the articleLikeStatus field of the ECTM04
		// passed to createUnit.
		String articleLikeStatus=request.getContextPath();
		ectm04.setArticleLikeStatus(articleLikeStatus);

		TemplateUnit tUnit = (TemplateUnit) SpringApplicationContext.getBean("TemplateUnit12");
		String resultString = tUnit.createUnit(ectm04, nodeId, nodeType);

		JspWriter writer = pageContext.getOut();
		try {
			writer.print(resultString);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return EVAL_PAGE;
	}
}
