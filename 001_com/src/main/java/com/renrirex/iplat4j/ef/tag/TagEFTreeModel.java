/*
 * A JSP tag that collects tree templates from its body and renders them as a client-side tree
 * model. doStartTag clears earlier templates and puts this tag into request scope under
 * "IPLAT4J_TEMPLATE_CONTAINER" while the body is included. doEndTag removes that attribute and
 * merges every collected template into a new tree named by id. It then serializes the tree to XML
 * and writes a script assigning a JavaScript variable named by id to a new xmlTreeModel built from
 * that XML.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.base.utils.JdomUtils;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplate;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateUtils;
import com.renrirex.iplat4j.ef.ui.tree.Tree;
import com.renrirex.iplat4j.ef.ui.tree.TreeImpl;
import com.renrirex.iplat4j.ef.ui.tree.TreeModel;
import com.renrirex.iplat4j.ef.ui.tree.TreeNode;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.jdom.Element;

@TagInfoAnnotation(tagName = "EFTreeModel", desc = "")
public class TagEFTreeModel extends TagEFTemplateHolder {

    @TagAttrInfoAnnotation(attrDesc = "标识ID", attrPrior = "0",
            attrRequired = true)
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int doStartTag() throws JspException {
         // Dropping templates held from an earlier use of this instance keeps them out of this
         // tree.
         this.clearAllTemplates();
        pageContext.setAttribute( "IPLAT4J_TEMPLATE_CONTAINER", this, PageContext.REQUEST_SCOPE );
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {

        try {
            // Removed at the end so the container is published only while this tag's body is
            // evaluated.
            pageContext.removeAttribute( "IPLAT4J_TEMPLATE_CONTAINER", PageContext.REQUEST_SCOPE );
            final JspWriter out = pageContext.getOut();
            Tree tree = this.createTreeFromTemplates();
            String src = StringEscapeUtils.escapeJavaScript(this.loadTreeXml(tree));
            out.println("<script>");
            // The XML is placed inside a single-quoted JS string, so it is escaped for JavaScript
            // first.
            out.println("var " + id + " = new xmlTreeModel( '" + src + "' );");
            out.println("</script>");

            return EVAL_PAGE;
        } catch (IOException e) {
            throw new JspException( e );
        }

    }

    protected Tree createTreeFromTemplates()
    {
         // The tree's id and label are both the tag id.
         Tree tree = new TreeImpl( id, id );
         List templates = this.getAllTemplate();
         // Templates are merged one by one in the order getAllTemplate returns them.
         for( int i = 0; i < templates.size(); i++ )
         {
              TreeTemplate template = ( TreeTemplate )templates.get( i );
              TreeTemplateUtils.merge( tree, template );
         }

         return tree;
    }

    /**
     * 将Tree对象通过JDOM解析之后返回字符串
     */
    @SuppressWarnings("unchecked")
    private String loadTreeXml(Tree lt) {
        Element treeRoot = new Element("tree");
        TreeNode[] children = lt.getSubNodes();
        for(int i = 0 ; i < children.length ; i++ ){
            TreeNode child = children[i];
            Element elem = getElement(child);
            treeRoot.addContent(elem);
        }    
        String xmlStr = JdomUtils.elementToString(treeRoot, "UTF-8");
        // CRLF pairs are removed so the XML fits inside a single-line JavaScript string literal.
        return StringUtils.replace(xmlStr, "\r\n", "");
    }
    
    @SuppressWarnings("unchecked")
    private Element getElement(TreeNode node) {
        // Every node becomes an element named "tree", the same name as the root, so only nesting
        // shows the hierarchy.
        Element elem = new Element("tree");
        elem.setAttribute("label", node.getLabel());
        elem.setAttribute("text", node.getText());
        elem.setAttribute("leaf", node.isLeaf() ? "1" : "0");
        
        String[] features = node.getAllFeatures();
        for (int j = 0; j < features.length; j++) {
            // Each feature is copied as an XML attribute; the cast means a non-String property
            // value throws ClassCastException.
            String property = (String) node.getProperty(features[j]);
            elem.setAttribute(features[j], property);
        }
        
        // Recurses into the subtree, so the XML depth follows the node depth; a node without a
        // subtree is returned with no child elements.
        TreeModel m = node.getSubTree();
        if (m != null) {
            TreeNode[] children = m.getSubNodes();
            for (int i = 0; i < children.length; i++) {
                TreeNode child = children[i];
                Element el = getElement(child);
                elem.addContent(el);
            }
            return elem;
        } else {
            return elem;
        }
    }
}
