package com.renrirex.ieasyflow.internal.activity;

import java.io.Serializable;

/**
 * A variable passed between a process and its sub process: type In, Out or InOut, the variable in
 * the calling process and the one in the sub process.
 */
public class SubProcessParameter implements Serializable {
	private static final long serialVersionUID = 1L;

	private String variableName;
	private String subVariableName;
	/**
	 * The only field with a setter but no getter here.
	 */
	private String expression;
	/**
	 * One of In, Out or InOut by the class comment; stored as given, unchecked.
	 */
	private String type;

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public String getSubVariableName() {
		return subVariableName;
	}

	public void setSubVariableName(String subVariableName) {
		this.subVariableName = subVariableName;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
