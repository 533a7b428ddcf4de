/*
 * Renders one JSP custom tag as an HTML form field whose value comes from the request's EiInfo.
 * doStartTag must run first: it looks up the EiInfo and an optional map of field states from the
 * page context, and sets the type to "text" when none is given. doEndTag then writes the base
 * class's markPostion output followed by genInput. genInput joins the label, the field body from
 * genInputBody, the clear and popup icons, and the required marker, and adds wrapper divs only
 * when they are needed. The bind id, set directly or built from blockId, row and ename, is used as
 * the element id, the element name and the EiInfo key.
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

/**
 * 基于JSP实现的Input标签
 */
@TagInfoAnnotation(tagName="EFInput",desc="输入框",prior="1")
public class TagEFInput extends TagEFLocatorBase implements ITagEFWidget,ITagEFDatabinding {

    private static final long serialVersionUID = -1701587858740800406L;

    /**
     * 日志对象
     */
    private static final Logger logger = Logger.getLogger(TagEFInput.class);

    public static final String TYPE_POPUP = "popup";
    public static final String TYPE_TREE = "tree";

    /**
     * When non-blank, getBindId returns this as-is. setBindId also splits it into blockId, row and
     * ename.
     */
    @TagAttrInfoAnnotation(attrDesc="数据绑定ID",attrGroup="数据绑定属性", supportVersion="2.0")
    private String bindId = null;

    @TagAttrInfoAnnotation(attrDesc="数据块ID",attrPrior="0",attrRequired=true,attrGroup="数据绑定属性")
    private String blockId = null;

    @TagAttrInfoAnnotation(attrDesc="字段数据行信息", attrPrior="0",attrRequired=true,attrGroup="数据绑定属性")
    private String row = null;

    @TagAttrInfoAnnotation(attrDesc="字段英文名",attrPrior="0",attrRequired=true,attrGroup="数据绑定属性")
    private String ename = null;

    @TagAttrInfoAnnotation(attrDesc="字段中文名",attrPrior="0",attrRequired=true,attrGroup="显示属性")
    private String cname = null;

    @TagAttrInfoAnnotation(attrPrior="2",attrDesc="input元素的value值",attrGroup="显示属性")
    private String value = null;

    /**
     * Compared case-insensitively with "true": getReqHtml then adds nullable='false' and
     * genInputAppendRequire adds the asterisk block.
     */
    @TagAttrInfoAnnotation(attrDesc="是否必须输入",attrDefault="false", attrValList={"true","false"},attrGroup="显示属性")
    private String isRequired = "false";

    @TagAttrInfoAnnotation(attrDesc="提示信息",attrGroup="显示属性")
    private String prompting = null;

    /**
     * The value "true" makes genInput turn off the clear button and makes text and hidden inputs
     * readonly.
     */
    @TagAttrInfoAnnotation(attrDesc="是否为只读",attrGroup="显示属性")
    private String readonly = "";

    /**
     * Only "true" (any case) renders the clear button, and genInput forces it to "false" for
     * readonly fields.
     */
    @TagAttrInfoAnnotation(attrDesc="设置控件的清除按钮",attrGroup="显示属性")
    private String shouldShowDeleteButton = "false";

    @TagAttrInfoAnnotation(attrDesc="样式信息",attrGroup="显示属性")
    private String style = null;

    @TagAttrInfoAnnotation(attrDesc="其它的html属性、事件",attrGroup="显示属性")
    private String etc = null;

    @TagAttrInfoAnnotation(attrDesc="input元素的类型",attrValList={"text","radio","checkbox","textarea","hidden"},attrGroup="显示属性")
    private String type = null;

    /**
     * A null value means no icon block. The value "date" or "datetime" also makes the input
     * readonly and emits a calendar init script.
     */
    @TagAttrInfoAnnotation(attrDesc="input元素的popup值",attrValList={"date","datetime","img","popup","tree"},attrGroup="显示属性")
    private String popup = null;

    @TagAttrInfoAnnotation(attrDesc="popup类型",attrGroup="显示属性")
    private String popupType = "";

