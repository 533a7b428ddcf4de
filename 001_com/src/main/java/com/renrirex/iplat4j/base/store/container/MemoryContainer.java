/*
 * Keeps items in an in-memory list and returns them in insertion order; adding while iterating
 * makes the list's fail-fast iterator throw.
 */
package com.renrirex.iplat4j.base.store.container;

import com.renrirex.iplat4j.base.store.ContainerBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * MemoryContainer
 * 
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
