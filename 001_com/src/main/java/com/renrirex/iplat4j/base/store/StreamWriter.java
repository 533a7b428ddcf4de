/*
 * Writes single objects or every object from an iterator to storage, and can report whether it
 * supports append mode.
 */
package com.renrirex.iplat4j.base.store;

import java.util.Iterator;

/**
 * 将对象写入存贮区的接口. 实现上一般为对存贮区的简单追加操作.
 */

public interface StreamWriter {
    public void add(Object item);
    
    public void add(Iterator it);
    
    public void flush();
    
    public boolean supportAppendMode();
}
