package com.renrirex.iplat4j.core.util.store;

import java.util.Iterator;

/**
 * 一个能被增加元素的容器对象。
 */
public interface Container extends Source {
    /**
     * 向容器中增加一个元素。
     * @param item 要增加的元素。
     */
    void addItem(Object item);
    
    /**
     * 向容器中增加全部元素。
     * @param it 这个动态对象中存储的将全部被增加到容器中。
     */
    void addItems(Iterator it);
}
