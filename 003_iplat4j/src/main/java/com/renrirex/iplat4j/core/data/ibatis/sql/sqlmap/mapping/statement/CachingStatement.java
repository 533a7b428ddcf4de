/*
 * Passes the wrapped statement to the iBATIS caching wrapper and also keeps its own reference, so
 * callers can reach the uncached statement through getStatement.
 */
package com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping.statement;

import com.ibatis.sqlmap.engine.cache.CacheModel;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;

/**
 * 带缓存的语句，可取得被包装的原语句
 */
public class CachingStatement extends com.ibatis.sqlmap.engine.mapping.statement.CachingStatement {

    private MappedStatement statement;

    public CachingStatement(MappedStatement statement, CacheModel cacheModel) {
        super(statement, cacheModel);
        this.statement = statement;
    }

    public MappedStatement getStatement() {
        return statement;
    }
}
