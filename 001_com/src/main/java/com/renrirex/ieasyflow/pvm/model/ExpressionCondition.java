package com.renrirex.ieasyflow.pvm.model;

import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.pvm.condition.ConditionParser;
import com.renrirex.ieasyflow.pvm.condition.OperandException;

import java.util.HashMap;
import java.util.Map;

/**
 * Condition of a transition written as an expression over process variables, evaluated by
 * ConditionParser; an empty expression holds.
 */
public class ExpressionCondition implements Condition {
	private static final long serialVersionUID = 1L;

	protected String expression;

	public ExpressionCondition(String expression) {
		this.expression = expression;
	}

	public boolean evaluate(Map variables) {
		// the parser stores intermediate results in the map it is given, so it gets a copy
		Map values = new HashMap();
		// Null variables are evaluated as an empty map. Only OperandException is wrapped; other
		// exceptions from the parser pass through.
		if (variables != null) {
			values.putAll(variables);
		}
		try {
			return new ConditionParser().parse(expression, values);
		} catch (OperandException e) {
			throw new EasyflowException("couldn't evaluate condition " + expression, e);
		}
	}
}
