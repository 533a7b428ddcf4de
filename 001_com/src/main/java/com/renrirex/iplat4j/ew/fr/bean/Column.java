/*
 * A plain holder with no logic of its own for one column's name, default value, description,
 * display name, key and name flags, and width.
 */
package com.renrirex.iplat4j.ew.fr.bean;

/**
 * A column shown by a foreground service, read from and written to XML attributes by
 * ColumnConvert.
 */
public class Column {

	private String name;
	private String defaultValue;
	private String description;
	private String displayName;
	/**
	 * isKey and isName are Boolean objects, so they stay null until set, and unboxing them into a
	 * boolean would throw; width is a primitive int and starts at 0.
	 */
	private Boolean isKey;
	private Boolean isName;
	private int width;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Boolean getIsKey() {
		return isKey;
	}

	public void setIsKey(Boolean isKey) {
		this.isKey = isKey;
	}

	public Boolean getIsName() {
		return isName;
	}

	public void setIsName(Boolean isName) {
		this.isName = isName;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
