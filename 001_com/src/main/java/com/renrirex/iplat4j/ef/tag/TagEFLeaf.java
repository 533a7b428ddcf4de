/*
 * Adds a leaf to a tree template being built in request scope. The current container is read from
 * the "IPLAT4J_TEMPLATE" request attribute: the leaf goes in at top level when that container is a
 * TreeTemplate, otherwise under it as a TreeTemplateNode. The new leaf is published as
 * "IPLAT4J_PROPERTY_HOLDER" while the body runs, and doEndTag removes it.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplate;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateLeaf;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateNode;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

@TagInfoAnnotation(tagName="EFLeaf",desc="叶子节点")
public class TagEFLeaf extends TagEFTemplateItem {

	@TagAttrInfoAnnotation(attrDesc="url")
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int doStartTag() throws JspException {
		Object parent = pageContext.getAttribute("IPLAT4J_TEMPLATE",PageContext.REQUEST_SCOPE);
		
		TreeTemplateLeaf  leaf = null;
		if(parent instanceof TreeTemplate){
			TreeTemplate template = (TreeTemplate) parent;
			leaf = template.addTopLeaf(label, text);
			
		}else{
			TreeTemplateNode parentNode = (TreeTemplateNode) parent;
			leaf = parentNode.addSubLeaf(label, text);
		}
		// label and text come from TagEFTemplateItem; the url is set afterwards on the created
		// leaf.
		leaf.setLinkURL(url);
		
		pageContext.setAttribute("IPLAT4J_PROPERTY_HOLDER", leaf, PageContext.REQUEST_SCOPE);
		
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException { 
		pageContext.removeAttribute("IPLAT4J_PROPERTY_HOLDER", PageContext.REQUEST_SCOPE);
		return EVAL_PAGE;
	}

}
