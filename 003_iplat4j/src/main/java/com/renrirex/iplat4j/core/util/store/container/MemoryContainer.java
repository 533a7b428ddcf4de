/*
 * Keeps added items in an ArrayList and returns them in insertion order, with duplicates and nulls
 * kept as given.
 */
package com.renrirex.iplat4j.core.util.store.container;

import com.renrirex.iplat4j.core.util.store.ContainerBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数据转换容器，该容器存在于内存之中
 */
public class MemoryContainer extends ContainerBase {
	private List list = new ArrayList();
	
	
	public void addItem(Object item) {
		list.add(item);
	}

	public Iterator getItems() {
		return list.iterator();
	}
	
	
}
