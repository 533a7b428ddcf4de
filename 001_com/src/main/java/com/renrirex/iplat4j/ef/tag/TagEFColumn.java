/*
 * Describes one grid column as an ordered map and registers it with the enclosing grid, and also
 * with a column group when one sits in between. Attributes arrive through the setters, and many
 * default to null or empty to mean unset. doStartTag copies only the set ones, under the key names
 * the grid reads: editType becomes editor, formatString becomes formatter, validateRegex becomes
 * regex and fix becomes primaryKey. The tag never renders a body.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFDatabindingBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.collections.map.LinkedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 
 * 定义插件列。
 *
 */

@TagInfoAnnotation(tagName = "EFColumn", desc = "列定义控件")
public class TagEFColumn extends TagEFDatabindingBase {

	private static final long serialVersionUID = 1412307267604133488L;
	private static final Logger LOGGER = Logger.getLogger(TagEFColumn.class);

	@TagAttrInfoAnnotation(attrDesc = "宽度")
	private Integer width; 
	@TagAttrInfoAnnotation(attrDesc = "对齐方式")
	private String align;
	@TagAttrInfoAnnotation(attrDesc = "字段英文名", attrPrior = "0", attrRequired = true)
	private String ename = " ";
	@TagAttrInfoAnnotation(attrDesc = "字段中文名", attrPrior = "0", attrRequired = true)
	private String cname = null; 
	@TagAttrInfoAnnotation(attrDesc = "是否为固定列")
	private String fix = "no";
	@TagAttrInfoAnnotation(attrDesc = "显示类型")
	private String displayType = null;
	@TagAttrInfoAnnotation(attrDesc = "编辑类型")
	private String editType =null;
	@TagAttrInfoAnnotation(attrDesc = "日期格式")
	private String dateFormat =null;
	@TagAttrInfoAnnotation(attrDesc = "数字显示格式")
	private String formatString="";
	@TagAttrInfoAnnotation(attrDesc = "日期显示格式")
	private String dateFormatString="";
	@TagAttrInfoAnnotation(attrDesc = "校验类型")
	private String validateType="";
	@TagAttrInfoAnnotation(attrDesc = "校验正则表达式")
	private String validateRegex=null;
	@TagAttrInfoAnnotation(attrDesc = "数据的最大长度")
	private Integer maxLength =null;
	@TagAttrInfoAnnotation(attrDesc = "数据的最小长度")
	private Integer minLength=null;
	@TagAttrInfoAnnotation(attrDesc = "数据验证错误时的提示信息")
	private String validateErrorPrompt="";
	@TagAttrInfoAnnotation(attrDesc = "数据列是否为空")
	private Boolean nullable;
	@TagAttrInfoAnnotation(attrDesc = "数据在新增时的默认值")
	private String defaultValue;
	@TagAttrInfoAnnotation(attrDesc = "是否为隐藏列")
	private Boolean visible;
	@TagAttrInfoAnnotation(attrDesc = "是否为只读列")
	private Boolean readonly;
	@TagAttrInfoAnnotation(attrDesc = "是否可用")
	private boolean enable = true;
	
	@TagAttrInfoAnnotation(attrDesc = "是否允许排序")
	private Boolean sort;
	
	@TagAttrInfoAnnotation(attrDesc = "是否允许进行可个性化配置")
	private Boolean canPersonal;
	
	@TagAttrInfoAnnotation(attrDesc = "统计类型")
    private String sumType = "none";
	
	@TagAttrInfoAnnotation(attrDesc = "字段别名")
	private String alias = "";
	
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

	public Boolean getReadonly() {
		return readonly;
	}

