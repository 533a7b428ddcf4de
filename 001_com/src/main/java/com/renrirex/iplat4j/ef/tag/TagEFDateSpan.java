/*
 * Renders a JSP tag with two input fields that hold a start date and an end date, each prefilled
 * from the EiInfo found in page scope under "ei". doStartTag reads that EiInfo and the
 * "inputStatus" map into fields. For tag version 2.0 it also writes a label div and opens a
 * content div. doEndTag then builds the two inputs from those fields and closes the content div,
 * so the two calls must run in that order on one instance. Each field name is blockId, row and the
 * field name joined by EiConstant.separator. A script passes both names to doubleCalendar.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFLocatorBase;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFDatabinding;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFWidget;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.io.IOException;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

@TagInfoAnnotation(tagName = "EFDateSpan", desc = "可选择合成日期")
public class TagEFDateSpan extends TagEFLocatorBase implements ITagEFWidget,
		ITagEFDatabinding {

	private static final long serialVersionUID = -1701587858740800406L;

	private static final Logger logger = Logger
			.getLogger(TagEFDateSpan.class);

	@TagAttrInfoAnnotation(attrDesc = "数据块ID", attrPrior = "0", attrRequired = true)
	private String blockId = null;

	@TagAttrInfoAnnotation(attrDesc = "开始日期", attrPrior = "0", attrRequired = true)
	private String startName = null;

	@TagAttrInfoAnnotation(attrDesc = "结束日期", attrPrior = "0", attrRequired = true)
	private String endName = null;

	@TagAttrInfoAnnotation(attrDesc = "字段数据行信息", attrPrior = "0", attrRequired = true)
	private String row = null;

	@TagAttrInfoAnnotation(attrDesc = "样式")
	private String style = null;

	@TagAttrInfoAnnotation(attrDesc = "其它的html属性、事件")
	private String etc = null;

	@TagAttrInfoAnnotation(attrDesc = "类型")
	private String type = null;

	@TagAttrInfoAnnotation(attrDesc = "默认值")
	private String value = null;

	@TagAttrInfoAnnotation(attrDesc = "trim")
	private String trim = null;

	/**
	 * Set by doStartTag and read by doEndTag; it stays null when the lookup fails, and then both
	 * inputs render with empty values.
	 */
	protected EiInfo infoData = null;

	/**
	 * Keyed by the bare startName or endName, not by the full cell name; a value of "readonly", in
	 * any case, makes that input read-only.
	 */
	protected Map<String, String> inputStatus = null;
	
	@TagAttrInfoAnnotation(attrDesc = "数据绑定ID", supportVersion = "2.0")
	private String bindId = null;
	
	@TagAttrInfoAnnotation(attrDesc = "字段中文名", attrPrior = "0", attrRequired = true)
	private String cname = null;
	
	/**
	 * Passed to TagEFConstants to get the widths of the label div and the content div in version
	 * 2.0.
	 */
	@TagAttrInfoAnnotation(attrDesc = "lable与select的宽度比例(version2.0)", attrDefault = "1:2", supportVersion = "2.0")
	private String ratio = "1:2";
	
	private String showCellCount="2";
	public String getShowCellCount() {
		return showCellCount;
	}

	public void setShowCellCount(String showCellCount) {
		this.showCellCount = showCellCount;
	}

	public int doStartTag() throws JspException {
		try {
			infoData = (EiInfo) TagUtils.getInstance().lookup(pageContext,
					"ei", null, null);
			if(this.getTagVersion().equalsIgnoreCase("2.0")){
				// A null cname gets a placeholder label so the label div is never printed with the
				// text "null".
				if(cname == null){
					this.cname = "未知列名";
				}
				JspWriter out = pageContext.getOut();
				StringBuffer inputStr = new StringBuffer();
				// The wrapper divs are appended to the buffer that markPostion returns. The
				// content div is left open here and closed at the end of doEndTag.
				inputStr = this.markPostion();
				// The div ids use getBindId, which falls back to blockId when bindId is blank.
				String labelWrapDiv = this.getBindId() + "_" + "labelWrapDiv";
				String contentWrapDiv = this.getBindId() + "_" + "contentWrapDiv";
				inputStr.append("<div id='"+labelWrapDiv+"' " +
						"style='float:left;width:"+TagEFConstants.getLabelWidth(ratio)+
						";' class='text' >\n ");
				inputStr.append(this.cname + "\n </div> \n");				
				inputStr.append(" <div id='"+contentWrapDiv+"' " +
						"style='float:left;width:"+TagEFConstants.getWidgetWidth(ratio)+
						";' class='textbox'> ");	
				try {
					out.println(inputStr);
				} catch (IOException e) {
					e.printStackTrace();
				}	
			}			
		} catch (Exception e) {
			// Any failure here, including one in the version check, is only logged. Rendering
			// continues, and infoData may stay null.
			logger.error("无法获取eiinfo信息! " + e);
		}

		// This lookup is in its own try block so it still runs when the EiInfo lookup failed. If
		// it fails too, inputStatus stays null and neither input is read-only.
		try {
			inputStatus = (Map<String, String>) TagUtils.getInstance().lookup(
					pageContext, "inputStatus", null, null);
		} catch (Exception e) {
		}
		return EVAL_PAGE;
	}

	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			// An empty type defaults to "text" and is stored back in the field.
			if (StringUtils.isEmpty(type)) {
				type = "text";
			}

			// Empty parts are skipped. For example, blockId "inqu", row "0" and startName "from"
			// give "inqu", separator, "0", separator, "from". With no blockId and no row, the name
			// is just "from".
			String cellStartName = "";
			if (!StringUtils.isEmpty(blockId)) {
				cellStartName += blockId + EiConstant.separator;
			}
			if (!StringUtils.isEmpty(row)) {
				cellStartName += row + EiConstant.separator;
			}
			if (!StringUtils.isEmpty(startName)) {
				cellStartName += startName;
			}
			String cellEndName = "";
			if (!StringUtils.isEmpty(blockId)) {
				cellEndName += blockId + EiConstant.separator;
			}
			if (!StringUtils.isEmpty(row)) {
				cellEndName += row + EiConstant.separator;
			}
			if (!StringUtils.isEmpty(endName)) {
				cellEndName += endName;
			}
			// begin element
			Object cellStartValue = null;
			// The full cell names are the keys in the EiInfo, and each one also becomes the id and
			// name of its input.
			if (infoData != null) {
				cellStartValue = infoData.get(cellStartName);
			}
			Object cellEndValue = null;
			if (infoData != null) {
				cellEndValue = infoData.get(cellEndName);
			}
						
			String inputStr = "从";
			inputStr += "<input ";
			// etc is inserted raw, after trimming, so it can add any attribute or event handler to
			// both inputs.
			if (etc != null) {
				inputStr += etc.trim();
			}
			inputStr += " type=\"" + type + "\" ";
			inputStr += " id=\"" + cellStartName + "\" ";
			inputStr += " name=\"" + cellStartName + "\" ";
			// Values are HTML-escaped. They are trimmed first unless the trim attribute says
			// "false"; a missing value gives value="".
			if (cellStartValue != null) {
				if (this.needTrim()) {
					inputStr += " value=\""
							+ StringEscapeUtils.escapeHtml(cellStartValue
									.toString().trim()) + "\" ";
				} else {
					inputStr += " value=\""
							+ StringEscapeUtils.escapeHtml(cellStartValue
									.toString()) + "\" ";
				}
			} else {
				inputStr += " value=\"\" ";
			}
			inputStr += " class=\"inputField\" ";
			if (style != null) {
				inputStr += " style=\"" + style + "\" ";
			}
	        // The readonly check uses startName rather than cellStartName, so keys in inputStatus
	        // ignore blockId and row.
	        if(inputStatus != null && inputStatus.containsKey(startName) && inputStatus.get(startName).equalsIgnoreCase("readonly")){
	        	inputStr += " readonly ";
	        }
			inputStr += " />";
			inputStr += "到";
			inputStr += "<input ";
			if (etc != null) {
				inputStr += etc.trim();
			}
			inputStr += " type=\"" + type + "\" ";
			inputStr += " id=\"" + cellEndName + "\" ";
			inputStr += " name=\"" + cellEndName + "\" ";
			if (cellEndValue != null) {
				if (this.needTrim()) {
					inputStr += " value=\""
							+ StringEscapeUtils.escapeHtml(cellEndValue
									.toString().trim()) + "\" ";
				} else {
					inputStr += " value=\""
							+ StringEscapeUtils.escapeHtml(cellEndValue
									.toString()) + "\" ";
				}
			} else {
				inputStr += " value=\"\" ";
			}
			inputStr += " class=\"inputField\" ";
			if (style != null) {
				inputStr += " style=\"" + style + "\" ";
			}
	        if(inputStatus != null && inputStatus.containsKey(endName) && inputStatus.get(endName).equalsIgnoreCase("readonly")){
	        	inputStr += " readonly ";
	        }
			inputStr += " />";
			// The calendar script runs on document ready, when both inputs exist, and gets their
			// ids in start-then-end order.
			inputStr += "<script type='text/javascript'> $(document).ready(function(){doubleCalendar('"
				+cellStartName+"','"+cellEndName+"')"+
				"});</script>";
			// Closes the content div opened in doStartTag; version 2.0 must give the same result
			// in both methods, or the markup is left unbalanced.
			if(this.getTagVersion().equalsIgnoreCase("2.0")){
				inputStr += "</div>";
			}			
			// end element
			out.println(inputStr);
		} catch (IOException e) {
			logger.error(e);
		}

		// The body is never evaluated; all output comes from the two tag methods.
		return SKIP_BODY;
	}

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		// StringUtils.trim returns null for null, so an unset attribute stays null and is skipped
		// when the cell name is built.
		this.blockId = StringUtils.trim(blockId);
	}

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = StringUtils.trim(row);
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getEtc() {
		return etc;
	}

	public void setEtc(String etc) {
		this.etc = etc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = StringUtils.trim(type);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTrim() {
		return trim;
	}

	public void setTrim(String trim) {
		this.trim = StringUtils.trim(trim);
	}

	/**
	 * Trimming is on by default. Only "false", in any case, turns it off: "FALSE" gives false,
	 * while "no" or an empty value gives true.
	 */
	protected boolean needTrim() {
		if (StringUtils.isEmpty(trim)) {
			return true;
		}
		if (trim.equalsIgnoreCase("false")) {
			return false;
		}
		return true;
	}

	public Map<String, String> getInputStatus() {
		return inputStatus;
	}

	public void setInputStatus(Map<String, String> inputStatus) {
		this.inputStatus = inputStatus;
	}

	public String getEndName() {
		return endName;
	}

	public void setEndName(String endName) {
		this.endName = StringUtils.trim(endName);
	}

	public String getStartName() {
		return startName;
	}

	public void setStartName(String startName) {
		this.startName = StringUtils.trim(startName);
	}
	
	public String getBindId() {
		// A blank bindId is replaced by blockId and stored, so later calls return that same value.
		if(StringUtils.isBlank(bindId)){
			bindId = this.blockId;
		}
		return bindId;
	}

	public void setBindId(String bindId) {
		// Also overwrites blockId without trimming, so of setBindId and setBlockId, the one called
		// last decides the prefix of the cell names.
		this.bindId = bindId;
		this.blockId = bindId;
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
