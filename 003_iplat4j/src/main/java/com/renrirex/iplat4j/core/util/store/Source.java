package com.renrirex.iplat4j.core.util.store;

import com.renrirex.iplat4j.core.data.sql.condition.Condition;

import java.util.Iterator;

/**
 * 一个能够提供遍历其中所有元素的动态对象的对象。
 */
public interface Source{

    /**
     * 返回该容器中元素的总个数。
     * @return 返回容器中元素的总个数。
     * @see #getItemCount(Condition)
     */
    int getItemCount();
    
    /**
     * 满足一个条件的元素的总个数。
     * @param cond 查询条件。
     * @return 容器中满足查询条件的元素的总个数。
     * @see #getItemCount()
     */
    int getItemCount(Condition cond);
    
    /**
     * 返回容器中所有元素的动态对象。
     * @return 返回容器中所有元素的动态对象。
     */
	Iterator getItems();
	
	/**
	 * 返回满足一个条件的元素集合的动态对象。
	 * @param cond 查询条件。
	 * @return 满足查询条件的元素集合的动态对象。
	 */
	Iterator getItems(Condition cond);
	
	/**
	 * 返回所有元素中的指定范围中的元素。
	 * @param offset
	 * @param length
	 * @return
	 * @see #getItems(int, int)
	 */
	Object[] getItems(int offset, int length);
	
	/**
	 * 返回容器中满足一个条件的元素中的指定范围的元素。
	 * @param cond 查询条件。
	 * @param offset
	 * @param length
	 * @return
	 * @see #getItems(Condition)
	 */
	Object[] getItems(Condition cond, int offset, int length);
}
