package com.renrirex.iplat4j.core.data.ibatis.dao;

import java.util.Collection;

/**
 * Paged read access: a slice of rows plus the total count for the same parameter.
 */
public interface DataQuerier {
    /**
     * 获取数据集
     * @param parameter 查询参数
     * @param skipResult 跳过的记录数
     * @param maxResult 最大返回记录数
     * @return 数据集
     */
    public Collection query(Object parameter, int skipResult, int maxResult);

    /**
     * 获取总数
     * @param parameter 查询参数
     * @return 总数
     */
    public int count(Object parameter);
}
