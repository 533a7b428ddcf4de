/*
 * Hooks SqlMap XML parsing so that statement and select elements become the extended
 * GeneralStatement. When the base parser reports a cache model, that statement is wrapped in the
 * extended CachingStatement. The built statement becomes the parser's current statement and is
 * registered with the delegate.
 */
package com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.builder.xml;

import com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.mapping.statement.CachingStatement;
import com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.mapping.statement.GeneralStatement;
import com.ibatis.common.xml.Nodelet;
import com.ibatis.common.xml.NodeletUtils;
import com.ibatis.sqlmap.engine.builder.xml.SqlStatementParser;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;

import org.w3c.dom.Node;

/**
 * SqlMap解析：select和statement语句使用扩展的GeneralStatement(计数、排序键及自动分页)，
 * 配置了cacheModel的再以扩展的CachingStatement包装
 */
public class SqlMapParser extends com.ibatis.sqlmap.engine.builder.xml.SqlMapParser {

	public SqlMapParser(Variables vars) {
		super(vars);
	}

	protected void addStatementNodelets() {
		super.addStatementNodelets();
		// One nodelet serves both element paths and is registered after the base statement
		// nodelets.
		Nodelet queryNodelet = new Nodelet() {
			public void process(Node node) throws Exception {
				GeneralStatement statement = new GeneralStatement();
				MappedStatement ms = new SqlStatementParser(vars).parseGeneralStatement(node, statement);
				// If the base parser returns a different object from the one it was given, that is
				// taken as the sign of a cache model. The returned object is then dropped and the
				// GeneralStatement itself is wrapped, with the cacheModel attribute resolved in
				// this map's namespace.
				if (ms != statement) {
					String cacheModel = NodeletUtils.parseAttributes(node, vars.properties).getProperty("cacheModel");
					ms = new CachingStatement(statement, vars.delegate.getCacheModel(applyNamespace(cacheModel)));
				}
				vars.currentStatement = ms;
				vars.delegate.addMappedStatement(ms);
			}
		};
		parser.addNodelet("/sqlMap/statement", queryNodelet);
		parser.addNodelet("/sqlMap/select", queryNodelet);
	}
}
