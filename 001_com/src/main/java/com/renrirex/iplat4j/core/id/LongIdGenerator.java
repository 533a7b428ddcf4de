/*
 * Extends IdGenerator with a method for long-type ids, returned as Strings.
 */
package com.renrirex.iplat4j.core.id;

public interface LongIdGenerator extends IdGenerator {
	/**
	 * 返回一个全局唯一的long类型id
	 */
	public String nextLongId(String prefix);

}
