/*
 * Renders a popup input as four pieces: a hidden input holding the stored value, a visible text
 * input holding the display label, an optional clear button, and a popup trigger icon. doEndTag
 * builds the value cell name and the label cell name from block id, row, ename and labelProperty.
 * It looks both up in the inherited infoData and writes all the markup with one println. Click
 * handlers call efform.showPopupGridWindow when popupType equals "dynamicgrid" (case-insensitive)
 * and efform.showPopupWindow otherwise. The accessors below override the parent's, so tag
 * attributes land in this class's fields, which doEndTag reads.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@TagInfoAnnotation(tagName="EFPopupInput", desc="扩展型弹出输入框")
public class TagEFPopupInput extends TagEFInput {
	private static final long serialVersionUID = -1701587858740800406L;
	
	private static final Logger logger = Logger.getLogger(TagEFInput.class);
	
	/**
	 * valueProperty is only passed to the grid popup handler, while labelProperty is also the
	 * label lookup key and the icon tooltip.
	 */
	@TagAttrInfoAnnotation(attrDesc = "在EiInfo块中的列名")
	private String valueProperty = "";
	@TagAttrInfoAnnotation(attrDesc = "在EiInfo块中的列名")
	private String labelProperty = "";
	@TagAttrInfoAnnotation(attrDesc = "放入弹出框中的内容的DIV的id号")
	private String contentDivId = "";
	@TagAttrInfoAnnotation(attrDesc = "")
	private String fieldId = "";
	@TagAttrInfoAnnotation(attrDesc = "popup类型")
	private String popupType = "";
	@TagAttrInfoAnnotation(attrDesc = "可见列")
	private String visibleColumnNames = "";
	@TagAttrInfoAnnotation(attrDesc = "可见列的对应中文名")
	private String visibleColumnDisplayNames = "";
	@TagAttrInfoAnnotation(attrDesc = "回填到界面中的列")
	private String backFillColumnIds = "";	
	@TagAttrInfoAnnotation(attrDesc = "回填数据的输入框")
	private String backFillFieldIds = "";
	/**
	 * readonly and shouldShowDeleteButton are compared case-insensitively with "true"; readonly
	 * defaults to "true".
	 */
	@TagAttrInfoAnnotation(attrDesc = "是否为只读")
	private String readonly = "true";
	@TagAttrInfoAnnotation(attrDesc = "设置控件的清除按钮")
	private String shouldShowDeleteButton = "false";
	
	@Override
	public int doEndTag() throws JspException {
        // The writer is taken before the try block; an IOException from println is logged, not
        // rethrown, and SKIP_BODY is still returned.
        JspWriter out = pageContext.getOut();
        try {
            // Type and popup are forced on every render, whatever the tag attributes held.
            setType("text");
            setPopup("popup");
            
	    	// Both names share the block/row prefix; the value name ends with ename and the label
	    	// name with labelProperty. With blockId "inqu", row "0", ename "userId" and
	    	// labelProperty "userName", they become inqu+separator+0+separator+userId and the same
	    	// prefix plus userName.
	    	String cellName = "";
	    	String cellLabelName = "";
	    	if (!StringUtils.isEmpty(getBlockId())) {
	    		cellName += getBlockId() + EiConstant.separator;
	    		cellLabelName += getBlockId() + EiConstant.separator;
	    	}
	    	if (!StringUtils.isEmpty(getRow())) {
	    		cellName += getRow() + EiConstant.separator;
	    		cellLabelName += getRow() + EiConstant.separator;
	    	}
	    	if (!StringUtils.isEmpty(getEname())) {
	    		cellName += getEname();
	    	}
	    	if (!StringUtils.isEmpty(labelProperty)) {
	    		cellLabelName += labelProperty;
	    	}
	    	Object cellValue = null;
	    	Object celllabel = null;
	    	// The value is looked up whenever infoData exists; the label also needs labelProperty
	    	// to be set.
	    	if (infoData != null)cellValue = infoData.get(cellName);//cellName 属值  lableName显示 
	    	if (labelProperty!="" && infoData !=null) celllabel = infoData.get(cellLabelName);
	    	
	    	// The etc attributes are appended to both the hidden and the visible input.
	    	String inputStr = "<input style=\"display:none\" ";
	    	if(getEtc()!=null)inputStr +=  getEtc().trim();
	    	inputStr += " type=\"" + getType() + "\" ";
	    	inputStr += " id=\"" + cellName + "\" ";
	    	inputStr += " name=\"" + cellName + "\" ";
	    	// The value is HTML-escaped and trimmed when needTrim() holds; a null value gives an
	    	// empty value attribute.
	    	if (cellValue != null) { 
	    		if (needTrim()) 
	    			inputStr += " value=\"" + StringEscapeUtils.escapeHtml(cellValue.toString().trim())	+ "\" "; // cellvalue 自动trim.
	    		else
	    			inputStr += " value=\"" + StringEscapeUtils.escapeHtml(cellValue.toString())	+ "\" "; 
	    	}else {
	    		inputStr += " value=\"" + "\" ";
	    	}
	    	
	    	inputStr += " readonly /><input class=\"inputField ef-input-append\" "; 
	    	if(getEtc()!=null)inputStr += getEtc().trim();

	        // Style goes only on the visible input, so the hidden one stays display:none.
	        if(getStyle() != null){
	        	inputStr += " style=\"" + getStyle() + "\" ";
	        }
	    	inputStr += " type=\"" + getType() + "\" ";
	    	inputStr += " id=\"" + cellLabelName + "\" ";
	    	inputStr += " name=\"" + cellLabelName + "\" ";
	    	if (celllabel != null&& celllabel !="") 
	    		inputStr += " value=\"" + StringEscapeUtils.escapeHtml(celllabel.toString()) + "\" ";
	    	else 
	    		inputStr += " value=\"" + "\" ";
	    	
	    	// The input's click handler is attached unless inputStatus maps ename to "readonly"
	    	// (case-insensitive); a missing map or key still attaches it.
	    	if (inputStatus == null	|| !inputStatus.containsKey(getEname()) || !inputStatus.get(getEname()).equalsIgnoreCase("readonly")) {
	    		if (popupType.toLowerCase().equals("dynamicgrid")) {
	    			// In the grid case contentDivId is overwritten with "ef_Popup_" + fieldId. The
	    			// field keeps that value after rendering, and getContentDivId returns it.
	    			contentDivId = "ef_Popup_" + fieldId;
	    			inputStr += " onclick=\"efform.showPopupGridWindow('"
	
	    					+ contentDivId + "','" + cellName + "','" + visibleColumnNames + "','" + visibleColumnDisplayNames + "','" + valueProperty + "','" + labelProperty + "','" + "popupInput" + "','" + backFillColumnIds + "','" + backFillFieldIds + "')\" ";
	    					
	    		}
	    		else {
	    			inputStr += " onclick=\"efform.showPopupWindow('"+ contentDivId + "','" + cellName + "')\" ";
	    		}
	    	}
	    	// The delete-button marker is added only when the field is not readonly.
	    	if (readonly.toLowerCase().equals("true")){
        		inputStr += " readonly";
        	}
	    	else{
	    		if (shouldShowDeleteButton.toLowerCase().equals("true")){
	    			inputStr += " sholdShowDeleteButton";
	    		}
	    	}
	    	inputStr += "  / >";
	    	
	    	// The clear button appears only when editable and requested; its handler receives the
	    	// label name first, then the value name.
	    	if (!readonly.toLowerCase().equals("true") && shouldShowDeleteButton.toLowerCase().equals("true")){
	        inputStr += "<div class='ef-input-popup  ef-input-clear ef-input-popupwindowdel ef-state-default'> ";
	        inputStr += "<span title=\"" + labelProperty + "\" id=\"ef_Popup_DeleteButton\"" + fieldId + "  " + " style='vertical-align: middle;' class='ef-icon ef-icon-clear' ";
	    	inputStr += "onmouseover=\"this.style.cursor='hand'\"";
	    	inputStr += " onClick=\"efform.EFPopupInput_onDeleteButtonClick('"+ cellLabelName + "','" + cellName +"');\" ";
	    	
	    	inputStr += "></span></div>";
	    	}
	    	
	    	// The trigger icon is always rendered, and its handler is not gated by inputStatus, so
	    	// it stays clickable for readonly cells.
	    	inputStr += "<div class='ef-input-popup ef-input-popupwindow ef-state-default'><span title=\"" + labelProperty + "\" id=\"ef_Popup_Show" + fieldId + "\"" + " style='vertical-align: middle;'  class='ef-icon ef-icon-popupwindow' ";
	        
	        if (popupType.toLowerCase().equals("dynamicgrid")) {
	        	contentDivId = "ef_Popup_" + fieldId;
				inputStr += " onclick=\"efform.showPopupGridWindow('"
	
	        			+ contentDivId + "','" + cellName + "','" + visibleColumnNames + "','" + visibleColumnDisplayNames + "','" + valueProperty + "','" + labelProperty + "','" + "popupInput" + "','" + backFillColumnIds + "','" + backFillFieldIds + "')\" ";
			}
			else {
				inputStr += " onclick=\"efform.showPopupWindow('"+ contentDivId + "','" + cellName + "')\" ";
			}
	    	inputStr +=	 "   ></span></div>";
	   
	        out.println(inputStr);	   
        } catch(IOException e) {
        	logger.error(e);
        }
        return Tag.SKIP_BODY;
	}
	
	/**
	 * Returns no markup, since doEndTag builds all popup HTML itself.
	 */
	@Override
	public String getPopupHtmlString(String cellName) {
		return "";
	}

	@Override
	public String getContentDivId() {
		return contentDivId;
	}
	@Override
	public void setContentDivId(String contentDivId) {
		this.contentDivId = contentDivId;
	}
	
	@Override
	public String getLabelProperty() {
		return labelProperty;
	}
	@Override
	public void setLabelProperty(String labelProperty) {
		this.labelProperty = labelProperty;
	}

	@Override
	public String getValueProperty() {
		return valueProperty;
	}
	@Override
	public void setValueProperty(String valueProperty) {
		this.valueProperty = valueProperty;
	}
	@Override
	public String getFieldId() {
		return fieldId;
	}
	@Override
	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}
	@Override
	public String getPopupType() {
		return popupType;
	}
	@Override
	public void setPopupType(String popupType) {
		this.popupType = popupType;
	}
	@Override
	public String getVisibleColumnNames() {
		return visibleColumnNames;
	}
	@Override
	public void setVisibleColumnNames(String visibleColumnNames) {
		this.visibleColumnNames = visibleColumnNames;
	}
	@Override
	public String getReadonly() {
		return readonly;
	}
	@Override
	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}
	@Override
	public String getShouldShowDeleteButton() {
		return shouldShowDeleteButton;
	}
	@Override
	public void setShouldShowDeleteButton(String shouldShowDeleteButton) {
		this.shouldShowDeleteButton = shouldShowDeleteButton;
	}
	@Override
	public String getBackFillColumnIds() {
		return backFillColumnIds;
	}
	@Override
	public void setBackFillColumnIds(String backFillColumnIds) {
		this.backFillColumnIds = backFillColumnIds;
	}
	@Override
	public String getBackFillFieldIds() {
		return backFillFieldIds;
	}
	@Override
	public void setBackFillFieldIds(String backFillFieldIds) {
		this.backFillFieldIds = backFillFieldIds;
	}
	@Override
	public String getVisibleColumnDisplayNames() {
		return visibleColumnDisplayNames;
	}
	@Override
	public void setVisibleColumnDisplayNames(String visibleColumnDisplayNames) {
		this.visibleColumnDisplayNames = visibleColumnDisplayNames;
	}
	
}
