/*
 * Adds a batch by passing each iterated element to addItem in turn.
 */
package com.renrirex.iplat4j.core.util.store;

import java.util.Iterator;

public abstract class ContainerBase extends SourceBase implements Container{
    public void addItems(Iterator it) {
        while(it.hasNext()) {
            addItem(it.next());
        }
    }
}
