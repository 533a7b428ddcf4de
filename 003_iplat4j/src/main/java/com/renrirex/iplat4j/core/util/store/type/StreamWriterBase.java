/*
 * Buffers added objects and iterators in itemList until flush, which hands them to the subclass's
 * flushItems and then starts an empty list.
 */
package com.renrirex.iplat4j.core.util.store.type;

import com.renrirex.iplat4j.core.util.store.StreamWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * StreamWriter公共类
 */
public abstract class StreamWriterBase implements StreamWriter {
	/**
	 * After each flush this is set to false.
	 */
	private boolean notDone = true;
	protected List itemList = new ArrayList();
	public boolean append = true; // 增量模式
	
	public StreamWriterBase(boolean inAppend){
		append = inAppend;
	}

	public void add(Object obj) {
		itemList.add(obj);
	}

	public void add(Iterator it) {
		itemList.add(it);
	}

	public void flush() {
		// With append false only the first flush passes: notDone starts true, becomes false after
		// one flush, and the next call throws.
		if (!append && !notDone) {
			throw new IllegalStateException();
		}
		flushItems();
		// The list is replaced only after flushItems returns, so a failed flush keeps both the
		// buffer and notDone unchanged.
		itemList = new ArrayList();
		notDone = false;
	}

	public boolean supportAppendMode() {
		return append;
	}

	protected abstract void flushItems();

}
