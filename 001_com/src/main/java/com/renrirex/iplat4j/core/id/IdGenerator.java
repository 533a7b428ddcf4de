/*
 * Contract for producing a unique id, typed as Object, from a prefix.
 */
package com.renrirex.iplat4j.core.id;

public interface IdGenerator {
	/**
	 * 返回一个全局唯一id
	 */
	public Object nextId(String prefix);
}
