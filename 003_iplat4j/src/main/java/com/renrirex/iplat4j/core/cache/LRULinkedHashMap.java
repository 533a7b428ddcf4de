/*
 * Access ordering (the true passed to the superclass) moves each read or written entry to the
 * tail, and removeEldestEntry drops the head after an insertion pushes size past maxSize.
 */
package com.renrirex.iplat4j.core.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按访问顺序淘汰的Map：超过最大条数时移除最久未访问的条目
 */
public class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {

	private final int maxSize;

	public LRULinkedHashMap(int maxSize) {
		super(16, 0.75f, true);
		this.maxSize = maxSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > maxSize;
	}
}
