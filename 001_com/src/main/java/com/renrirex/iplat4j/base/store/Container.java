package com.renrirex.iplat4j.base.store;

import java.util.Iterator;

/**
 * 用于在存贮区域对结点进行操作的业务接口.
 */
public interface Container extends Source {

    /**
     * 向容器中加入新的结点
     * @param item 新的结点
     */
    public void addItem(Object item);

    /**
     * 向容器中加入新的结点
     * @param it 新的结点的构造器
     */
    public void addItems(Iterator it);

}
