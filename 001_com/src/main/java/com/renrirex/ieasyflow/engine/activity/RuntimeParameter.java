package com.renrirex.ieasyflow.engine.activity;

import java.io.Serializable;

/**
 * A typed runtime switch of a process or activity, e.g. type "AutoAuditEnable" with value "true".
 */
public class RuntimeParameter implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;
	private String value;

	/**
	 * No setters, so type and value are fixed here. The value stays text even for switches such as
	 * "true".
	 */
	public RuntimeParameter(String type, String value) {
		this.type = type;
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
