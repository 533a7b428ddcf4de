package com.renrirex.ieasyflow.internal.activity;

import java.io.Serializable;

/**
 * A parameter of a web service activity: its name, data type, direction, and where its value
 * comes from (a constant value or the process variable of the same name).
 */
public class WebServiceParameter implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String dataType;
	private String inOutType;
	/**
	 * Picks the constant in value or the process variable named like this parameter. The value
	 * only matters for a constant.
	 */
	private String valueSource;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * dataType and inOutType have setters only in this class.
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setInOutType(String inOutType) {
		this.inOutType = inOutType;
	}

	public String getValueSource() {
		return valueSource;
	}

	public void setValueSource(String valueSource) {
		this.valueSource = valueSource;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
