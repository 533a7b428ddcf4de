/*
 * Renders a start and end date input pair with calendar pickers, bound to values held in an
 * EiInfo. doStartTag must run first: it stores the "ei" EiInfo and the optional "inputStatus" map,
 * and for tag version 2.0 it writes a label div and opens a content div. doEndTag builds each
 * input's name from blockId, row and the start or end field name. It reads the initial values from
 * the stored EiInfo and writes both inputs, a dash between them, the closing div for 2.0, and a
 * script that attaches a date or date-time picker to each input.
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

@TagInfoAnnotation(tagName="EFDateStartEnd", desc="起止日期的选择")
public class TagEFDateStartEnd extends TagEFLocatorBase implements ITagEFWidget, ITagEFDatabinding {

	private static final long serialVersionUID = -1701587858740800406L;

	private static final Logger logger = Logger.getLogger(TagEFDateSpan.class);
	 
    @TagAttrInfoAnnotation(attrDesc="数据块ID", attrPrior="0", attrRequired=true)
    private String blockId = null;
    @TagAttrInfoAnnotation(attrDesc="开始日期", attrPrior="0", attrRequired=true)
    private String startName = null;
    @TagAttrInfoAnnotation(attrDesc="结束日期", attrPrior="0", attrRequired=true)
    private String endName = null;
    @TagAttrInfoAnnotation(attrDesc="字段数据行信息", attrPrior="0", attrRequired=true)
    private String dateType = "date";
    @TagAttrInfoAnnotation(attrDesc="控件类型：日期还是日期时间", attrPrior="0", attrRequired=false)
    private String formatString = "";
    @TagAttrInfoAnnotation(attrDesc="日期显示格式")
    private String row = null;
    @TagAttrInfoAnnotation(attrDesc="样式")
    private String style = null;
    @TagAttrInfoAnnotation(attrDesc="其它的html属性、事件")
    private String etc = null;
    @TagAttrInfoAnnotation(attrDesc="类型")
    private String type = null;
    @TagAttrInfoAnnotation(attrDesc="默认值")
    private String value = null;
    @TagAttrInfoAnnotation(attrDesc="trim")
    private String trim = null;
    // ei信息
    protected EiInfo infoData = null;
    /**
     * Maps a bare start or end field name to a status; a value of "readonly" in any case makes
     * that input read-only.
     */
    protected Map<String, String> inputStatus = null;
    @TagAttrInfoAnnotation(supportVersion = "2.0", attrDesc = "数据绑定ID")
	private String bindId = null;
    @TagAttrInfoAnnotation(attrDesc="字段中文名", attrPrior="0", attrRequired=true)
    private String cname = null;
    @TagAttrInfoAnnotation(attrDesc = "lable与select的宽度比例(version2.0)",  attrDefault = "1:2", supportVersion = "2.0")
	private String ratio = "1:2";
	 

    @Override
    public int doStartTag() throws JspException {
        try {
            // The lookup and the label output share one try, so an exception in either is logged
            // and the rest of the block is not run.
            infoData = (EiInfo) TagUtils.getInstance().lookup(pageContext, "ei", null, null);
            if(getTagVersion().equalsIgnoreCase("2.0")){
        		 if(cname ==null){cname ="未知列名";}
        		 JspWriter out = pageContext.getOut();
        		 StringBuffer inputStr = new StringBuffer();
        		 // Both div ids come from getBindId, which falls back to blockId when no bindId is
        		 // set.
        		 String labelWrapDiv = getBindId() + "_" + "labelWrapDiv";
        		 String contentWrapDiv = getBindId() + "_" + "contentWrapDiv";
        		 // The buffer returned by markPostion replaces the one created above, so the label
        		 // markup is appended after whatever it holds.
        		 inputStr = markPostion(); 
        		 inputStr.append("<div id='"+labelWrapDiv+"' style='float:left;width:"+TagEFConstants.getLabelWidth(ratio)+";' class='text' >\n ");
        		 inputStr.append(cname+"\n" +" </div> \n");
        		 // This content div is left open here and closed in doEndTag for version 2.0, so
        		 // both inputs end up inside it.
        		 inputStr.append(" <div id='"+contentWrapDiv+"' style='float:left;width:"+TagEFConstants.getWidgetWidth(ratio)+";' class='textbox'> ");
        		 try{
        			 out.println(inputStr);
        		 }catch (IOException e){
        			 e.printStackTrace();
        		 }
        	 }
        } catch (Exception e) {
        	logger.error("无法获取eiinfo信息! " + e);
        }

        try {
            // Any exception is swallowed, leaving inputStatus with the value it already had.
            inputStatus = (Map) TagUtils.getInstance().lookup(pageContext, "inputStatus", null, null);
        } catch (Exception e) { }

        return EVAL_PAGE;
    }
   
    @Override
    public int doEndTag() throws JspException {
        JspWriter out = pageContext.getOut();
        try {
            // The default is stored in the field, so it is still set on any later use of this tag
            // instance.
            if (StringUtils.isEmpty(type)) type = "text";
            // 开始日期
            String cellStartName = "";
            // Each empty part is skipped along with its separator; for example, blockId "inqu", no
            // row and startName "fromDate" give "inqu", the separator, then "fromDate".
            if(!StringUtils.isEmpty(blockId)){cellStartName = cellStartName + blockId + EiConstant.separator; }
            if(!StringUtils.isEmpty(row)){cellStartName = cellStartName + row + EiConstant.separator;}
            if(!StringUtils.isEmpty(startName)){cellStartName = cellStartName + startName;}
            // 结束日期
            String cellEndName = "";
            if(!StringUtils.isEmpty(blockId)){cellEndName = cellEndName + blockId + EiConstant.separator; }
            if(!StringUtils.isEmpty(row)){cellEndName = cellEndName + row + EiConstant.separator;}
            if(!StringUtils.isEmpty(endName)){cellEndName = cellEndName + endName;}
            
            Object cellStartValue = null;
            // The composed name is the key into the EiInfo, so it must match how the block, row
            // and field were stored there.
            if(infoData != null) { cellStartValue = infoData.get(cellStartName); }
            Object cellEndValue = null;
            if(infoData != null) { cellEndValue = infoData.get(cellEndName); }

            String inputStr = "";
            inputStr += "<input ";
            // 外部指定的etc属性
            if (etc != null) inputStr += etc.trim();         
            inputStr += " type=\""+ type +"\" ";
            inputStr += " id=\""+ cellStartName + "\" ";
            inputStr += " name=\""+ cellStartName +"\" " ;
            inputStr += " dateType=\""+ dateType +"\" " ;
            // The value is HTML-escaped; it is also trimmed unless trim is "false", so " abc "
            // renders as "abc".
            if(cellStartValue != null){
		    	if(this.needTrim()){
		    		inputStr += " value=\"" + StringEscapeUtils.escapeHtml(cellStartValue.toString().trim()) + "\" " ;
		    	}else{
		    		inputStr += " value=\"" + StringEscapeUtils.escapeHtml(cellStartValue.toString()) + "\" " ;
		    	}
		    }else{
		    	inputStr += " value=\"\" ";
		    }
            inputStr += " class=\"inputField\" ";
            if (style != null) inputStr += " style=\""+ style +"\" " ;
            if (inputStatus != null) {
                // The status map is keyed by the bare startName, not by the composed name used for
                // id and name.
                if (inputStatus.containsKey(startName) && inputStatus.get(startName).equalsIgnoreCase("readonly")) {
                	inputStr += " readonly ";
                }
            }
            inputStr += " onmouseover=\"this.style.cursor='hand'\" ";
            // The click handler gets the composed name, the same string used for the id.
            inputStr += " onClick=\"efcalendar_click(this,'"+cellStartName +"');\"";
            inputStr += " />";
            inputStr += "<span style=\"width:4%;text-align:center\">-</span>";
            inputStr += "<input ";
            // 外部指定的etc属性
            if (etc != null) inputStr += etc.trim();         
            inputStr += " type=\""+ type +"\" ";
            inputStr += " id=\""+ cellEndName + "\" ";
            inputStr += " name=\""+ cellEndName +"\" " ;
            inputStr += " dateType=\""+ dateType +"\" " ;
            if(cellEndValue != null){
		    	if(this.needTrim()){
		    		inputStr += " value=\"" + StringEscapeUtils.escapeHtml(cellEndValue.toString().trim()) + "\" " ;
		    	}else{
		    		inputStr += " value=\"" + StringEscapeUtils.escapeHtml(cellEndValue.toString()) + "\" " ;
		    	}
		    }else{
		    	inputStr += " value=\"\" ";
		    }
            inputStr += " class=\"inputField\" ";
            if (style != null) inputStr += " style=\""+ style +"\" " ;
            if (inputStatus != null) {
                if (inputStatus.containsKey(endName) && inputStatus.get(endName).equalsIgnoreCase("readonly")) {
                	inputStr += " readonly ";
                }
            }
            inputStr += " onmouseover=\"this.style.cursor='hand'\" ";
            inputStr += " onClick=\"efcalendar_click(this,'"+cellEndName +"');\"";
            inputStr += " />";
            // Closes the content div opened in doStartTag; it is written only when the tag version
            // is 2.0.
            if(getTagVersion().equalsIgnoreCase("2.0")){
       			inputStr += "</div>";
       	    }
            
            // dateType is lower-cased here, so "DateTime" also selects the date-time picker. Any
            // other value falls back to createCalendar. Both calls run on document ready, after
            // the inputs exist.
            inputStr += "<script type='text/javascript'>$(document).ready(function(){" 
            		+"if('"+dateType.toLowerCase()+"'=='datetime'){" 
            		+"createDateTimePicker('"+cellStartName+"','"+formatString+"');"
            		+"createDateTimePicker('"+cellEndName+"','"+formatString+"');"
            		+"}else{"
            		+"createCalendar('"+cellStartName+"','"+formatString+"');"
            		+"createCalendar('"+cellEndName+"','"+formatString+"');"
            		+"}" 
            		+"})"
            		+"</script>";
            
            // The whole markup goes out in one println; an IOException is logged and the tag still
            // returns normally.
            out.println(inputStr);
        } catch (IOException e) {
        	logger.error(e);
        }
        return SKIP_BODY;
    }
    public String getFormatString() {
		return formatString;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}
    
    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        // StringUtils.trim keeps null as null, so an unset attribute still counts as empty in
        // doEndTag.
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

	@Override
	public String getEtc() {
		return etc;
	}

	@Override
	public void setEtc(String etc) {
		this.etc = etc;
	}

	/**
	 * @return 的 type 属性值。
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type 要设置的 type 属性值。
	 */
	public void setType(String type) {
		this.type = StringUtils.trim(type);
	}

	/**
	 * @return 的 value 属性值。
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value 要设置的 value 属性值。
	 */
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
	 * Trimming is on unless trim equals "false" ignoring case; null, empty or any other value,
	 * such as "no", returns true.
	 */
	protected boolean needTrim(){
		if(StringUtils.isEmpty(trim)){
			return true;
		}else if(trim.equalsIgnoreCase("false")){
			return false;
		}else{
			return true;
		}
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

	@Override
	public String getBindId() {
		// The fallback is stored, so later calls return this blockId even if blockId changes
		// afterwards.
		if(StringUtils.isBlank(bindId)){
			bindId = blockId;
		}
		return bindId;
	}

	@Override
	public void setBindId(String bindId) {
		this.bindId = bindId;
		// This also overwrites blockId without trimming, so whichever of setBlockId and setBindId
		// runs last decides the prefix of the input names.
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

	public String getDateType() {
		return dateType;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}
	
	
}
