/*
 * Declares one popup-edited column of a grid. When the tag starts it collects its attributes into
 * an ordered map of column settings. It hands that map to the enclosing grid, and also to a column
 * group if the column sits directly inside one. It then resets most attributes, writes nothing
 * itself and skips its body. A column that is not inside a grid is only logged as a warning.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.collections.map.LinkedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@TagInfoAnnotation(tagName = "EFPopupColumn", desc = "扩展型弹出输入列")
public class TagEFPopupColumn extends TagEFWidgetBase {

	private static final long serialVersionUID = -6009738004198103003L;

	private static final Logger LOGGER = Logger.getLogger(TagEFPopupColumn.class);

	@TagAttrInfoAnnotation(attrDesc = "宽度")
	private Integer width;

	@TagAttrInfoAnnotation(attrDesc = "对齐方式")
	private String align;

	@TagAttrInfoAnnotation(attrDesc = "字段英文名", attrPrior = "0", attrRequired = true)
	private String ename = " ";

	@TagAttrInfoAnnotation(attrDesc = "字段中文名", attrPrior = "0", attrRequired = true)
	private String cname = null;

	@TagAttrInfoAnnotation(attrDesc = "是否为固定列")
	private String fix = null;
	
	@TagAttrInfoAnnotation(attrDesc = "在EiInfo块中的列名")
	private String valueProperty = "";

	@TagAttrInfoAnnotation(attrDesc = "在EiInfo块中的列名")
	private String labelProperty = "";

	@TagAttrInfoAnnotation(attrDesc = "是否为只读")
	private Boolean readonly;

	@TagAttrInfoAnnotation(attrDesc = "是否为空")
	private Boolean nullable;

	@TagAttrInfoAnnotation(attrDesc = "是否可用")
	private boolean enable = true;

	@TagAttrInfoAnnotation(attrDesc = "是否允许排列")
	private Boolean sort;

	@TagAttrInfoAnnotation(attrDesc = "是否允许进行可个性化配置")
	private Boolean canPersonal;
	
	@TagAttrInfoAnnotation(attrDesc="放入弹出框中的内容的DIV的id号")
	private String contentDivId;
	
	@TagAttrInfoAnnotation(attrDesc="")
	private String fieldId;
	
	@TagAttrInfoAnnotation(attrDesc="popup类型")
	private String popupType;
	
	
	@TagAttrInfoAnnotation(attrDesc="可见列")
	private String visibleColumnNames;
	
	@TagAttrInfoAnnotation(attrDesc="可见列的对应中文名")
	private String visibleColumnDisplayNames;  
	
	@TagAttrInfoAnnotation(attrDesc="回填到界面中的列")
	private String backFillColumnIds;
	
	@TagAttrInfoAnnotation(attrDesc="回填数据的输入框")
	private String backFillFieldIds;

	public Boolean isSort() {
		return sort;
	}

	public void setSort(Boolean sort) {
		this.sort = sort;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public Boolean getNullable() {
		return nullable;
	}

	public void setNullable(Boolean nullable) {
		this.nullable = nullable;
	}

	public Boolean getReadonly() {
		return readonly;
	}

	public void setReadonly(Boolean readonly) {
		this.readonly = readonly;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	@Override
	public int doStartTag() throws JspException {
		// The enclosing tag may be a column group sitting in the grid; in that case the group is
		// remembered and the search moves one level up.
		Tag tag = getParent();
		Tag columnGroupTag = null;
		if (tag instanceof TagEFColumnGroup) {
			columnGroupTag = tag;
			tag = tag.getParent();
		}
		// After stepping past one column group, the cast below needs a grid. A column group nested
		// in another column group fails this check and the column is skipped with a warning.
		if (null != tag
				&& (tag instanceof TagEFGrid)) {
			TagEFGrid parent = (TagEFGrid) tag;
			
			// LinkedMap keeps keys in insertion order, so settings reach the grid in the order
			// written. A repeated put replaces the value but keeps the key's original position.
			Map custom = new LinkedMap();
			custom.put("name", this.ename);
			if (this.cname != null)
				custom.put("descName", this.cname);

			custom.put("primaryKey", "yes".equals(this.fix)? true:false);
			// The editor is always popup for this column type.
			custom.put("editor", "popup");

			if (null != this.width) {
				custom.put("width", this.width);
			}

			if (!StringUtils.isEmpty(this.align)) {
				custom.put("align", this.align);
			}

			if (null != this.nullable) {
				custom.put("nullable", this.nullable);
			}

			if (null != this.readonly) {
				custom.put("readonly", this.readonly);
			}

			if (null != this.canPersonal) {
				custom.put("canPersonal", this.canPersonal);
			}

			if (null != this.sort) {
				custom.put("sort", this.sort);
			}
			
			// Any of these three settings builds the popup content div id from fieldId.
			if(this.popupType!=null){
				custom.put("popupType", this.popupType);
				this.contentDivId="ef_Popup_"+this.fieldId;
			}
			if(this.backFillColumnIds!=null){
				custom.put("backFillColumnIds", this.backFillColumnIds);
				this.contentDivId="ef_Popup_"+this.fieldId;
			}
			if(this.backFillFieldIds!=null){
				custom.put("backFillFieldIds", this.backFillFieldIds);
				this.contentDivId="ef_Popup_"+this.fieldId;
			}
			if(this.contentDivId!=null){
				custom.put("contentDivId", this.contentDivId);
			}
			if(this.fieldId!=null){
				custom.put("fieldId", this.fieldId);
			}
			if(this.visibleColumnNames!=null){
				custom.put("visibleColumnNames", this.visibleColumnNames);
			}
			if(this.visibleColumnDisplayNames!=null){
				custom.put("visibleColumnDisplayNames", this.visibleColumnDisplayNames);
			}
			// enable goes into a nested attr map rather than at the top level. It is always
			// present because it is a primitive defaulting to true.
			Map attrs = new HashMap();
			attrs.put("enable", this.enable);
			custom.put("attr", attrs);
			// These unconditional puts overwrite the guarded ones above, so contentDivId, fieldId,
			// popupType and visibleColumnNames are always keys, possibly with null values.
			// valueProperty and labelProperty are null once an earlier use has reset them.
			custom.put("valueProperty", this.valueProperty);
			custom.put("labelProperty", this.labelProperty);
			custom.put("contentDivId", this.contentDivId);
			custom.put("fieldId", this.fieldId);
			custom.put("popupType", this.popupType);
			custom.put("visibleColumnNames", this.visibleColumnNames);
			
			// The group and the grid are handed the same map instance.
			if (null != columnGroupTag) {
				((TagEFColumnGroup) columnGroupTag).addColumn(custom);
			}

			parent.addColumn(custom);

			// Reset after registration so the next use of a pooled instance starts from defaults
			// for the cleared fields.
			_clearAttributes();
		} else {
			LOGGER
					.warn("Can not get parent TAG of TagEiColumn!Body will be skipped!");
		}

		// The body is always skipped; the column contributes only through the map.
		return Tag.SKIP_BODY;
	}

	public String getValueProperty() {
		return valueProperty;
	}

	public void setValueProperty(String valueProperty) {
		this.valueProperty = valueProperty;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		// Only left, center or right, in any case, is accepted and stored in lower case. Other
		// values, including null, are ignored and leave the previous align in place.
		if ("left".equalsIgnoreCase(align) || "center".equalsIgnoreCase(align)
				|| "right".equalsIgnoreCase(align)) {
			this.align = align.toLowerCase();
		}
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public String getFix() {
		return this.fix;
	}

	public void setFix(String isFix) {
		this.fix = isFix;
	}

	/**
	 * Restores defaults for width, align, names, fix, value and label properties, contentDivId and
	 * the flags; fieldId, popupType and the visible-column and back-fill settings are outside this
	 * reset.
	 */
	private void _clearAttributes() {
		this.width = null;
		this.align = null;
		this.ename = " ";
		this.cname = null;
		this.fix = null;
		this.valueProperty = null;
		this.labelProperty = null;
		this.contentDivId=null;
		this.readonly = null;
		this.nullable = null;
		this.enable = true;
		this.sort = null;
		this.canPersonal = null;
	}

	public Boolean getCanPersonal() {
		return canPersonal;
	}

	public void setCanPersonal(Boolean canPersonal) {
		this.canPersonal = canPersonal;
	}
	
	public String getContentDivId(){
		return this.contentDivId;
	}
	
	public void setContentDivId(String contentDivId){
		this.contentDivId=contentDivId;
	}

	public Boolean getSort() {
		return sort;
	}

	public String getLabelProperty() {
		return labelProperty;
	}

	public void setLabelProperty(String labelProperty) {
		this.labelProperty = labelProperty;
	}

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getPopupType() {
		return popupType;
	}

	public void setPopupType(String popupType) {
		this.popupType = popupType;
	}

	public String getVisibleColumnNames() {
		return visibleColumnNames;
	}

	public void setVisibleColumnNames(String visibleColumnNames) {
		this.visibleColumnNames = visibleColumnNames;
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

	public String getVisibleColumnDisplayNames() {
		return visibleColumnDisplayNames;
	}

	public void setVisibleColumnDisplayNames(String visibleColumnDisplayNames) {
		this.visibleColumnDisplayNames = visibleColumnDisplayNames;
	}
}
