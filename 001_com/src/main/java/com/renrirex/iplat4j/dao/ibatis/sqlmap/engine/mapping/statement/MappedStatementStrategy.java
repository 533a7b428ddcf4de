package com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.mapping.statement;

import java.util.List;

/**
 * Looked up as the bean "mappedStatementStrategy" when an id is not yet registered.
 */
public interface MappedStatementStrategy {

	/**
	 * 根据相应的规则，获取 MappedStatement 集合
	 * 
	 * @param statementName
	 * @return List
	 */
	public List findMappedStatements(final String statementName);

}
