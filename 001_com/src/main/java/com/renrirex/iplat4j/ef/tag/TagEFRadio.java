/*
 * Renders a radio button group bound to one EiInfo cell. doStartTag resets per-use state and
 * builds the cell name from blockId, row and ename. It reads the current value from the "ei"
 * EiInfo in the page context, loads code-set options from the "codesetBiz" bean, and splits the
 * comma lists. doEndTag writes the static valueList/labelList options first, then the code-set
 * options, checking each button whose trimmed value equals the trimmed cell value. setBindId and
 * getBindId convert between one combined bind id and the block/row/ename parts.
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
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

@TagInfoAnnotation(tagName="EFRadio", desc="")
public class TagEFRadio extends TagEFLocatorBase implements ITagEFWidget, ITagEFDatabinding{
	private static final long serialVersionUID = 4554422834152627534L;
	private static final Logger logger = Logger.getLogger(TagEFRadio.class);
	/**
	 * Only "true" (case-insensitive) adds the required marker.
	 */
	private String isRequired = "";
	@TagAttrInfoAnnotation(attrDesc = "数据块ID", attrPrior = "0", attrRequired = true)
	private String blockId = null;
	@TagAttrInfoAnnotation(attrDesc = "字段英文名", attrPrior = "0", attrRequired = true)
	private String ename = null;
	@TagAttrInfoAnnotation(attrDesc = "字段数据行信息", attrPrior = "0", attrRequired = true)
	private String row = null;
	@TagAttrInfoAnnotation(attrDesc = "其它的html属性、事件")
    private String etc = null;
	@TagAttrInfoAnnotation(attrDesc = "代码名称", attrPrior = "0",attrRequired = true)
	private String codeName = null;
	@TagAttrInfoAnnotation(attrDesc = "条件", attrPrior = "0",attrRequired = true)
	private String condition = "";
	@TagAttrInfoAnnotation(attrDesc = "连接符", attrPrior = "0",attrRequired = true)
	private String conj = null;
	@TagAttrInfoAnnotation(attrDesc = "标签列表", attrPrior = "0",attrRequired = true)
	private String labelList = null;
	@TagAttrInfoAnnotation(attrDesc = "值列表", attrPrior = "0",attrRequired = true)
	private String valueList = null;
	/**
	 * When false, the code set is neither loaded nor rendered, and only the static lists appear.
	 */
	@TagAttrInfoAnnotation(attrDesc = "both")
	private boolean both = true;
	private String name  = "";
	private  String value = null ;
	private EiInfo  eiInfo ;
	private List optionList = null;
	private String[] defaultLabelArray = null;
	private String[] defaultValueArray = null;
	
	/**
	 * Sets buttons per line for the static options; a blank or non-numeric value leaves the
	 * default of 10.
	 */
	private String numInLine =null; 
	
	public String getNumInLine() {
		return numInLine;
	}
	public void setNumInLine(String numInLine) {
		this.numInLine = numInLine;
	}

	protected String style = "";
	protected String bindId = "";
	private String cname=null;
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	
	public String getIsRequired() {
		return isRequired;
	}
	public void setIsRequired(String required) {
		isRequired = required;
	}
	@Override
	public int doStartTag() throws JspException {
		// Resets state so a reused tag instance does not carry options or a value from its
		// previous use.
		optionList  = new ArrayList();
        	name = "";
        	value = null;
        	try { 
        		// Any failure here, including a missing "ei" object, is logged and the body is
        		// still included; value stays null, so no button is checked.
        		eiInfo = (EiInfo)TagUtils.getInstance().lookup(pageContext, "ei", null, null);
    	    	if (!StringUtils.isEmpty(blockId)) {
    	    		name += blockId + EiConstant.separator;
    	    	}
    	    	if (!StringUtils.isEmpty(row)) {
    	    		name += row + EiConstant.separator;
    	    	}
    	    	if (!StringUtils.isEmpty(ename)) {
    	    		name += ename;
    	    	}
    	    	// Without any name part, no data is read and no options are loaded.
    	    	if (StringUtils.isEmpty(name)) {
        			logger.error("无效的名称!");
        			return Tag.EVAL_PAGE;
    	    	}
    	    	value = (String)eiInfo.get(name);
    	    	//初始化选项
    	    	if(StringUtils.isNotBlank(codeName)&&both){
    	    		// The code set is a list of maps with "value" and "label" keys, as doEndTag
    	    		// reads them.
    	    		CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext
							.getBean("codesetBiz");
    	    		optionList=codeBiz.getCodeSet(codeName, condition);
    	    	}
    	    	
    	    	if(StringUtils.isNotBlank(labelList)){
    	    		// Labels are matched to values by position after splitting on commas.
    	    		defaultLabelArray = labelList.split(",");
    	    	}
    	    	if(StringUtils.isNotBlank(valueList)){
    	    		defaultValueArray = valueList.split(",");
    	    	}
        	}
    	   	catch(Exception e) {
    			logger.error("Can not get EiInfo data from page context",e);
    	   	}
		return(Tag.EVAL_BODY_INCLUDE);
	}
	@Override
	public int doEndTag() throws JspException{
		try{
			StringBuffer sBuf = new StringBuffer();
			// For tag version "2.0", the output starts with the markup returned by markPostion().
			if(getTagVersion().equalsIgnoreCase("2.0")){
				sBuf = markPostion();
			}
			String optionValue = null;
			String optionLabel =null;
			// With numInLine "3", a <br> goes before the static options at indices 3, 6 and so on;
			// code-set options never break lines.
			int lineCount = 10;
			int btnIndex = 0;
			if(StringUtils.isNotBlank(numInLine) &&  StringUtils.isNumeric(numInLine)){
				lineCount = Integer.parseInt(numInLine);
			} 
			if(cname!=null){
				
				sBuf.append("<span style=\"margin-right:20px;float:left;\">").append(cname).append("</span>");
				
			}
			sBuf.append("<div style=\"float:left;\">");
			if(defaultValueArray!=null && defaultValueArray.length>0){
				for(int i=0;i<defaultValueArray.length;i++){
					optionValue = StringUtils.trim(defaultValueArray[i]);
					if(defaultLabelArray!=null && defaultLabelArray.length>i){
						optionLabel = defaultLabelArray[i];
					}else{
						// With valueList "1,2,3" and labelList "Yes,No", the third button falls
						// back to the label "3".
						optionLabel=optionValue;
					}
					if(i%lineCount==0 && i!=0) sBuf.append("<br>");
					// Every button in the group shares the one cell name as name; the first keeps it
					// as id and later ones add an index, so each label points at its own button.
					String btnId = btnIndex == 0 ? name : name + "_" + btnIndex;
					btnIndex++;
					sBuf.append("<input class=\"inputField\" type=\"radio\" id=\"" + btnId + "\" name=\"" + name + "\" value=\"");
					sBuf.append(optionValue + "\"");
					// Both sides are trimmed before comparing, so " 2" in the cell checks the
					// option "2".
					if(StringUtils.equals(StringUtils.trim(value), optionValue)){
						sBuf.append(" checked");
					}
					if(StringUtils.isNotBlank(etc)){
						sBuf.append(" "+etc);
					}
					sBuf.append("/><label for=\"" + btnId + "\">");
					// When conj is set, the label text is the value, conj and label joined, e.g.
					// "1-Yes".
					if(StringUtils.isNotBlank(conj)){
						sBuf.append(optionValue + conj + optionLabel);
					}else{
						sBuf.append(optionLabel);
					}
					sBuf.append("</label>\n");
				}
			}
			if(both){
				for(int i = 0;i<optionList.size();i++){
					optionValue = StringUtils.trim(((HashMap)optionList.get(i)).get("value").toString());
					optionLabel = ((HashMap)optionList.get(i)).get("label").toString();
					String escapedValue = StringEscapeUtils.escapeHtml(optionValue);
					String escapedLabel = StringEscapeUtils.escapeHtml(optionLabel);
					// btnIndex continues from the static loop, so ids stay unique across both
					// loops.
					String btnId = btnIndex == 0 ? name : name + "_" + btnIndex;
					btnIndex++;
					sBuf.append("<input class=\"inputField\" type=\"radio\" id=\"" + btnId + "\" name=\"" + name + "\" value=\"");
					sBuf.append(escapedValue + "\"");
					// Matching uses the unescaped value; escaping applies only to the written
					// attribute and label.
					if(StringUtils.equals(StringUtils.trim(value), optionValue)){
						sBuf.append(" checked");
					}
					if(StringUtils.isNotBlank(etc)){
						sBuf.append(" "+etc);
					}
					sBuf.append("/><label for=\"" + btnId + "\">");
					if(StringUtils.isNotBlank(conj)){
						sBuf.append(escapedValue + conj + escapedLabel);
					}else{
						sBuf.append(escapedLabel);
					}
					sBuf.append("</label>\n");
				} 
			}
			
			// The marker's id is "req_" plus the cell name.
			if(this.isRequired.equalsIgnoreCase("true")){
				//标注必填项			
				sBuf.append("<div id='req_" + name + "' class='ef-input-required-block'><span>*</span></div>");
			}
			sBuf.append("</div>");
	
			JspWriter out = pageContext.getOut();
			out.println(sBuf.toString());	
		}catch(Exception e){
			// Any failure while rendering is logged and rethrown as a JspException.
			logger.error(e.getMessage(), e);
			throw new JspException(e);
		}
		return(Tag.EVAL_PAGE);
	}
	public String getBlockId() {
		return blockId;
	}
	public void setBlockId(String blockId) {
		// The block, row, ename and etc setters trim their input, so spaces in tag attributes do
		// not reach the cell name.
		this.blockId = StringUtils.trim(blockId);
	}
	public String getEname() {
		return ename;
	}
	public void setEname(String ename) {
		this.ename = StringUtils.trim(ename);
	}
	
	@Override
	public String getEtc() {
		return etc;
	}
	@Override
	public void setEtc(String etc) {
		this.etc = StringUtils.trim(etc);
	}
	public String getRow() {
		return row;
	}
	public void setRow(String row) {
		this.row = StringUtils.trim(row);
	}
	/**
	 * @return Returns the codeName.
	 */
	public String getCodeName() {
		return codeName;
	}
	/**
	 * @param codeName The codeName to set.
	 */
	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}
	/**
	 * @return Returns the condition.
	 */
	public String getCondition() {
		return condition;
	}
	/**
	 * @param condition The condition to set.
	 */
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
	@Override
	public void setBindId(String bindId) {
		this.bindId = bindId;
		if (StringUtils.isEmpty(bindId))
		{
			return;
		}
		// The id is split on EiConstant.separator: three parts set block, row and ename; two set
		// block and ename. Any other count uses the whole id as ename.
		String[] s_key = bindId.split(EiConstant.separator);
		if (s_key.length==3)
		{
			this.setBlockId(s_key[0]);
			this.setRow(s_key[1]);
			this.setEname(s_key[2]);
		} else 	if (s_key.length==2)
		{
			this.setBlockId(s_key[0]);
			this.setEname(s_key[1]);
		} else {
			this.setEname(bindId);
		}
	}
	@Override
	public String getBindId() {
		// An explicit non-blank bindId wins; otherwise it is rebuilt from the parts in the same
		// way doStartTag builds the name.
		if (StringUtils.isNotBlank(this.bindId))
		{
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
}
