/*
 * Renders a group of HTML checkboxes bound to one EiInfo field. doStartTag resets per-use state,
 * builds the field name from blockId, row and ename, and reads the current comma-separated value
 * from the page's "ei" EiInfo. It also loads options from the valueList and labelList attributes
 * and, when both is true, from the code set named by codeName. doEndTag writes one checkbox and
 * label per option, listed values first and code-set entries after, and checks each option whose
 * value appears in the current value. setBindId and getBindId convert between the single bind id
 * and its parts.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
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

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

/**
 * 复选框组件
 * 
 */
@TagInfoAnnotation(tagName = "EFCheckbox", desc = "选择输入框")
public class TagEFCheckbox extends TagEFLocatorBase implements ITagEFWidget,
		ITagEFDatabinding {

	private static final long serialVersionUID = 4554422834152627534L;
	private static final Logger logger = Logger.getLogger(TagEFCheckbox.class);

	/**
	 * Only the text "true", in any letter case, turns on the required marker.
	 */
	private String isRequired = "";

	@TagAttrInfoAnnotation(attrDesc = "数据块ID", attrPrior = "0", attrRequired = true)
	private String blockId = null;

	@TagAttrInfoAnnotation(attrDesc = "字段英文名", attrPrior = "0", attrRequired = true)
	private String ename = null;

	@TagAttrInfoAnnotation(attrDesc = "字段数据行信息", attrPrior = "0", attrRequired = true)
	private String row = null;

	@TagAttrInfoAnnotation(attrDesc = "代码名称", attrPrior = "0", attrRequired = true)
	private String codeName = null;

	@TagAttrInfoAnnotation(attrDesc = "条件", attrPrior = "0", attrRequired = true)
	private String condition = "";

	@TagAttrInfoAnnotation(attrDesc = "连接符", attrPrior = "0", attrRequired = true)
	private String conj = null;

	/**
	 * 标签列表
	 */
	@TagAttrInfoAnnotation(attrDesc = "标签列表", attrPrior = "0", attrRequired = true)
	private String labelList = null;

	/**
	 * 值列表
	 */
	@TagAttrInfoAnnotation(attrDesc = "值列表", attrPrior = "0", attrRequired = true)
	private String valueList = null;

	/**
	 * When false, no code-set options are fetched or rendered, even if codeName is set.
	 */
	@TagAttrInfoAnnotation(attrDesc = "both")
	private boolean both = true;

	/**
	 * Built in doStartTag and used as the name attribute of every checkbox, as the id base, and as
	 * the EiInfo key for the current value.
	 */
	private String name = "";
	private String value = null;
	/**
	 * The current value split on commas, so several options can start out checked.
	 */
	private String[] valueArray = null;
	private EiInfo eiInfo;
	/**
	 * Holds maps with "value" and "label" keys. It is reset to an empty list at each start, so a
	 * false both or a failed lookup renders no code-set boxes.
	 */
	private List optionList = null;
	private String[] defaultLabelArray = null;
	private String[] defaultValueArray = null;

	@TagAttrInfoAnnotation(attrDesc = "数字行")
	private String numInLine = null;

	/**
	 * 名称
	 */
	private String cname = null;

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	protected String style = "";
	@TagAttrInfoAnnotation(attrDesc = "其它的html属性、事件")
	protected String etc = "";

	/**
	 * 绑定的id
	 */
	protected String bindId = "";

	public int doStartTag() throws JspException {
		// The container can reuse tag handler instances, so leftovers from an earlier use are
		// cleared before anything else.
		optionList = new ArrayList();
		name = "";
		this.value = null;
		this.valueArray = null;
		try {
			eiInfo = (EiInfo) TagUtils.getInstance().lookup(this.pageContext,
					"ei", null, null);

			// Each present part except ename is followed by the separator. For example, blockId
			// "inqu", no row and ename "status" give "inqu", separator, "status".
			if (!StringUtils.isEmpty(this.blockId))
				this.name += this.blockId + EiConstant.separator;
			if (!StringUtils.isEmpty(this.row))
				this.name += this.row + EiConstant.separator;
			if (!StringUtils.isEmpty(this.ename))
				this.name += this.ename;

			if (StringUtils.isEmpty(this.name)) {
				logger.error("无效的名称!");
				// With no name there is no key to read, so the tag stops before the lookup.
				return EVAL_PAGE;
			}
			// A stored value "A, B" splits into "A" and " B"; the spaces are trimmed when the
			// values are compared in doEndTag.
			this.value = (String) eiInfo.get(name);

			if (StringUtils.isNotBlank(this.value)) {
				this.valueArray = StringUtils.split(this.value, ",");
			}

			// A non-blank codeName alone is not enough; both must also be true.
			if (StringUtils.isNotBlank(this.codeName) && this.both) {
				CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext
						.getBean("codesetBiz");
				this.optionList = codeBiz.getCodeSet(this.codeName,
						this.condition);
			}

			if (StringUtils.isNotBlank(this.labelList)) {
				this.defaultLabelArray = StringUtils.split(this.labelList, ",");
			}

			if (StringUtils.isNotBlank(this.valueList)) {
				this.defaultValueArray = StringUtils.split(this.valueList, ",");
			}
		} catch (Exception e) {
			logger.error("Can not get EiInfo data from page context", e);
		}

		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {

		try {
			StringBuffer sBuf = new StringBuffer();

			// For version "2.0" tags the output begins with the buffer markPostion returns; other
			// versions start from an empty buffer.
			if (getTagVersion().equalsIgnoreCase("2.0")) {
				sBuf = markPostion();
			}

			String optionValue = null;
			String optionLabel = null;
			int lineCount = 10;
			int boxIndex = 0;

			// The default is 10, so a <br> goes before the 11th, 21st and later listed checkboxes.
			// Only numeric text replaces it: "3" breaks before the 4th and 7th. These breaks apply
			// only to the valueList boxes.
			if (StringUtils.isNotBlank(this.numInLine)
					&& StringUtils.isNumeric(this.numInLine)) {
				lineCount = Integer.parseInt(this.numInLine);
			}
			if(this.cname != null){
				sBuf.append("<span style=\"margin-right:20px;float:left;\">").append(this.cname).append("</span>");
			}
			sBuf.append("<div style=\"float:left;\">");
			if (defaultValueArray != null && defaultValueArray.length > 0) {
				for (int i = 0; i < defaultValueArray.length; i++) {
					optionValue = StringUtils.trim(defaultValueArray[i]);

					if (i % lineCount == 0 && i != 0) {
						sBuf.append("<br>");
					}
					// Labels pair with values by position. With values "A,B,C" and labels "x,y",
					// the third box is labelled "C".
					if (defaultLabelArray != null
							&& defaultLabelArray.length > i) {
						optionLabel = defaultLabelArray[i];
					} else {
						optionLabel = optionValue;
					}

					// All checkboxes share one name, so the form submits each checked value under
					// the same name; the first keeps it as id and later ones add an index, so each
					// label points at its own checkbox.
					String boxId = boxIndex == 0 ? this.name : this.name + "_" + boxIndex;
					boxIndex++;
					sBuf.append("<input class=\"inputField\" type=\"checkbox\" id=\"").append(boxId)
							.append("\" name=\"").append(this.name).append(
									"\" value=\"");

					sBuf.append(optionValue + "\"");

					// Each stored value that equals the trimmed option value adds " checked" to
					// that box.
					if (this.valueArray != null && this.valueArray.length > 0) {
						for (int j = 0; j < this.valueArray.length; j++) {
							if (StringUtils.equals(StringUtils
									.trim(this.valueArray[j]), optionValue)) {
								sBuf.append(" checked");
							}
						}
					}

					if (StringUtils.isNotBlank(this.etc)) {
						sBuf.append(" " + this.etc);
					}

					sBuf.append("/><label for=\"").append(boxId)
							.append("\">");

					// With conj "-", value "01" and label "Open", the label text is "01-Open".
					if (StringUtils.isNotBlank(conj)) {
						sBuf.append("" + optionValue + conj + optionLabel + "");
					} else {
						sBuf.append(optionLabel);
					}

					sBuf.append("</label>\n");
				}
			}

			// The code-set boxes continue the same boxIndex numbering, so ids stay unique across
			// both lists.
			if (both) {
				for (int i = 0; i < optionList.size(); i++) {
					// toString is called on both "value" and "label", so each entry needs both
					// keys set. A missing one throws, and the catch below rethrows it as a
					// JspException.
					optionValue = StringUtils.trim(((HashMap) optionList.get(i))
							.get("value").toString());
					optionLabel = ((HashMap) optionList.get(i)).get("label")
							.toString();

					String boxId = boxIndex == 0 ? this.name : this.name + "_" + boxIndex;
					boxIndex++;
					sBuf.append("<input class=\"inputField\" type=\"checkbox\" id=\"").append(boxId)
							.append("\" name=\"").append(this.name).append(
									"\" value=\"");

					sBuf.append(optionValue + "\"");

					if (this.valueArray != null && this.valueArray.length > 0) {
						for (int j = 0; j < this.valueArray.length; j++) {
							if (StringUtils.equals(StringUtils
									.trim(this.valueArray[j]), optionValue)) {
								sBuf.append(" checked");
							}
						}
					}

					if (StringUtils.isNotBlank(this.etc)) {
						sBuf.append(" " + this.etc.trim());
					}

					sBuf.append("/><label for=\"").append(boxId)
							.append("\">");

					if (StringUtils.isNotBlank(conj)) {
						sBuf.append("" + optionValue + conj + optionLabel + "");
					} else {
						sBuf.append(optionLabel);
					}

					sBuf.append("</label>\n");
				}
			}
			// The marker div's id is "req_" plus the field name, which ties the marker to this
			// group of checkboxes.
			if (this.isRequired.equalsIgnoreCase("true")) {
				sBuf
						.append("<div id='req_"
								+ this.name
								+ "' class='ef-input-required-block'><span>*</span></div>");
			}
			sBuf.append("</div>");

			JspWriter out = pageContext.getOut();
			out.println(sBuf.toString());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new JspException(e);
		}

		return EVAL_PAGE;

	}

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		// Trimmed so that the name built in doStartTag carries no stray spaces.
		this.blockId = StringUtils.trim(blockId);
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = StringUtils.trim(ename);
	}

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = StringUtils.trim(row);
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setConj(String conj) {
		this.conj = conj;
	}

	public void setLabelList(String labelList) {
		this.labelList = labelList;
	}

	public void setValueList(String valueList) {
		this.valueList = valueList;
	}

	public void setBoth(boolean both) {
		this.both = both;
	}

	public String getNumInLine() {
		return numInLine;
	}

	public void setNumInLine(String numInLine) {
		this.numInLine = numInLine;
	}

	public String getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(String required) {
		this.isRequired = required;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;

		if (StringUtils.isEmpty(bindId))
			return;

		// Three parts are read as block, row and field, and two parts as block and field. Any
		// other count, including one, takes the whole text as the field name.
		String[] s_key = bindId.split(EiConstant.separator);
		if (s_key.length == 3) {
			setBlockId(s_key[0]);
			setRow(s_key[1]);
			setEname(s_key[2]);
		} else if (s_key.length == 2) {
			setBlockId(s_key[0]);
			setEname(s_key[1]);
		} else
			setEname(bindId);
	}

	public String getBindId() {
		// Returns the id as given when one is set. Otherwise it rebuilds the id in the same layout
		// doStartTag uses for name.
		if (StringUtils.isNotBlank(this.bindId)) {
			return this.bindId;
		} else {
			String bindId = "";
			if (!StringUtils.isEmpty(this.blockId))
				bindId += this.blockId + EiConstant.separator;
			if (!StringUtils.isEmpty(this.row))
				bindId += this.row + EiConstant.separator;
			if (!StringUtils.isEmpty(this.ename)) {
				bindId += this.ename;
			}
			return bindId;
		}
	}

	public String getEtc() {
		return etc;
	}

	public void setEtc(String etc) {
		this.etc = etc;
	}

}
