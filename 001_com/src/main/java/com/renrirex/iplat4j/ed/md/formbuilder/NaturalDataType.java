/*
 * Coarse value types reported by DataControlHandler.getDataType and DbColumn.getType.
 */
package com.renrirex.iplat4j.ed.md.formbuilder;

public enum NaturalDataType {
	String, Number, DateTime, Unknown
}
