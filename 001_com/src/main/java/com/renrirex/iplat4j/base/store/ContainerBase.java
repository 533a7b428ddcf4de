/*
 * Adds every element an iterator yields through addItem, in iteration order.
 */
package com.renrirex.iplat4j.base.store;

import java.util.Iterator;

public abstract class ContainerBase extends SourceBase implements Container {

	public void addItems(Iterator it) {
		while (it.hasNext())
			addItem(it.next());
	}

}
