package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * 树型输入框标签
 */
@TagInfoAnnotation(tagName = "EFTreeInput", desc = "选取弹出框中的树节点，进行数据输入")
public class TagEFTreeInput extends TagEFInput {

	private static final long serialVersionUID = 1L;

	@TagAttrInfoAnnotation(attrDesc = "弹出框中的树model值")
	private String modelName = null;
	@TagAttrInfoAnnotation(attrDesc = "弹出框中树的label值")
	private String label = null;
	@TagAttrInfoAnnotation(attrDesc = "弹出框中树的text值")
	private String text = null;
	@TagAttrInfoAnnotation(attrDesc = "弹出框弹出时，是否重新加载树")
	private String isRefresh = null;
	@TagAttrInfoAnnotation(attrDesc = "弹出框中的树的config函数值")
	private String configFunc = null;

	/**
	 * Builds the popup icon that opens the tree window. Every value is put into the JavaScript
	 * call unescaped, so quotes in an attribute break the handler.
	 */
	public String getPopupHtmlString(String cellName) {
		StringBuilder sb = new StringBuilder();
		sb.append("<div class='ef-input-treelist ef-input-popup ef-state-default'>");
		sb.append("<span id=\"tree_list_node\" ");
		sb.append("style='vertical-align: middle;' ");
		sb.append("class='ef-icon ef-icon-treelist'");
		sb.append("onmouseover=\"this.style.cursor='hand'\" ");
		sb.append("onClick=\"efform.showSubTreeWindow(this,new eiTreeModel('");
		sb.append(modelName).append("'");
		// The label argument is passed only when it is set, so without one eiTreeModel gets the
		// model name alone.
		sb.append(StringUtils.isNotEmpty(label) ? ",'" + label + "'" : "");
		sb.append("),'");
		// The window id is the label if one is set, otherwise the model name with "tree" added,
		// e.g. "orgtree" for model "org".
		sb.append(StringUtils.isNotEmpty(label) ? label : modelName
				+ "tree").append("','");
		// isRefresh is written as a bare literal and should be true or false; if it is left unset,
		// it and the other unset attributes print as "null".
		sb.append(text).append("',").append(isRefresh).append(",'")
				.append(configFunc).append("')\">");

		sb.append("</span></div>");
		
		return sb.toString();
	}

	public String getConfigFunc() {
		return configFunc;
	}

	public void setConfigFunc(String configFunc) {
		this.configFunc = configFunc;
	}

	public String getIsRefresh() {
		return isRefresh;
	}

	public void setIsRefresh(String isRefresh) {
		this.isRefresh = isRefresh;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
