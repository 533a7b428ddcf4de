/*
 * Extends IdGenerator with a method that returns the unique id as a String.
 */
package com.renrirex.iplat4j.core.id;

public interface StringIdGenerator extends IdGenerator {
	/**
	 * 返回一个全局唯一的string类型id
	 */
	public String nextStringId(String prefix);
}
