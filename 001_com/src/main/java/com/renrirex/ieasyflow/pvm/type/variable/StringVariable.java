package com.renrirex.ieasyflow.pvm.type.variable;

import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.ieasyflow.pvm.type.Variable;

/**
 * Variable holding text; values of any other kind are kept in their string form.
 */
public class StringVariable extends Variable {
	private static final long serialVersionUID = 1L;

	protected String value;

	public Object getValue(ExecutionImpl execution) {
		return value;
	}

	/**
	 * Stores toString() of any value, e.g. Long 5 becomes "5". Null throws.
	 */
	public void setValue(Object value) {
		this.value = value.toString();
	}
}
