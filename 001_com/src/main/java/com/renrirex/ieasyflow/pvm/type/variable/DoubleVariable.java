/*
 * Stores any Number as a Double through doubleValue, so an Integer 3 reads back as 3.0.
 */
package com.renrirex.ieasyflow.pvm.type.variable;

import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.ieasyflow.pvm.type.Variable;

/**
 * Variable holding a decimal number as a Double.
 */
public class DoubleVariable extends Variable {
	private static final long serialVersionUID = 1L;

	protected Double value;

	public Object getValue(ExecutionImpl execution) {
		return value;
	}

	public void setValue(Object value) {
		// A value that is not a Number throws ClassCastException; null throws
		// NullPointerException.
		this.value = Double.valueOf(((Number) value).doubleValue());
	}
}