    /**
     * Read through needTrim: null, empty or anything other than "false" means the value is
     * trimmed.
     */
    @TagAttrInfoAnnotation(attrDesc="是否截断空格",attrDefault="true",attrValList={"true","false"},attrGroup="显示属性")
    private String trim = null;

    @TagAttrInfoAnnotation(attrDesc="实际值列名",attrGroup="显示值与实际值转换属性")
    private String valueProperty = "";

    /**
     * A non-empty value combined with a popup hides the main input and adds a visible companion
     * input named with the suffix "_labelProperty".
     */
    @TagAttrInfoAnnotation(attrDesc="显示值列名",attrGroup="显示值与实际值转换属性")
    private String labelProperty = "";

    @TagAttrInfoAnnotation(attrDesc="日期格式",attrGroup="日期类型属性")
    private String dateFormat = "";

    /**
     * Takes precedence over dateFormatString when genInputBody picks the format passed to the
     * calendar script.
     */
    @TagAttrInfoAnnotation(attrDesc="数字显示格式",attrGroup="日期类型属性")
    private String formatString = "";

    /**
     * When either format string is non-empty, genInputBody adds a separate "_formatInput" text
     * field and an efformat.initFormatDiv call.
     */
    @TagAttrInfoAnnotation(attrDesc="日期显示格式",attrGroup="日期类型属性")
    private String dateFormatString = "";

    @TagAttrInfoAnnotation(attrDesc="lable与select的宽度比例(version2.0)",attrDefault="1:2", supportVersion="2.0")
    private String ratio = "1:2";

    /**
     * For popupType "dynamicgrid", getPopupHtmlString overwrites this with "ef_Popup_" + fieldId
     * before it is used.
     */
    @TagAttrInfoAnnotation(attrDesc="放入弹出框中的内容的DIV的id号",attrGroup="自定义下拉框类型属性")
    private String contentDivId = "";

    @TagAttrInfoAnnotation(attrDesc="",attrGroup="自定义下拉框类型属性")
    private String fieldId = "";

    @TagAttrInfoAnnotation(attrDesc="可见列",attrGroup="自定义下拉框类型属性")
    private String visibleColumnNames = "";

    @TagAttrInfoAnnotation(attrDesc="可见列的对应中文名",attrGroup="自定义下拉框类型属性")
    private String visibleColumnDisplayNames = "";

    @TagAttrInfoAnnotation(attrDesc="回填到界面中的列",attrGroup="自定义下拉框类型属性")
    private String backFillColumnIds = "";

    @TagAttrInfoAnnotation(attrDesc="回填数据的输入框",attrGroup="自定义下拉框类型属性")
    private String backFillFieldIds = "";

    @TagAttrInfoAnnotation(attrDesc="弹出框中的树model值",attrGroup="树下拉框类型属性")
    private String modelName = null;

    @TagAttrInfoAnnotation(attrDesc="弹出框中树的label值",attrGroup="树下拉框类型属性")
    private String label = null;

    @TagAttrInfoAnnotation(attrDesc="弹出框中树的text值",attrGroup="树下拉框类型属性")
    private String text = null;

    @TagAttrInfoAnnotation(attrDesc="弹出框弹出时，是否重新加载树",attrGroup="树下拉框类型属性")
    private String isRefresh = null;

    @TagAttrInfoAnnotation(attrDesc="弹出框中的树的config函数值或弹出框的处理函数",attrGroup="树下拉框类型属性")
    private String configFunc = null;

    /**
     * Set in doStartTag from the "ei" page attribute. When it is null, every bound value renders
     * as empty.
     */
    protected EiInfo infoData = null;
    
	/**
	 * Maps ename to a state string. Only "readonly" (any case) is acted on, in genInputAttrCommon.
	 */
	protected Map<String, String> inputStatus  = null; //状态集合

