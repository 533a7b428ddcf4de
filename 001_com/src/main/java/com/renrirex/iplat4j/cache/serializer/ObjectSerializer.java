/*
 * Declares how cache values are turned into bytes and read back.
 */
package com.renrirex.iplat4j.cache.serializer;

/**
 * 对象序列化器，缓存中序列化实现
 */
public interface ObjectSerializer {
	byte[] toBytes(final Object value);

	Object fromBytes(final byte[] bytes);
}
