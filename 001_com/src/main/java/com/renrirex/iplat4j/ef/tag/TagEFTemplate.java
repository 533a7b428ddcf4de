/*
 * Finds a TreeTemplate for a JSP page and hands it to a TagEFTemplateHolder kept in request scope
 * under "IPLAT4J_TEMPLATE_CONTAINER". doStartTag picks one source by priority: the efAttr entry of
 * the "ei" EiInfo form bean, then a named attribute searched through the page, request, session
 * and application scopes, then a Spring bean, and otherwise a new template. Only the new template
 * is published as request attribute "IPLAT4J_TEMPLATE" and the body evaluated. doEndTag always
 * removes that attribute and adds any non-null template to the container, so the container must be
 * in request scope by then.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplate;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.struts.taglib.TagUtils;

@TagInfoAnnotation(tagName = "EFTemplate", desc = "")
public class TagEFTemplate extends TagEFWidgetBase {

	@TagAttrInfoAnnotation(attrDesc = "标识ID", attrPrior = "0", attrRequired = true)
	private String id;
	@TagAttrInfoAnnotation(attrDesc = "")
	private String ref;
	@TagAttrInfoAnnotation(attrDesc = "")
	private String bean;
	@TagAttrInfoAnnotation(attrDesc = "")
	private String efAttr;

	/**
	 * The template resolved in doStartTag and consumed in doEndTag; it stays null when a lookup
	 * finds no TreeTemplate.
	 */
	private TreeTemplate template;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getBean() {
		return bean;
	}

	public void setBean(String bean) {
		this.bean = bean;
	}

	public String getEfAttr() {
		return efAttr;
	}

	public void setEfAttr(String efAttr) {
		this.efAttr = efAttr;
	}

	/**
	 * Returns the first value under the name that is a TreeTemplate; a value of another type in
	 * one scope does not stop the search of later scopes.
	 */
	private TreeTemplate getTemplateReference(PageContext pc, String ref)
            {
		Object reference = pc.getAttribute(ref);
		if (reference instanceof TreeTemplate) {
			return (TreeTemplate) reference;
		}
		HttpServletRequest hRequest = (HttpServletRequest) pc.getRequest();
		reference = hRequest.getAttribute(ref);
		if (reference instanceof TreeTemplate) {
			return (TreeTemplate) reference;
		}
		// getSession(false) keeps the lookup from creating a session that does not yet exist.
		HttpSession session = hRequest.getSession(false);
		if (session != null) {
			reference = hRequest.getSession().getAttribute(ref);
			if (reference instanceof TreeTemplate) {
				return (TreeTemplate) reference;
			}
		}
		reference = pageContext.getServletContext().getAttribute(ref);
		if (reference instanceof TreeTemplate) {
			return (TreeTemplate) reference;
		}
		return null;
	}

	private TreeTemplate getTemplateInEFForm(PageContext pc, String efAttr) throws JspException {
		// The Struts lookup finds the "ei" bean in whichever scope holds it; only a TreeTemplate
		// stored under efAttr is returned.
		EiInfo formBean = (EiInfo) TagUtils.getInstance().lookup(pageContext, "ei", null, null);
		Object reference = formBean.get(efAttr);
		if (reference instanceof TreeTemplate) {
			return (TreeTemplate) reference;
		}
		return null;
	}

	@Override
	public int doStartTag() throws JspException {
		// The first non-null attribute wins, so efAttr outranks ref, and ref outranks bean; these
		// three paths skip the body.
		if (efAttr != null) {
			template = getTemplateInEFForm(pageContext, efAttr);
			return SKIP_BODY;
		} else if (ref != null) {
			template = getTemplateReference(pageContext, ref);
			return SKIP_BODY;
		} else if (bean != null) {
			// A bean of another type throws ClassCastException here.
			template = (TreeTemplate) (SpringApplicationContext.getBean(bean));
			return SKIP_BODY;
		} else {
				template = TreeTemplateUtils.newTreeTemplate();		
				// Request scope lets the body reach the new template; doEndTag removes it again.
				pageContext.setAttribute("IPLAT4J_TEMPLATE", template, PageContext.REQUEST_SCOPE);
			return EVAL_BODY_INCLUDE;
		}
	}

	@Override
	public int doEndTag() throws JspException {
		pageContext.removeAttribute("IPLAT4J_TEMPLATE", PageContext.REQUEST_SCOPE);
		if (template != null) {
			getParamContainer().addTemplate(template);
		}
		return EVAL_PAGE;
	}

	protected TagEFTemplateHolder getParamContainer() {
		return 
				(TagEFTemplateHolder) pageContext.getAttribute("IPLAT4J_TEMPLATE_CONTAINER", PageContext.REQUEST_SCOPE);
	}
}
