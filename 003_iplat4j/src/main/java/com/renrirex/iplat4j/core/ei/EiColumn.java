/*
 * Mutable, serializable description of one block column: identity, type and length limits,
 * validation and display settings, plus a map of extra attributes created on first set.
 * getEname/setEname and getCname/setCname are aliases over name and descName. clone gives the copy
 * its own attr map, so extra attributes can change independently.
 */
package com.renrirex.iplat4j.core.ei;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * EiBlock的列描述：列名、描述名、类型、长度、显示与校验设置；扩展属性放在attr中
 */
public class EiColumn implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String descName;
	private String type;
	private String regex;
	private String formatter;
	private String editor;
	/**
	 * Lengths default to 0 and no setter checks them against each other, e.g. minLength above
	 * maxLength is accepted.
	 */
	private int minLength;
	private int maxLength;
	private int fieldLength;
	private int scaleLength;
	/**
	 * Defaults: not a primary key, nullable, visible and editable.
	 */
	private boolean primaryKey = false;
	private boolean nullable = true;
	private int width;
	private int height;
	private String align;
	private String displayType;
	private String dateFormat;
	private String validateType;
	private String validateErrorPrompt;
	private String defaultValue;
	private boolean visible = true;
	private boolean readonly = false;
	private String labelProperty;
	private String valueProperty;
	private String sourceName;
	private String blockName;
	/**
	 * Extra attributes, null until set or setAttr is called.
	 */
	private Map attr;

	public EiColumn(String name) {
		// Only the name is set; every other field keeps its default.
		this.name = name;
	}

	/**
	 * 复制列描述，attr复制为新的Map
	 */
	public Object clone() {
		try {
			// super.clone copies fields shallowly; attr gets a new HashMap, but the values inside
			// it are shared with the original.
			EiColumn column = (EiColumn) super.clone();
			if (attr != null) {
				column.attr = new HashMap(attr);
			}
			return column;
		} catch (CloneNotSupportedException e) {
			// Cannot occur because the class implements Cloneable; wrapped to keep clone free of
			// checked exceptions.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 设置扩展属性
	 */
	public void set(String key, Object value) {
		if (attr == null) {
			attr = new HashMap();
		}
		attr.put(key, value);
	}

	/**
	 * 获取扩展属性
	 */
	public Object get(String key) {
		// Null both when the key is absent and when no extra attribute was ever set.
		return attr == null ? null : attr.get(key);
	}

	public String getName() {
		return name;
	}

	/** 列英文名，同name */
	public String getEname() {
		return name;
	}

	public void setEname(String ename) {
		// Writes the same field as the constructor's name, so a column already stored in
		// EiBlockMeta stays under its old key.
		this.name = ename;
	}

	/** 列中文名，同descName */
	public String getCname() {
		return descName;
	}

	public void setCname(String cname) {
		// Same field as descName, so whichever of setCname and setDescName runs last wins.
		this.descName = cname;
	}

	public String getDescName() {
		return descName;
	}

	public void setDescName(String descName) {
		this.descName = descName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public String getFormatter() {
		return formatter;
	}

	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public int getMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getFieldLength() {
		return fieldLength;
	}

	public void setFieldLength(int fieldLength) {
		// Not written by EiBlock.toJSON.
		this.fieldLength = fieldLength;
	}

	public int getScaleLength() {
		return scaleLength;
	}

	public void setScaleLength(int scaleLength) {
		this.scaleLength = scaleLength;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getDisplayType() {
		return displayType;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getValidateType() {
		return validateType;
	}

	public void setValidateType(String validateType) {
		this.validateType = validateType;
	}

	public String getValidateErrorPrompt() {
		return validateErrorPrompt;
	}

	/**
	 * EiBlock.toJSON writes this value under the key errorPrompt.
	 */
	public void setValidateErrorPrompt(String validateErrorPrompt) {
		this.validateErrorPrompt = validateErrorPrompt;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public String getLabelProperty() {
		return labelProperty;
	}

	public void setLabelProperty(String labelProperty) {
		this.labelProperty = labelProperty;
	}

	public String getValueProperty() {
		return valueProperty;
	}

	public void setValueProperty(String valueProperty) {
		this.valueProperty = valueProperty;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getBlockName() {
		return blockName;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

	public Map getAttr() {
		return attr;
	}

	public void setAttr(Map attr) {
		// Stores the caller's map by reference, so later set calls change that map too.
		this.attr = attr;
	}
}
