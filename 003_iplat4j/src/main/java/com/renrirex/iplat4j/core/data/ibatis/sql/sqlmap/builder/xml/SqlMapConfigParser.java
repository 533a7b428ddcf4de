/*
 * The constructor swaps in the platform's executor delegate, its type handler factory and a client
 * wrapping it before anything is parsed, so statements registered while parsing land in the
 * extended delegate.
 */
package com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.builder.xml;

import com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.impl.SqlMapClientImpl;
import com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.impl.SqlMapExecutorDelegate;

/**
 * 解析sqlMapConfig，生成使用扩展SqlMapExecutorDelegate的SqlMapClientImpl；
 * sqlMap文件的解析沿用com.renrirex.iplat4j.dao.ibatis的解析器(select/statement为可计数、可分页的GeneralStatement)
 */
public class SqlMapConfigParser extends com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.builder.xml.SqlMapConfigParser {

    public SqlMapConfigParser() {
        super();
        vars.delegate = new SqlMapExecutorDelegate();
        // Taken from the new delegate so type handlers resolved during parsing belong to the
        // delegate that later runs the statements.
        vars.typeHandlerFactory = vars.delegate.getTypeHandlerFactory();
        vars.client = new SqlMapClientImpl(vars.delegate);
    }
}