    /**
     * When cname is null this returns "", and genInput then leaves out the vertical container div.
     */
    public String genLabel(){
        String gen_html = "";
        if(cname != null){
            gen_html += "<span class='ef-input-label'>" + cname + "</span> \n";
        }

        return gen_html;
    }
    /**
     * Builds the attribute string shared by all field elements: type, id and name (all the bind
     * id), ename, style, any extra attributes, class, readonly and required.
     */
    public String genInputAttrCommon(String cellName, boolean needLabelInput){
        String gen_html = "";
        gen_html += " "+"type=\"" + type + "\" ";
        gen_html += " "+"id=\"" + cellName + "\" ";
        gen_html += " "+"name=\"" + cellName + "\" ";
        gen_html += " "+"ename=\"" + ename + "\" ";

        // A hidden display:none is written ahead of the user style, so the field stays hidden even
        // when a style is given.
        if(style != null || needLabelInput){
            gen_html += " "+"style=\"" ;
            if(needLabelInput){
                gen_html += " display:none; ";
            }
            if(style != null){
                gen_html += style;
            }
            gen_html += "\"";
        }
        if(etc != null){
            gen_html += " "+ etc.trim()+" ";
        }
        // This call needs a non-null type, which doStartTag guarantees by defaulting it to "text".
        if(type.equalsIgnoreCase("text") || type.equalsIgnoreCase("password")){
            gen_html += " "+"class=\"inputField ";
            // The ef-input-append class marks inputs that have an icon block after them, for
            // popups and for the tree subclass.
            if(popup != null || (this instanceof TagEFTreeInput )){
                gen_html += " "+"ef-input-append";
            }
            gen_html += "\" ";
        }
        if(type.equalsIgnoreCase("text") || type.equalsIgnoreCase("hidden")){
            // Readonly comes from any one of these: the status map, the readonly attribute, or a
            // date or datetime popup, which keeps the date text editable only through the picker.
            if ((inputStatus != null && inputStatus.containsKey(ename) && inputStatus.get(ename).equalsIgnoreCase("readonly"))
            		|| (getReadonly()).equalsIgnoreCase("true") || "date".equalsIgnoreCase(popup) || "datetime".equalsIgnoreCase(popup)) {
            	 gen_html += " readonly ";
            }
           gen_html += getReqHtml();
        }

        return gen_html;
    }
    /**
     * Produces the field element itself, plus any calendar script, format field and label
     * companion input. The type decides which element is built. Each branch overwrites gen_html,
     * so only the branch that matches the type contributes.
     */
    public String genInputBody(){
        String gen_html = "";


        boolean needLabelInput = false;
        String cellName = getBindId();

        Object cellValue = null;
        if(infoData != null){
            // The value is looked up by the full bind id, not by ename alone.
            cellValue = infoData.get(cellName);
        }

        if(popup != null && !labelProperty.equalsIgnoreCase("")){
            needLabelInput = true;
        }
        // For text-like types the value is HTML-escaped before trimming. For example, " a<b "
        // becomes " a&lt;b " and then "a&lt;b". A null value becomes "", so the toString calls
        // below cannot fail.
        if(type.equalsIgnoreCase("textarea") || type.equalsIgnoreCase("text") || type.equalsIgnoreCase("hidden") || type.equalsIgnoreCase("password")){
            if(cellValue != null){
                cellValue = StringEscapeUtils.escapeHtml(cellValue.toString());
                if(needTrim()){
                    cellValue = cellValue.toString().trim();
                }
            }else{
                cellValue = "";
            }
        }
        if(type.equalsIgnoreCase("textarea")){
            String inputStr = "";
            inputStr = "<textarea ";
            inputStr += genInputAttrCommon(cellName, needLabelInput);
            inputStr += " >" + cellValue.toString() + "</textarea> ";
            gen_html = inputStr;
        }

        // Radio values are not escaped. The field is checked only when the stored object equals
        // the tag's value string, so a stored value that is not a String never matches.
        if(type.equalsIgnoreCase("radio")){
            String inputStr = "";
            inputStr = "<input ";
            inputStr += genInputAttrCommon(cellName, needLabelInput);
            if(value != null){
                inputStr += " "+"value=\"" + value + "\" ";
                if(cellValue != null && cellValue.equals(value)){
                    inputStr += " "+"checked=\"true\" ";
                }
            }
            gen_html = inputStr;
        }

        if(type.equalsIgnoreCase("checkbox")){
            String inputStr = "";
            inputStr = "<input ";
            inputStr += genInputAttrCommon(cellName, needLabelInput);
            if(value != null){
                inputStr += " "+"value=\"" + value + "\" ";
                if(cellValue != null){
                    if(cellValue instanceof java.lang.String){
                        if(cellValue.equals(value)){
                            inputStr += " "+"checked=\"true\" ";
                        }
                    }
                    // For a multi-valued field (String[]), the box is checked if any element
                    // equals the value, and the loop stops at the first match.
                    if(cellValue instanceof java.lang.String[]){
                        String[] values = (String[])cellValue;
                        for(int i=0;i<values.length;i++){
                            if(values[i].equals(value)){
                                inputStr += " "+"checked=\"true\" ";
                                break;
                            }
                        }
                    }
                }
            }
            gen_html = inputStr;
        }
        if(type.equalsIgnoreCase("text") || type.equalsIgnoreCase("hidden") || type.equalsIgnoreCase("password")){
            String inputStr = "";
            inputStr = "<input ";
            inputStr += genInputAttrCommon(cellName, needLabelInput);
            inputStr += " "+"value=\"" + cellValue.toString() + "\" ";
            gen_html = inputStr;
        }

        if(type.equalsIgnoreCase("file")){
            String inputStr = "";
            inputStr = "<input ";
            inputStr += genInputAttrCommon(cellName, needLabelInput);
            gen_html = inputStr;
        }

        // Textarea already wrote its closing tag, so every other branch gets its self-closing "
        // />" here.
        if(!type.equalsIgnoreCase("textarea")){
            gen_html += " />";
        }

        // The format passed to the script is formatString if set, otherwise dateFormatString,
        // otherwise empty, in which case getRenderScript omits the format argument.
        if(popup != null){
            String format = "";
            if (!formatString.equals("")) {
                format = formatString;
            } else if (!dateFormatString.equals("")) {
                format = dateFormatString;
            }
            if (popup.equalsIgnoreCase("date")) {
                gen_html += getRenderScript(cellName, format, "createCalendar");
            } else if (popup.equalsIgnoreCase("datetime")) {
                gen_html += getRenderScript(cellName, format, "createDateTimePicker");
            }
        }
        // The extra field reuses the same style and extra attributes as the main input, so both
        // display alike.
        if(!formatString.equals("")||!dateFormatString.equals("")){
            gen_html += "<input id = '" + cellName + "_formatInput' " + " type = 'text' ";
            if(style != null){
                gen_html += " "+"style=\"" + style + "\" ";
            }
            if(etc != null){
                gen_html += etc.trim();
            }
            gen_html += " "+"/><script type='text/javascript'>efformat.initFormatDiv('" + cellName + "','" + formatString + "','" + dateFormatString + "');</script>";
        }
        // The companion input is not hidden (false is passed), unlike the main input, which is
        // hidden because needLabelInput is true.
        if(needLabelInput){
            gen_html += "<"+"input "+genInputAttrCommon(cellName+"_labelProperty", false);
            gen_html += " labelProperty='" + labelProperty + "' />";
        }

        return gen_html;
    }
    /**
     * The clear button's click handler empties every INPUT under the field's parent, which
     * includes the label companion input when one exists.
     */
    public String genInputAppendIcon(String cellName){
        String gen_html = "";
        if(shouldShowDeleteButton.equalsIgnoreCase("true")){
            gen_html += "<div class='ef-input-popup ef-input-clear ef-state-default ";
            // The "last" class goes on the clear button only when no popup block follows, because
            // the popup block always carries "last" itself.
            if(popup == null){
                gen_html += "last ";
            }
            gen_html += "'><span class='ef-icon ef-icon-clear' onclick=\"$('#"+cellName+"').parent().find('INPUT').val('');\" title=\"清除\" ></span>"+"</div>";
        }
        gen_html += getPopupHtmlString(cellName);
        return gen_html;
    }
    /**
     * The cellName parameter does not affect the result, which depends only on isRequired.
     */
    public String genInputAppendRequire(String cellName){
        String gen_html = "";
        if(isRequired.equalsIgnoreCase("true")){
            gen_html += "<div class='ef-input-required-block'><span>*</span></div>";
        }
        return gen_html;
    }

