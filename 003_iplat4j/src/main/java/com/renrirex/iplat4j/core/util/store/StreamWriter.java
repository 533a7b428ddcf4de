/*
 * Writes single items or iterated batches to a stream, flushing on demand.
 */
package com.renrirex.iplat4j.core.util.store;

import java.util.Iterator;

public interface StreamWriter{
    void add(Object item);
    
    void add(Iterator items);
    
    void flush();
    
    boolean supportAppendMode();
}
