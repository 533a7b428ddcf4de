/*
 * Builds a tree template while the page is evaluated, attaching each node either as a top node of
 * a TreeTemplate or as a sub node of the enclosing node. Both the template and the enclosing node
 * are found under the IPLAT4J_TEMPLATE attribute in scope 2. While the tag body runs, the new node
 * replaces that attribute, so nested tags attach beneath it, and doEndTag then restores the
 * previous value.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplate;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateNode;

import javax.servlet.jsp.JspException;

/**
 * 该TAG 用于定义非叶子节点信息 .
 */
@TagInfoAnnotation(tagName = "EFNode", desc = "定义非叶子节点")
public class TagEFNode extends TagEFTemplateItem {
  /**
   * Holds the template or node that was current before this tag, so doEndTag can put it back.
   */
  private Object parent = null;

  public int doStartTag() throws JspException {
    parent = pageContext.getAttribute("IPLAT4J_TEMPLATE", 2);
    TreeTemplateNode node = null;
    if ((parent instanceof TreeTemplate)) {
      TreeTemplate template = (TreeTemplate) parent;
      node = template.addTopNode(label, text);
    } else {
      // Any other value is cast to TreeTemplateNode: another type throws ClassCastException, and
      // null throws NullPointerException at addSubNode.
      TreeTemplateNode parentNode = (TreeTemplateNode) parent;
      node = parentNode.addSubNode(label, text);
    }
    pageContext.setAttribute("IPLAT4J_TEMPLATE", node, 2);
    pageContext.setAttribute("IPLAT4J_PROPERTY_HOLDER", node, 2);

    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException {
    // The property holder is removed rather than restored to the enclosing node.
    pageContext.removeAttribute("IPLAT4J_PROPERTY_HOLDER", 2);
    pageContext.setAttribute("IPLAT4J_TEMPLATE", parent, 2);
    return EVAL_PAGE;
  }
}