    /**
     * Runs in doEndTag after doStartTag has loaded infoData and defaulted the type. Each part is
     * trimmed, so an empty part compares equal to "".
     */
    public String genInput(){
        String gen_html = "";
        String cellName = getBindId();
        // This changes the field itself, so the clear button stays off for any later render by the
        // same tag instance.
        if(readonly.toLowerCase().equals("true")){
            shouldShowDeleteButton = "false";
        }

        //1--------------- generate input -----------------
        // 包含输入框、清除按钮和弹出框。
        String inputHtml = "";
        String inputLabel = genLabel().trim();
        String inputBody = genInputBody().trim();
        String inputAppendIcon = genInputAppendIcon(cellName).trim();
        String inputAppendRequire = genInputAppendRequire(cellName).trim();
        // The ef-input wrapper is added only when there is an icon or a required marker. A bare
        // field is written without it.
        if(inputAppendIcon.equals("") && inputAppendRequire.equals("")){
            inputHtml = inputBody;
        }else{
            inputHtml = "<div class='ef-input'>" + inputBody + inputAppendIcon + inputAppendRequire + "</div>";
        }
        if(prompting != null && prompting.trim().length() > 0){
            inputHtml += "<span class=\"fbPrompt\">" + prompting + "</span>";
        }

        if(!inputLabel.equals("")){
            // The type is added as a CSS class on the container, for example "ef-input-container
            // ef-layout-vertical-middle text".
            gen_html = "<div class='ef-input-container ef-layout-vertical-middle "+type+"'>\n"+
                    inputLabel+
                    inputHtml+
                    "</div>";
        }else{
            gen_html =  inputHtml;
        }

        if(!gen_html.equals("")){
            gen_html += "\n";
        }
        return gen_html;
    }
    
