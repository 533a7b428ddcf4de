/*
 * Given a statement id, returns the mapped statements loaded for it, which the executor delegate
 * then registers.
 */
package com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping.statement;

import java.util.List;

/**
 * 预置数据初始化ID类, 为初始化预载入sql xml做标准
 * 
 */
public interface MappedStatementStrategy {
    public List findMappedStatements(String id);

}
