package com.renrirex.ieasyflow.engine.activity;

import java.io.Serializable;

/**
 * How one form field shows on an activity: its name, type, display mode and default value.
 */
public class FieldSetting implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	/**
	 * Values are kept as given; nothing here checks display or defaultValue against the field's
	 * type.
	 */
	private String display;
	/**
	 * Text whatever the field type, so callers convert it.
	 */
	private String defaultValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
