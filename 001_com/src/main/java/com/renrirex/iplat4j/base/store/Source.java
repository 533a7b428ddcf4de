package com.renrirex.iplat4j.base.store;

import com.renrirex.iplat4j.base.condition.Condition;

import java.util.Iterator;

/**
 * 一般储存的业务接口.
 */
public interface Source {
    /**
     * 对储存区的结点计数
     * @return 储存区的结点数目
     */
    public int getItemCount();

    /**
     * 对满足条件的结点计数
     * @param cond 筛选条件
     * @return 满足条件的结点数目
     */
    public int getItemCount(Condition cond);

    /**
     * 获取所有结点
     * @return 所有结点
     */
    public Iterator getItems();

    /**
     * 获取指定位置的结点
     * @param offset 起始位置
     * @param length 结点数量
     * @return 结点列表
     */
    public Object[] getItems(int offset, int length);

    /**
     * 获取满足条件的结点
     * @param condition 筛选条件
     * @return 结点列表
     */
    public Iterator getItems(Condition condition);

    /**
     * 获取满足条件的指定位置的结点 
     * @param condition 筛选条件
     * @param offset 起始位置
     * @param length 结点数量
     * @return 结点列表
     */
    public Object[] getItems(Condition condition, int offset, int length);
}
