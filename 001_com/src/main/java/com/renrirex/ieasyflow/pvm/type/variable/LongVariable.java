/*
 * Stores any Number as a Long through longValue, so a Double 2.9 is cut to 2.
 */
package com.renrirex.ieasyflow.pvm.type.variable;

import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.ieasyflow.pvm.type.Variable;

/**
 * Variable holding a whole number as a Long.
 */
public class LongVariable extends Variable {
	private static final long serialVersionUID = 1L;

	protected Long value;

	public Object getValue(ExecutionImpl execution) {
		return value;
	}

	public void setValue(Object value) {
		// A value that is not a Number throws ClassCastException; null throws
		// NullPointerException.
		this.value = Long.valueOf(((Number) value).longValue());
	}
}
