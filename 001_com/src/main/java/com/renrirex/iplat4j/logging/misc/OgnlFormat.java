/*
 * A java.text.Format that renders an object by evaluating a pre-parsed OGNL expression with that
 * object as root and appending the result. Only formatting is supported.
 */
package com.renrirex.iplat4j.logging.misc;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import ognl.Ognl;
import ognl.OgnlException;

public class OgnlFormat extends Format {

	private static final long serialVersionUID = -4197461827526095370L;

	private Object ognlExpression;

	/**
	 * Expression已经为解析后的表达式
	 * @param expression
	 */
	public OgnlFormat(Object expression) {
		this.ognlExpression = expression;
	}
	
	/**
	 * 不进行表达式缓存的构造器
	 * @param expression
	 */
	public OgnlFormat(String expression) {
		try {
			this.ognlExpression = Ognl.parseExpression(expression);
		} catch (OgnlException e) {
			// A malformed expression fails at construction instead of at the first format call.
			throw new IllegalArgumentException(e.getMessage());
		}
	}
	
	@Override
	public Object parseObject(String str, ParsePosition pos) {
		// Formatting is one-way; a string cannot be turned back into an object.
		throw new UnsupportedOperationException();
	}

	@Override
	public StringBuffer format(Object obj, StringBuffer buf, FieldPosition pos) {
		try {
			// obj is the OGNL root, so an expression such as "name" reads obj's name property.
			Object value = Ognl.getValue(this.ognlExpression, obj);
			// A null expression result is appended as "null".
			buf.append(value);
			return buf;
		} catch (OgnlException e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
	}

}
