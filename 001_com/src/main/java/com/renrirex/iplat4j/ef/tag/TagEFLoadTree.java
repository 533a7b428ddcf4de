/*
 * Renders a client-side tree widget, or, when the request carries a PARTNUMBER attribute, answers
 * a partial tree query without writing any markup. In the partial path doEndTag takes the node
 * from PARTNUMBER and calls prepareTreeEiInfo for either that node's children or its parent
 * information, depending on whether a PARENT parameter is present. It then stores the resulting
 * EiInfo in the PARTCONTENT request attribute. prepareTreeEiInfo gets the LoadTreeModel from the
 * page's EiInfo form bean under efAttr, or else looks it up directly by the name in ref.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;
import com.renrirex.iplat4j.ef.ui.tree.LoadTreeModel;
import com.renrirex.iplat4j.ef.ui.tree.LoadTreeModelUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.struts.taglib.TagUtils;

/**
 * 这个 Tag 完成了动态树的功能
 */
@TagInfoAnnotation(tagName = "EFLoadTree", desc = "动态树")
public class TagEFLoadTree extends TagEFWidgetBase {
	/** 标识ID */
	@TagAttrInfoAnnotation(attrDesc = "标识ID")
	protected String id;
	/** 动态树显示值 */
	@TagAttrInfoAnnotation(attrDesc = "动态树显示值")
	protected String text;
	/** 定义树组件的页面URL */
	@TagAttrInfoAnnotation(attrDesc = "定义树组件的页面URL")
	private String location;
	/** attribute ref */
	@TagAttrInfoAnnotation(attrDesc = "")
	private String ref;
	/** 属性名 */
	@TagAttrInfoAnnotation(attrDesc = "属性名")
	private String efAttr;
	/** config函数值 */
	@TagAttrInfoAnnotation(attrDesc = "config函数值")
	protected String configFunc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getEfAttr() {
		return efAttr;
	}

	public void setEfAttr(String efAttr) {
		this.efAttr = efAttr;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getConfigFunc() {
		return configFunc;
	}

	public void setConfigFunc(String configFunc) {
		this.configFunc = configFunc;
	}

	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}

	protected LoadTreeModel getLoadTreeModel() throws JspException {
		// Looks up the object stored under the name in ref through the page context; the cast
		// throws ClassCastException if that object is not a LoadTreeModel.
		return (LoadTreeModel) TagUtils.getInstance().lookup(pageContext, ref, null, null);
	}

	private LoadTreeModel getLoadTreeInEFForm(PageContext pc, String efAttr) throws JspException {
		// The form bean is stored under the EiConstant.ei name. Any value under efAttr that is not
		// a LoadTreeModel, null included, gives null, which prepareTreeEiInfo turns into a
		// JspException.
		EiInfo formBean = (EiInfo) TagUtils.getInstance().lookup(pageContext, EiConstant.ei, null, null);
		Object reference = formBean.get(efAttr);
		if (reference instanceof LoadTreeModel) {
			return (LoadTreeModel) reference;
		} else {
			return null;
		}
	}

	public int doEndTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();

			HttpServletRequest hRequest = (HttpServletRequest) pageContext.getRequest();
			String partNumber = (String) hRequest.getAttribute("PARTNUMBER");
			// PARTNUMBER marks a request for a single node, and its trimmed value is passed on as
			// the node key.
			if (partNumber != null) {

				String parent = partNumber.trim();
				String qParent = hRequest.getParameter("PARENT");
				// A missing or blank PARENT parameter means the node's children are wanted; any
				// non-blank value switches to the parent query below.
				if ((qParent == null) || (qParent.trim().length() <= 0)) {

					EiInfo c = prepareTreeEiInfo(hRequest, parent, true);
					hRequest.setAttribute("PARTCONTENT", c);
					// In both partial branches the method returns the constant 6 instead of
					// EVAL_PAGE and writes nothing to the page.
					return 6;
				}

				EiInfo c = prepareTreeEiInfo(hRequest, parent, false);
				hRequest.setAttribute("PARTCONTENT", c);

				return 6;
			}
			// Full render: emits an empty div carrying the tag id, a tagTreeModel built from
			// location, and an EFTree bound to it. For example, id "t1" gives a model variable
			// "t1mod" and a tree variable "t1".
			String modelId = id + "mod";
			out.println("<div id='" + id + "'></div>");
			out.println("<script>");
			out.println("var " + modelId + " = new tagTreeModel('" + location + "')");
			out.println("var " + id + " = new EFTree(" + modelId + ", \"" + id + "\", \"" + text + "\");");
			// A non-blank configFunc is emitted as a JavaScript function name and called with the
			// tree object before render, so it can adjust the tree before the tree is appended to
			// the div.
			if ((configFunc != null) && (configFunc.trim().length() > 0)) {
				out.println(configFunc + "(" + id + ");");
			}
			out.println("$('#" + id + "').append( " + id + ".render() );");

			out.println("</script>");

			return EVAL_PAGE;
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new JspException("IOException");
		}
	}

	public EiInfo prepareTreeEiInfo(HttpServletRequest request, String node, boolean loadChildren) throws JspException {
		LoadTreeModel loadTree = null;
		// efAttr takes precedence: when it is set, ref is never consulted, even if the form bean
		// holds no model.
		if (efAttr != null)
			loadTree = getLoadTreeInEFForm(pageContext, efAttr);
		else {
			loadTree = getLoadTreeModel();
		}
		if (loadTree == null) {
			throw new JspException("Can NOT find Load Tree Model!");
		}
		EiInfo outInfo = null;

		// true queries the subtree under node through LoadTreeModelUtils.queryTreeInfo; false
		// queries the node's parent information.
		if (loadChildren)
			outInfo = LoadTreeModelUtils.queryTreeInfo(loadTree, node);
		else {
			outInfo = LoadTreeModelUtils.queryParentInfo(loadTree, node);
		}
		return  outInfo;
	}
}
