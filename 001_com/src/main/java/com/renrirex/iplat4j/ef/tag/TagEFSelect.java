/*
 * Renders a select box whose selected entries come from the request's EiInfo. doStartTag resolves
 * the binding name, reads the bound value, and writes the opening container, the label and the
 * select element. While the body runs, addOption and addOptions collect option maps into
 * optionList. doEndTag writes those options, marks the ones matching the bound value as selected,
 * then closes the markup and adds a ready-time script. The binding name is either given directly
 * as bindId or assembled from blockId, row and ename, and setBindId splits a compound id back into
 * those fields.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFLocatorBase;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFDatabinding;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFWidget;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

/***
 * 
 * 下拉框，可以绑定数据Binding Data
 * 
 */
@TagInfoAnnotation(childTag = { "EFOption", "EFOptions" }, tagName = "EFSelect", desc = "下拉框", prior = "1")
public class TagEFSelect extends TagEFLocatorBase implements ITagEFWidget, ITagEFDatabinding {

	private static final long serialVersionUID = 4554422834152627534L;

	private static final Logger logger = Logger.getLogger(TagEFSelect.class);

	// Compared case-insensitively with true in doEndTag to add the required marker; the empty
	// default adds none.
	private String isRequired = "";

	@TagAttrInfoAnnotation(attrDesc = "数据块ID", attrPrior = "0", attrRequired = true)
	private String blockId = null;

	@TagAttrInfoAnnotation(attrDesc = "字段英文名", attrPrior = "0", attrRequired = true)
	private String ename = null;

	@TagAttrInfoAnnotation(attrDesc = "字段数据行信息", attrPrior = "0", attrRequired = true)
	private String row = null;

	@TagAttrInfoAnnotation(attrDesc = "其它的html属性、事件")
	private String etc = null;

	private String name = "";
	// The bound value: a String, a String[] after comma splitting, whatever other object the
	// EiInfo returns, or null.
	private Object value = null;
	private EiInfo eiInfo;
	// Each entry is a HashMap that doEndTag reads through its value and label keys.
	private List optionList = new ArrayList<HashMap>();

	@TagAttrInfoAnnotation(attrDesc = "数据绑定ID(version2.0)", supportVersion = "2.0")
	private String bindId = null;

	@TagAttrInfoAnnotation(attrDesc = "中文描述(version2.0)", supportVersion = "2.0")
	private String cname = null;

	@TagAttrInfoAnnotation(attrDesc = "lable与select的宽度比例(version2.0)", attrDefault = "1:2", supportVersion = "2.0")
	private String ratio = "1:2";

	// 为true时，是否显示代码
	private boolean showCode=false;

	
	
	public boolean isShowCode() {
		return showCode;
	}

	public void setShowCode(boolean showCode) {
		this.showCode = showCode;
	}

	/**
	 * CSS Class
	 */
	protected String getCssClass() {
		return "pulldown";
	}