    public int doStartTag() throws JspException {
        try{
			// If the lookup fails, the error is logged and infoData keeps its previous value,
			// which is null on a new tag.
			infoData  = (EiInfo)TagUtils.getInstance().lookup(pageContext,"ei",null,null);
        }catch (Exception e) {			
			logger.error("无法获取eiinfo信息! "+e);
		}

		try {
			// A failed lookup is ignored, and the field then relies only on the readonly attribute
			// and date popups for readonly state.
			inputStatus  = (Map<String, String>)TagUtils.getInstance().lookup(pageContext,"inputStatus",null,null);
		}catch (Exception e2) {
		}
		
        // Hidden inputs are switched to version "1.0" through the base class's setVersion.
        if(StringUtils.isNotBlank(type)&&type.equalsIgnoreCase("hidden")){
            this.setVersion("1.0");
        }
		
        // Defaulting the type here is what lets the later equalsIgnoreCase calls on type run
        // without a null check.
        if(StringUtils.isEmpty(type)){
			type = "text";
        }
        return (EVAL_PAGE);
    }
    /**
     * Starts from the buffer returned by markPostion and appends the rendered field, then prints
     * it to the page writer. An IOException is logged and not rethrown, and the page always
     * continues.
     */
    public int doEndTag() throws JspException {
        JspWriter out = pageContext.getOut();
        try{
            StringBuffer inputStr = new StringBuffer();
	    inputStr = markPostion();              
            String inputHtml = genInput();
            inputStr.append(inputHtml);
            out.println(inputStr);
        }catch( IOException e ){
            logger.error(e);
        }
        return (EVAL_PAGE);
    }
    private String getReqHtml(){
        if(isRequired.equalsIgnoreCase("true")){
            return "nullable='false' ";
        }else{
            return "";
        }
    }
    /**
     * Returns "" without a popup. Otherwise it returns one icon block, holding the icon that
     * matches the popup value, followed by a binding script in the "popup" case.
     */
    public String getPopupHtmlString(String cellName){
        if(popup == null){
            return "";
        }
        String gen_html = "<div class='ef-input-popup ef-state-default last'>";
        if(popup.equalsIgnoreCase("date")){
            gen_html += "<span title=\"日历选择\" class='ef-icon ef-icon-calendar'  onClick=\"efcalendar_show(this,'"+cellName+"');\" ></span>";
        }
        if(popup.equalsIgnoreCase("datetime")){
            gen_html += "<span title=\"日历选择\"  class='ef-icon ef-icon-calendar'  onClick=\"efDatetimeCalendar_show('"+cellName+"');\" ></span>";
        }

        if(popup.equalsIgnoreCase("img")){
            // The default handler opens a sub-grid window for this cell, and a non-null configFunc
            // replaces it entirely.
            String _configFunc = "efform.showInputSubGridWindow('"+cellName+"');";
            if(configFunc != null){
                _configFunc = configFunc;
            }
            gen_html += "<span title=\"弹出框选择\" class='ef-icon ef-icon-popupwindow'  onClick=\""+_configFunc+"\"></span>";
        }
        if(popup.equalsIgnoreCase("tree")){
            // The values are placed straight into the JavaScript call. isRefresh has no quotes
            // around it, so it must be a JavaScript literal such as true, and any null field
            // prints as the text null.
            gen_html += "<span  title='"+cname+"'"+" class='ef-icon ef-icon-treelist' "+
                    " onClick=\"efform.showSubTreeWindow(this,new eiTreeModel('" +modelName+ "'),'"
                    +label + "','"
                    +text+ "',"
                    +isRefresh+",'"
                    +configFunc+"')\"></span>";
        }
        if(popup.equalsIgnoreCase("popup")){
            gen_html += "<span title=\"" + labelProperty + "\" id=\"ef_Popup_Show" + fieldId + "\"" +
                    " class='ef-icon ef-icon-popupwindow' ";
            // The comparison is case-insensitive because the value is lowercased. The dynamic grid
            // gets its column lists and back-fill ids as string arguments.
            if(popupType.toLowerCase().equals("dynamicgrid")){
                contentDivId = "ef_Popup_"+fieldId;
                gen_html += " onclick=\"efform.showPopupGridWindow('"+contentDivId+"','"+cellName+"','"+visibleColumnNames+"','"+visibleColumnDisplayNames+"','"+valueProperty+"','"+labelProperty+"','popupInput','"+backFillColumnIds+"','"+backFillFieldIds+"')\" ";
            }else{
                //调用js
                gen_html += " onclick=\"$('#" + cellName + "').trigger('efinput_onPopupClicked');\"";
            }
            gen_html += "   ></span>";
        }

        gen_html +="</div>\n";
        // This script runs for every "popup" icon and uses contentDivId, which already holds
        // "ef_Popup_" + fieldId in the dynamicgrid case.
        if(popup.equalsIgnoreCase("popup")){
            String _script =
                    "<script  type=\"text/javascript\">\n$(\"#"+cellName+"\").bind(\"efinput_onPopupClicked\", function(event){\n" +
                            "  efform.showPopupWindow(\""+contentDivId+"\", \""+cellName+"\");\n " +
                            "}); \n" +
                            "</script>\n" +
                            "\n";
            gen_html += _script;
        }
        return gen_html;
    }

