/*
 * Renders a JSP tag for picking users: a visible input for names, a second input for user ids, a
 * popup button, an optional clear button and required marker, and inline JavaScript that opens a
 * modal jQuery UI dialog on the page named by pageCode and writes the chosen ids and names back.
 * doStartTag looks up the "ei" EiInfo and the "inputStatus" map into fields that doEndTag and
 * getFieldString read later. In version 2.0 doStartTag opens a wrapper div that doEndTag closes,
 * so the two must see the same version. Input ids come from getBindId, which returns an explicit
 * bindId or joins blockId, row and ename; setBindId splits a bindId back into those parts.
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

@TagInfoAnnotation(tagName = "EFSelectUsers", desc = "选取弹出页面中的人员，进行数据输入")
public class TagEFSelectUsers extends TagEFLocatorBase implements
		ITagEFWidget, ITagEFDatabinding {

	private static final long serialVersionUID = 1L;
	/**
	 * Logs under the category of TagEFInput, not this class.
	 */
	private static final Logger logger = Logger.getLogger(TagEFInput.class);

	// 数据块ID
	@TagAttrInfoAnnotation(attrDesc = "数据块ID", attrPrior = "0", attrRequired = true)
	private String blockId = null;
	// 控件宽度
	@TagAttrInfoAnnotation(attrDesc = "控件宽度", attrPrior = "0", attrRequired = true)
	private String width = null;
	// 是否显示code
	@TagAttrInfoAnnotation(attrDesc = "是否显示code", attrPrior = "0", attrRequired = true)
	private String showCode = null;
	// 字段英文名
	@TagAttrInfoAnnotation(attrDesc = "字段英文名", attrPrior = "0", attrRequired = true)
	private String ename = null;
	// 字段数据行信息
	@TagAttrInfoAnnotation(attrDesc = "字段数据行信息", attrPrior = "0", attrRequired = true)
	private String row = null;
	// 样式信息
	@TagAttrInfoAnnotation(attrDesc = "样式信息")
	private String style = null;
	// 其它的html属性、事件
	@TagAttrInfoAnnotation(attrDesc = "其它的html属性、事件")
	private String etc = null;
	// input元素的类型
	@TagAttrInfoAnnotation(attrDesc = "input元素的类型")
	private String type = null;
	// input元素的value值
	@TagAttrInfoAnnotation(attrPrior = "2", attrDesc = "input元素的value值")
	private String value = null;
	// 弹出页面的编号
	@TagAttrInfoAnnotation(attrDesc = "弹出页面的编号")
	private String pageCode = null;
	// 数据绑定ID
	@TagAttrInfoAnnotation(attrDesc = "数据绑定ID", supportVersion = "2.0")
	private String bindId = null;
	// selectUsers的cname
	@TagAttrInfoAnnotation(attrDesc = "字段中文名", attrPrior = "0", attrRequired = true)
	private String cname = null;
	// lable与select的宽度比例
	@TagAttrInfoAnnotation(attrDesc = "lable与select的宽度比例(version2.0)", attrDefault = "1:2", supportVersion = "2.0")
	private String ratio = "1:2";
	// 显示值
	@TagAttrInfoAnnotation(attrDesc = "显示值")
	private String text = null;
	// 设置控件的清除按钮
	@TagAttrInfoAnnotation(attrDesc = "设置控件的清除按钮")
	private String shouldShowDeleteButton = "false";
	// 是否只能选一个
	@TagAttrInfoAnnotation(attrDesc = "是否只能选一个")
	private String isOnlyOne = "false";

	/**
	 * Compared with equalsIgnoreCase("true") in doEndTag, getFieldString and getReqHtml, so
	 * setRequired must not pass null; the empty default means not required.
	 */
	private String isRequired = "";

	/**
	 * Set by doStartTag; stays null if the lookup fails, which doEndTag checks before reading
	 * values.
	 */
	protected EiInfo infoData = null;
	/**
	 * Null when the lookup fails; getFieldString then adds no readonly attribute.
	 */
	protected Map<String, String> inputStatus = null;

	@Override
	public int doStartTag() throws JspException {
		try {
			// A null scope makes TagUtils search every scope for the "ei" attribute; a failure is
			// only logged.
			infoData = (EiInfo) TagUtils.getInstance().lookup(pageContext,
					"ei", null, null);
		} catch (Exception e) {
			logger.error("无法获取eiinfo信息! " + e);

		}
		try {
			// A failure here is ignored silently.
			inputStatus = (Map) TagUtils.getInstance().lookup(pageContext,
					"inputStatus", null, null);
		} catch (Exception e) {

		}

		// Forcing version 1.0 for hidden fields skips the wrapper div here and its closing tag in
		// doEndTag.
		if(StringUtils.isNotBlank(type) && type.equalsIgnoreCase("hidden")){
			setVersion("1.0");//type为hidden,以1.0版本处理
		}

		if (getTagVersion().equalsIgnoreCase("2.0")) {

			// Without an explicit cname, it is read from the block's metadata; any failure, such
			// as a null infoData or a missing block, leaves it empty.
			if (cname == null) {
				try {
					cname = infoData.getBlock(getBlockId()).getBlockMeta()
							.getMeta(getEname()).getCname();
				} catch (Exception e) {
					cname = "";
				}
			}
			JspWriter out = pageContext.getOut();
			StringBuffer inputStr = new StringBuffer();
			inputStr = this.markPostion();
			// Wrapper ids carry the bind id as a prefix, e.g. bindId "u1" gives
			// "u1_contentWrapDiv".
			String labelWrapDiv = getBindId() + "_" + "labelWrapDiv";
			String contentWrapDiv = getBindId() + "_" + "contentWrapDiv";

			// div内容
			inputStr.append("<div id='" + contentWrapDiv + "' "
					+ "style='float:left;" + "width:" + "100" + "%"
					+ ";' class='textbox");
			// The div is left open on purpose; doEndTag closes it when the version is still 2.0.
			inputStr.append("'> ");

			try {
				out.println(inputStr);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return (EVAL_PAGE);
	}

	@Override
	@SuppressWarnings("deprecation")
	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {

			// The bind id names the input holding user ids, and getShowName names the input
			// holding display names; both read their values from infoData.
			String cellName = getBindId();
			String showName = getShowName();
			Object cellValue = null;
			if (infoData != null)
				cellValue = infoData.get(cellName);
			Object showValue = null;
			if (infoData != null)
				showValue = infoData.get(showName);

			// The names input is always text; the ids input is text only when showCode is exactly
			// "true", so "TRUE" still yields a hidden input.
			String inputStr = this.getFieldString(showName, showValue, "text")
					+ this.getFieldString(cellName, cellValue,
							"true".equals(showCode) ? "text" : "hidden");

			// The clear icon calls clearUsers_<ename>, which the script below defines to empty
			// both inputs.
			if (this.shouldShowDeleteButton.equalsIgnoreCase("true")) {
				inputStr += "<div class='ef-input-popup ef-input-clear ef-state-default'>"
						+ "<span class='ef-icon ef-icon-clear' "
						+ "onclick=\"clearUsers_" + ename + "()"
						+ "\" title=\"清除\" style=\"cursor:point;\"></span></div>";
			}
			inputStr += getPopupHtmlString();

			if (isRequired.equalsIgnoreCase("true")) {
				inputStr += "<div id='req_" + cellName
						+ "' class='ef-input-required-block'><span>*</span></div>";
			}

			// Every JavaScript function is suffixed with ename, so tags with different enames on
			// one page do not clash. With ename "user" and isOnlyOne "true", the popup loads the
			// current path with
			// efFormEname=pageCode&callbackFunc=onPopupReturn_user&isOnlyOne=true. That callback
			// fills both inputs and closes the dialog whose element id is pageCode. dialog()
			// removes any earlier element with that id before appending a fresh one, and adds the
			// iframe only after the dialog exists.
			inputStr += "<script type='text/javascript'>"
					+ "function openUserSelectWin_"
					+ ename
					+ "(){"
					+ "  var options={'width':930,'height':580,'params':'callbackFunc=onPopupReturn_"
					+ ename + "&isOnlyOne=" + (isOnlyOne == null ? "" : isOnlyOne) + "'};\n"
					+ "  dialog('选择', '" + pageCode + "',options);"
					+ "}\n"
					+ "function onPopupReturn_" + ename
					+ "(userIds,userNames){"
					+ "ef.get(\""
					+ cellName
					+ "\").value=userIds;"
					+ "ef.get(\""
					+ showName
					+ "\").value=userNames;"
					+ "$('#" + pageCode + "')" + ".dialog('close');" + "}\n"
					+ "function clearUsers_" + ename + "(){"
					+ "ef.get(\"" + cellName + "\").value='';"
					+ "ef.get(\"" + showName + "\").value='';"
					+ "}\n"
					+ "function dialog(title, form, options) {\n"
					+ "\t//将移除dialog移至open前，解决IE9/10下jquery异常问题\n"
					+ "\t$(\"#\"+form).dialog(\"destroy\").remove();\n"
					+ "\tvar src = window.location.pathname + '?efFormEname=' + form;\n"
					+ "\tif (options && options.params)\n"
					+ "\t\tsrc += '&' + options.params;\n"
					+ "\t$('body').append($('<div style=\"display:none\"/>')\n"
					+ "\t\t\t.attr({id: form, title: title}));\n"
					+ "\t$('#' + form).dialog({\n"
					+ "\t\tautoOpen : true,\n"
					+ "\t\tmodal : true,\n"
					+ "\t\theight : options && options.height ? options.height : 600,\n"
					+ "\t\twidth : options && options.width ? options.width : 800,\n"
					+ "\t\tzIndex : 9999,\n"
					+ "\t\tresizable: false,\n"
					+ "\t\tclose: function(event, ui) {\n"
					+ "\t\t\tif (options && options.onclose)\n"
					+ "\t\t\t\toptions.onclose(event, ui);\n"
					+ "\t\t}\n"
					+ "\t});\n"
					+ "\t\n"
					+ "\t//IE9 Iframe在DOM移动一次 加载js就会失败\n"
					+ "\tvar frame = $('<iframe frameborder= \"0\" />').attr('src', src)\n"
					+ "\t\t.css({height : '100%', width : '100%'});\n"
					+ "\t$('#' + form).append(frame);\n" + "}" +

					"</script>";
			out.println(inputStr);
		} catch (IOException e) {
			// A write failure is only logged, and the closing div below is still attempted.
			logger.error(e);
		}

		// Matches the check in doStartTag so that the opened wrapper div gets closed.
		if (getTagVersion().equalsIgnoreCase("2.0")) {
			try {
				out.println("</div>");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return (EVAL_PAGE);

	}

	// 生成input元素的html
	public String getFieldString(String cellName, Object cellValue,
			String fieldType) {
		// Builds one input element. Raw etc text goes in first, the value is HTML-escaped, and a
		// null value becomes an empty value attribute.
		String inputStr = "";
		inputStr += "<input ";
		if (etc != null)
			inputStr += etc.trim();

		inputStr += " type=\"" + fieldType + "\" ";
		inputStr += " id=\"" + cellName + "\" ";
		inputStr += " name=\"" + cellName + "\" ";

		if (cellValue != null) {
			inputStr += " value=\""
					+ StringEscapeUtils.escapeHtml(cellValue.toString())
					+ "\" ";
		} else {
			inputStr += " value=\"\" ";
		}

		// Hidden inputs get only type, id, name and value, with no class, required flag, style or
		// readonly.
		if (!"hidden".equals(fieldType)) {
			inputStr += " class=\"inputField ";

			inputStr += " ef-input-append";
			// The extra class leaves room for the required marker block that doEndTag appends.
			if (isRequired.equalsIgnoreCase("true")) {
				inputStr += " ef-input-prepend";
			}
			inputStr += "\" ";

			inputStr += getReqHtml();

			if (style != null)
				inputStr += " style=\"" + style + "\" ";

			// Looks up by ename, not bind id, so both visible inputs of one tag become readonly
			// together when the status (any case) is "readonly".
			if (inputStatus != null && inputStatus.containsKey(ename)
					&& inputStatus.get(ename).equalsIgnoreCase("readonly")) {
				inputStr += " readonly ";
			}
		}
		inputStr += " />";

		return inputStr;
	}

	private String getReqHtml() {
		// Emits nullable='false' so the client side can treat the field as required.
		if (isRequired.equalsIgnoreCase("true"))
			return "nullable='false' ";
		return "";
	}

	public String getShowName() {
		// Example: bind id "u1" gives "u1_text", the id of the names input.
		return getBindId() + "_text";

	}

	public String getPopupHtmlString() {
		return "<div class='ef-input-treelist ef-input-popup ef-state-default'>"
				+ "<span id=\"tree_list_node\" style='vertical-align: middle;' class='ef-icon ef-icon-treelist'"
				+ "onmouseover=\"this.style.cursor='hand'\" " +
				"onClick=\"openUserSelectWin_" + ename + "();\"></span></div>";
	}

	public String getPageCode() {
		return pageCode;
	}

	public void setPageCode(String pageCode) {
		this.pageCode = pageCode;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}

	/**
	 * 获取属性名称
	 * 
	 * @return 返回 ename 属性。
	 */
	public String getEname() {
		return ename;
	}

	/**
	 * 设置属性名称
	 * 
	 * @param ename
	 *            传入 ename 属性。
	 */
	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = row;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	@Override
	public String getEtc() {
		return etc;
	}

	@Override
	public void setEtc(String etc) {
		this.etc = etc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getBindId() {
		// An explicit bindId wins unchanged. Otherwise the non-empty parts are joined, e.g.
		// blockId "b", row "0", ename "x" gives b, separator, 0, separator, x; with only ename set
		// it is just "x".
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

	@Override
	public void setBindId(String bindId) {
		this.bindId = bindId;
		if (StringUtils.isEmpty(bindId))
			return;
		// String.split reads the separator as a regular expression. Three parts set block, row and
		// ename, and two set block and ename. Any other count, including more than three, makes
		// the whole string the ename.
		String[] s_key = bindId.split(EiConstant.separator);
		if (s_key.length == 3) {
			setBlockId(s_key[0]);
			setRow(s_key[1]);
			setEname(s_key[2]);
		} else if (s_key.length == 2) {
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

	public String getRequired() {
		return isRequired;
	}

	/**
	 * Sets isRequired, which drives the nullable attribute, the prepend class and the "*" marker.
	 */
	public void setRequired(String required) {
		this.isRequired = required;
	}

	public String getShouldShowDeleteButton() {
		return shouldShowDeleteButton;
	}

	public void setShouldShowDeleteButton(String shouldShowDeleteButton) {
		this.shouldShowDeleteButton = shouldShowDeleteButton;
	}

	public String getShowCode() {
		return this.showCode;
	}

	public void setShowCode(String showCode) {
		// Only the exact value "true" makes the ids input visible.
		this.showCode = showCode;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getIsOnlyOne() {
		return this.isOnlyOne;
	}

	/**
	 * Passed into the popup URL as isOnlyOne; null is sent as an empty value.
	 */
	public void setIsOnlyOne(String onlyOne) {
		this.isOnlyOne = onlyOne;
	}

}