	public int doStartTag() throws JspException {
		// Clears what an earlier use of this tag instance left behind, since options only ever
		// accumulate.
		optionList.clear();
		name = "";
		value = null;

		try {
			eiInfo = (EiInfo) TagUtils.getInstance().lookup(pageContext, "ei",
					null, null);

			StringBuffer sBuf = new StringBuffer();
			JspWriter out = pageContext.getOut();
			sBuf = markPostion();
			
			sBuf.append("<div class='ef-select-container ef-layout-vertical-middle'>") ;
			if (cname != null) {
				sBuf.append("<span class='ef-select-label'>" + cname + "</span> \n");
			}
			
			
			// With no usable name the error is logged and nothing is written, not even the
			// container div already in the buffer.
			name = getBindId();
			if (StringUtils.isEmpty(name)) {
				logger.error("无效的名称!");
				return EVAL_PAGE;
			}

			value = eiInfo.get(name);
			// A string with a comma after its first character becomes an array so that several
			// options can be selected: "A,B" gives {"A","B"}, while ",A" stays a single string
			// because its comma is at index 0.
			if (value instanceof String && ((String) value).indexOf(',') > 0) {
				value = ((String) value).split(",");
			}

			sBuf.append("<div class='ef-select' id= div_");
			sBuf.append(name);
			sBuf.append(">");
			sBuf.append(" <select name='");
			sBuf.append(name);
			sBuf.append("' id='");
			sBuf.append(name);
			sBuf.append("' class='").append(this.getCssClass()).append("' ");
			if (!StringUtils.isEmpty(etc)) {
				sBuf.append(etc);
			}
			sBuf.append(">");
			out.println(sBuf.toString());
		} catch (Exception e) {
			logger.error("Can not get EiInfo data from page context", e);
		}

		// EVAL_BODY_INCLUDE lets the nested content run, which is where the EFOption and EFOptions
		// child tags sit.
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		try {
			StringBuffer sBuf = new StringBuffer();
			String optionValue = null;
			String optionLabel = null;

			// Values and labels are HTML-escaped; a map without either key throws, and the catch
			// below rethrows that as JspException.
			for (int i = 0; i < optionList.size(); i++) {
				optionValue = ((HashMap) optionList.get(i)).get("value")
						.toString();
				optionLabel = ((HashMap) optionList.get(i)).get("label")
						.toString();

				sBuf.append("<option value=\"");
				sBuf.append(StringEscapeUtils.escapeHtml(optionValue));

				// Selection uses exact string equality; a bound value that is neither String nor
				// String[] selects nothing.
				if (value != null) {
					if (value instanceof String) {
						if (optionValue.equals(value)) {
							sBuf.append("\" selected=\"true");
						}
					} else if (value instanceof String[]) {
						String[] values = (String[]) value;
						// break stops at the first match, so selected is written at most once per
						// option.
						for (int j = 0; j < values.length; j++) {
							if (optionValue.equals(values[j])) {
								sBuf.append("\" selected=\"true");
								break;
							}
						}
					}
				}
				sBuf.append("\" >");
				sBuf.append(StringEscapeUtils.escapeHtml(optionLabel));
				// 为true时，是否显示代码
				if (this.showCode) {
					// For example, label Red with value R is shown as Red-(R).
					sBuf.append("-(").append(StringEscapeUtils.escapeHtml(optionValue)).append(")");
				}	
				sBuf.append("</option>\n");
			}
			sBuf.append("</select>");

			// The marker div's id is req_ followed by the select's name.
			if (isRequired.equalsIgnoreCase("true")) {
				sBuf
						.append("<div id='req_" + name
								+ "' class='ef-input-required-block'><span>*</span></div>");
			}
			
			sBuf.append(
					"</div>");
			
			
			// After the document loads, efform.setSelectDiv is called with the select's name.
			sBuf
					.append("<script type='text/javascript'>"
							+ " $(document).ready(function(){"
							+ "efform.setSelectDiv('"
							+ name
							+ "')"
							+ "});"
							+ "</script>");

			// Closes the container div opened in doStartTag.
			sBuf.append("</div>");

			JspWriter out = pageContext.getOut();
			out.println(sBuf.toString());
			return EVAL_PAGE;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new JspException(e);
		}
	}

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		// Trimming here lets parts split from bindId, or given with spaces, join cleanly in
		// getBindId.
		this.blockId = StringUtils.trim(blockId);
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = StringUtils.trim(ename);
	}

	public String getEtc() {
		return etc;
	}

	public void setEtc(String etc) {
		this.etc = StringUtils.trim(etc);
	}

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = StringUtils.trim(row);
	}

	// Called while the body runs; options are rendered in the order they were added.
	public void addOption(HashMap option) {
		optionList.add(option);
	}

	public void addOptions(List list) {
		optionList.addAll(list);
	}

	public String getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(String required) {
		this.isRequired = required;
	}

	// A non-blank bindId wins. Otherwise the parts present are joined with EiConstant.separator:
	// blockId, row and ename give blockId, separator, row, separator, ename, and an empty blockId
	// and row leave just ename. With all three empty the result is empty, which doStartTag treats
	// as an error.
	public String getBindId() {
		if (StringUtils.isNotBlank(this.bindId)) {
			return this.bindId;
		}
		
		String bindId = "";
		if (!StringUtils.isEmpty(blockId)) {
			bindId += blockId + EiConstant.separator;
		}
		if (!StringUtils.isEmpty(row)) {
			bindId += row + EiConstant.separator;
		}
		if (!StringUtils.isEmpty(ename)) {
			bindId += ename;
		}

		return bindId;
	}

	// Stores the id and also fills in the parts. String.split reads the separator as a regular
	// expression. Three pieces set blockId, row and ename; two set blockId and ename; anything
	// else, a single piece included, becomes ename whole. An empty value is stored but not split.
	public void setBindId(String bindId) {
		this.bindId = bindId;
		if (StringUtils.isEmpty(bindId)) {
			return;
		}

		String s_key[] = bindId.split(EiConstant.separator);

		if (s_key.length == 3) {
			setBlockId(s_key[0]);
			setRow(s_key[1]);
			setEname(s_key[2]);
		}else if(s_key.length == 2){
			setBlockId(s_key[0]);
			setEname(s_key[1]);
		} else {
			setEname(bindId);
		}

	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}
	
	
	

}