    /**
     * Wraps a call in a jQuery document-ready block. For example, id "startDate", format
     * "yyyy-MM-dd" and function createCalendar produce createCalendar('startDate','yyyy-MM-dd'),
     * while an empty format produces createCalendar('startDate').
     */
    private String getRenderScript(String id, String format, String function) {
        StringBuffer script = new StringBuffer();
        String eightSpaceIdent = "        ";
        String fourSpaceIdent = "    ";
        script.append("<script type='text/javascript'>");
        script.append(fourSpaceIdent + "$(document).ready(function() { \n");


        if (format.length() > 0) {
            script.append(eightSpaceIdent + function + "('" + id + "','" + format + "'); \n");

        } else {
            script.append(eightSpaceIdent + function + "('" + id + "'); \n");
        }

        script.append(fourSpaceIdent + "});</script>");
        return script.toString();
    }
    /**
     * Without an explicit bindId, the id is built from the non-empty parts, each followed by
     * EiConstant.separator except ename. For example, blockId "result", row "0" and ename "name"
     * give result, sep, 0, sep, name.
     */
    public String getBindId() {
        if (StringUtils.isNotBlank(bindId)) {
            return bindId;
        }
        // This local variable hides the field of the same name. It is built fresh on each call and
        // is never stored.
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

    /**
     * The raw value is kept in the field, so getBindId later returns it unchanged, while the parts
     * are also copied into blockId, row and ename.
     */
    public void setBindId(String bindId){
        this.bindId = bindId;
        if (StringUtils.isEmpty(bindId)) {
            return;
        }
        // String.split treats the separator as a regular expression. Three parts fill block, row
        // and ename, and two parts fill block and ename. Any other count, including a single part
        // or more than three, makes the whole string the ename.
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
    
    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getBackFillColumnIds() {
        return backFillColumnIds;
    }

    public void setBackFillColumnIds(String backFillColumnIds) {
        this.backFillColumnIds = backFillColumnIds;
    }

    public String getBackFillFieldIds() {
        return backFillFieldIds;
    }

    public void setBackFillFieldIds(String backFillFieldIds) {
        this.backFillFieldIds = backFillFieldIds;
    }

    public String getContentDivId() {
        return contentDivId;
    }

    public void setContentDivId(String contentDivId) {
        this.contentDivId = contentDivId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getLabelProperty() {
        return labelProperty;
    }

    public void setLabelProperty(String labelProperty) {
        this.labelProperty = labelProperty;
    }

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public String getReadonly() {
        return readonly;
    }

    public void setReadonly(String readonly) {
        this.readonly = readonly;
    }

    public String getShouldShowDeleteButton() {
        return shouldShowDeleteButton;
    }

    public void setShouldShowDeleteButton(String shouldShowDeleteButton) {
        this.shouldShowDeleteButton = shouldShowDeleteButton;
    }


    public String getValueProperty() {
        return valueProperty;
    }

    public void setValueProperty(String valueProperty) {
        this.valueProperty = valueProperty;
    }

    public String getVisibleColumnDisplayNames() {
        return visibleColumnDisplayNames;
    }

    public void setVisibleColumnDisplayNames(String visibleColumnDisplayNames) {
        this.visibleColumnDisplayNames = visibleColumnDisplayNames;
    }

    public String getVisibleColumnNames() {
        return visibleColumnNames;
    }

    public void setVisibleColumnNames(String visibleColumnNames) {
        this.visibleColumnNames = visibleColumnNames;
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

    public void setIsRefresh(
            String isRefresh) {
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
    public String getBlockId() {
        return blockId;
    }
    public void setBlockId(String blockId) {
        // StringUtils.trim returns null for null, so an absent attribute stays null rather than
        // becoming "".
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
    public String getStyle() {
        return style;
    }
    public void setStyle(String style) {
        this.style = style;
    }
    public String getEtc() {
        return etc;
    }
    public void setEtc(String etc) { this.etc = etc; }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        // The type is trimmed so that comparisons like equalsIgnoreCase("text") still match values
        // with surrounding spaces.
        this.type = StringUtils.trim(type);
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public String getPopup() {
        return popup;
    }
    public void setPopup(String popup) {
        this.popup = popup;
    }
    public String getTrim() {
        return trim;
    }
    public void setTrim(String trim) {
        this.trim = StringUtils.trim(trim);
    }
    /**
     * Only the value "false", in any case, turns trimming off. For example, "FALSE" returns false,
     * while "no" and an empty value return true.
     */
    protected boolean needTrim(){
        if(StringUtils.isEmpty(trim)){
            return true;
        }
        if(trim.equalsIgnoreCase("false")){
            return false;
        }
        return true;
    }
	public Map<String, String> getInputStatus() {
		return inputStatus;
	}
	/**
	 * Setting this directly is overwritten by doStartTag, which assigns the looked-up page
	 * attribute whenever that lookup succeeds.
	 */
	public void setInputStatus(Map<String, String> inputStatus) {
		this.inputStatus = inputStatus;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getFormatString() {
		return formatString;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	public String getDateFormatString() {
		return dateFormatString;
	}

	public void setDateFormatString(String dateFormatString) {
		this.dateFormatString = dateFormatString;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(String isRequired) {
		this.isRequired = isRequired;
	}

	public String getPrompting() {
		return prompting;
	}

    public void setPrompting(String prompting) {
        this.prompting = prompting;
    }
}
