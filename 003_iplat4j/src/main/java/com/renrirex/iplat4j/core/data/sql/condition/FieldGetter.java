/*
 * Reads a named value from an object for FieldCondition to compare.
 */
package com.renrirex.iplat4j.core.data.sql.condition;

public interface FieldGetter {

	public Object getField(Object target, String fields);
}