	public void setReadonly(Boolean readonly) {
		this.readonly = readonly;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Boolean getNullable() {
		return nullable;
	}

	public void setNullable(Boolean nullable) {
		this.nullable = nullable;
	}

	public String getValidateErrorPrompt() {
		return validateErrorPrompt;
	}

	public void setValidateErrorPrompt(String validateErrorPrompt) {
		this.validateErrorPrompt = validateErrorPrompt;
	}

	public String getFormatString() {
		return formatString;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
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
		Tag tag = getParent();
		// Holds the column-group parent, if any, so the column can be registered with both the
		// group and the grid.
		Tag column_group_tag = null;

		// Inside a column group the grid is the grandparent; only one level of group is looked
		// through.
		if (tag instanceof TagEFColumnGroup) {
			column_group_tag = tag;
			tag = tag.getParent();
		}

		if (tag == null ||
				!(tag instanceof TagEFGrid)) {
			// Without a grid ancestor the column is only logged and dropped, and nothing is
			// registered with a group either.
			LOGGER.warn("Can not get parent TAG of TagEiColumn!Body will be skipped!");
			return SKIP_BODY;
		}
		// LinkedMap keeps insertion order, so the keys reach the grid in the order they are
		// written below.
		Map _column = new LinkedMap();
		_column.put("name", ename);

		if (cname != null) {
			_column.put("descName", cname);
		}

		// Stored as a Boolean; TagEFColumnGroup.addColumn relies on its toString being "true" to
		// tell fixed columns from data columns.
		_column.put("primaryKey", "yes".equals(fix));

		if (width != null) {
			_column.put("width", width);
		}

		// Optional string attributes are tested with StringUtils.isEmpty, so null and "" both
		// count as unset and their keys are omitted.
		if (!StringUtils.isEmpty(align)) {
			_column.put("align", align);
		}

		if (!StringUtils.isEmpty(displayType)) {
			_column.put("displayType", displayType);
		}
		
		if (!StringUtils.isEmpty(editType)) {
			_column.put("editor", editType);
		}
		if (!StringUtils.isEmpty(dateFormat)) {
			_column.put("dateFormat", dateFormat);
		}
		if (!StringUtils.isEmpty(formatString)) {
			_column.put("formatter", formatString);
		}
		if (!StringUtils.isEmpty(dateFormatString)) {
			_column.put("dateFormatString", dateFormatString);
		}
		if (!StringUtils.isEmpty(validateType)) {
			_column.put("validateType", validateType);
		}
		if (!StringUtils.isEmpty(validateRegex)) {
			_column.put("regex", validateRegex);
		}
		// A maxLength of 0 or below is left out, while a minLength of 0 is kept; for example,
		// maxLength 0 and minLength 0 yield only minLength 0.
		if (maxLength!=null&&maxLength>0) {
			_column.put("maxLength", maxLength);
		}
		if (minLength!=null&&minLength>=0) {
			_column.put("minLength", minLength);
		}
		// The Boolean wrappers stay null until set, which keeps nullable, visible, readonly and
		// canPersonal out of the map unless the page gives them.
		if (nullable!=null) {
			_column.put("nullable", nullable);
		}
		if (visible!=null) {
			_column.put("visible", visible);
		}
		if (readonly!=null) {
			_column.put("readonly", readonly);
		}
		if (canPersonal!=null) {
			_column.put("canPersonal", canPersonal);
		}
		if (sumType != null) {
			_column.put("sumType", sumType);
		}
		if (!StringUtils.isEmpty(validateErrorPrompt)) {
			_column.put("errorPrompt", validateErrorPrompt);
		}
		if (!StringUtils.isEmpty(defaultValue)) {
			_column.put("defaultValue", defaultValue);
		}
		
		if(sort!=null){
			_column.put("sort", sort);
		}
		if(!StringUtils.isEmpty(alias)){
			_column.put("alias", alias);
		}
		// The attr entry is always present and holds only the enable flag, which defaults to true.
		final Map _tmpAttributes = _rebuildCustomAttributes();
		_column.put("attr", _tmpAttributes);
		// The group receives the same map object as the grid; it reads only the name and
		// primaryKey entries from it.
		if (column_group_tag != null) {
			((TagEFColumnGroup) column_group_tag).addColumn(_column);
		}
		((TagEFGrid) tag).addColumn(_column);
		return SKIP_BODY;
	}

	public String getFix() {
		return fix;
	}

	public void setFix(String fix) {
		// Lowercases the value, so a null argument throws NullPointerException.
		this.fix = fix.toLowerCase(); 
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getEditType() {
		return editType;
	}

	public void setEditType(String editType) {
		this.editType = editType;
	}

	public String getDisplayType() {
		return displayType;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	public Integer getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(Integer maxLength) {
		this.maxLength = maxLength;
	}

	public Integer getMinLength() {
		return minLength;
	}

	public void setMinLength(Integer minLength) {
		this.minLength = minLength;
	}

	public String getValidateRegex() {
		return validateRegex;
	}

	public void setValidateRegex(String validateRegex) {
		// A null or blank regex is ignored and the previous value is kept, so a blank attribute
		// adds no regex entry.
		if(validateRegex!=null&&!"".equals(validateRegex.trim()))
			this.validateRegex = validateRegex;
	}

	public String getValidateType() {
		return validateType;
	}

	public void setValidateType(String validateType) {
		this.validateType = validateType;
	}

	
	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public Integer getWidth() {
		return width;
	}
	public void setWidth(Integer width) {
		this.width = width;
	}

	/**
	 * Builds the map stored under attr, holding only the enable flag.
	 */
	private Map _rebuildCustomAttributes() {
		final Map _attributes = new HashMap();
		_attributes.put("enable", enable);
		return _attributes;
	}

	/**
	 * Restores the listed fields to the values their declarations give; dateFormatString and alias
	 * are not among them.
	 */
	private void _clearAttributes() {
		width = null; 
		align = null;
		ename = " ";
		cname =  null; 
		fix =  "no";
		displayType = null;
		editType =null;
		dateFormat =null;
		formatString="";
		validateType="";
		validateRegex=null;
		maxLength =null;
		minLength=null;
		validateErrorPrompt="";
		nullable = null;
		defaultValue = null;
		visible = null;
		readonly = null;
		enable = true;
		sort = null;
		canPersonal = null;
		sumType = "none";
	}

	public Boolean getCanPersonal() {
		return canPersonal;
	}

	public void setCanPersonal(Boolean canPersonal) {
		this.canPersonal = canPersonal;
	}

	public String getSumType() {
		return sumType;
	}

	public void setSumType(String sumType) {
		this.sumType = sumType;
	}
	

	public String getDateFormatString() {
		return dateFormatString;
	}

	public void setDateFormatString(String dateFormatString) {
		this.dateFormatString = dateFormatString;
	}
	
	
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
