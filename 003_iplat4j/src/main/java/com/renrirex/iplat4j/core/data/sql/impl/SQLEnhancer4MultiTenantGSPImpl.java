/*
 * Rewrites one SQL string so that it reads or writes only the current tenant's rows, parsing it
 * with gsqlparser and editing the parse tree. enhance settles the tenant value, consults the
 * service filter, parses, then walks the statement tree children first. enhanceStatement collects
 * tables for each statement kind and adds tenant terms to join ON conditions or INSERT columns and
 * values, while enhanceTenantCondition adds the WHERE filter. The table filter decides which
 * tables are skipped. Every early exit returns the input text unchanged.
 */
package com.renrirex.iplat4j.core.data.sql.impl;

import com.renrirex.iplat4j.core.data.sql.SQLEnhancer;
import com.renrirex.iplat4j.core.data.sql.SQLParserUtil;
import com.renrirex.iplat4j.core.data.sql.SQLServiceFilter;
import com.renrirex.iplat4j.core.data.sql.SQLTableFilter;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import gudusoft.gsqlparser.EDbVendor;
import gudusoft.gsqlparser.ETableSource;
import gudusoft.gsqlparser.TCustomSqlStatement;
import gudusoft.gsqlparser.TGSqlParser;
import gudusoft.gsqlparser.TStatementList;
import gudusoft.gsqlparser.nodes.TAliasClause;
import gudusoft.gsqlparser.nodes.TJoin;
import gudusoft.gsqlparser.nodes.TJoinItem;
import gudusoft.gsqlparser.nodes.TObjectNameList;
import gudusoft.gsqlparser.nodes.TResultColumnList;
import gudusoft.gsqlparser.nodes.TTable;
import gudusoft.gsqlparser.stmt.TDeleteSqlStatement;
import gudusoft.gsqlparser.stmt.TInsertSqlStatement;
import gudusoft.gsqlparser.stmt.TSelectSqlStatement;
import gudusoft.gsqlparser.stmt.TUpdateSqlStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title: 多租户数据过滤条件自动生成器
 * @description：基于第三方SQL解析器进行SQL重构
 */
public class SQLEnhancer4MultiTenantGSPImpl implements SQLEnhancer {

	private SQLTableFilter tableFilter;
	private SQLServiceFilter serviceFilter;
	private String tenantIdKey = "TENANT_ID";
	private static final String SELECTINFO = "select ";
	
	private static final Logger logger = LoggerFactory
			.getLogger(SQLEnhancer4MultiTenantGSPImpl.class);

	private static final String ALL_TENANT_ID_KEY = "ALL_TENANT";
	/**
	 * When props lacks tenantIdValue, the session tenant is stored into it, so a caller that
	 * reuses the map keeps that first value on later calls.
	 */
	@Override
	public String enhance(String sql, String dbType, Map props) {
		// 存储过程处理或其它不合规范的SQL,暂不处理
			String originSql = sql;
		if(props == null) {
			props = new HashMap();
		}
		String sqlUpperCase = sql.toUpperCase();
			// Text such as "{call p(?)}" is returned as is; any SQL whose upper-cased text
			// contains both "CALL" and "{" takes this path.
			if (sqlUpperCase.contains("CALL") && sqlUpperCase.contains("{")) {
				return sql;
			}
			if (props.get("tenantIdValue") != null) {
				
			}else {
				String tenantId = UserSession.getTenantId();
				// A missing or empty session tenant becomes a single space, so the filter becomes
				// KEY=' ' instead of being dropped.
				if(tenantId == null || "".equals(tenantId)){
					tenantId = " ";
				}
				// Only a session-derived value is compared with ALL_TENANT; a tenantIdValue
				// already in props is never checked against it.
				if (tenantId.equals(ALL_TENANT_ID_KEY)) {
					return sql;
				}
				props.put("tenantIdValue",tenantId);
			}
			// Checked after the tenant value is stored in props, so an excluded service still
			// leaves that value in the map.
			if (isServiceMultiTenancy()) {
				return sql;
			}
			EDbVendor vendor = getDbVendor(dbType);
			TGSqlParser sqlparser = new TGSqlParser(vendor);
			sqlparser.sqltext = sql;
			// A result of 0 goes on to rewriting; any other result logs the parser's error and
			// returns the original text.
			int ret = sqlparser.parse();

			if (ret == 0) {
				TStatementList stmts = sqlparser.getSqlstatements();
				// Only the first parsed statement is rewritten, and only its text is returned.
				TCustomSqlStatement stmt = stmts.get(0);
				String tenantIdValue = (String) (props == null ? " " : props.get("tenantIdValue"));
				if(tenantIdValue == null||"".equals(tenantIdValue)){
					tenantIdValue = " ";
				}
				// 转义单引号，避免租户值破坏SQL字面量
				tenantIdValue = tenantIdValue.replace("'", "''");
				enhanceStatementRecursively(stmt, tenantIdKey, tenantIdValue,dbType);
				return stmt.toString();
			} else {
				logger.info(sqlparser.getErrormessage());
			}
			return originSql;
	}

	/**
	 * Adds tenant terms to one statement according to its type; statements of any other type are
	 * only logged.
	 */
	private void enhanceStatement(TCustomSqlStatement stmt, String tenantIdKey,
			String tenantIdValue, String dbType) {
		if (stmt instanceof TSelectSqlStatement) {
			TSelectSqlStatement select = (TSelectSqlStatement) stmt;
			// A statement with a set operator gets nothing added at this level.
			if (select.getSetOperator() == 0) {
				List<TTable> tables = new ArrayList<TTable>();
				for (int i = 0; i < select.joins.size(); i++) {
					TJoin join = select.joins.getJoin(i);
					// Kinds 1 and 3 only collect a table for the WHERE filter; kind 2 also ANDs a
					// tenant test into the ON condition of each of its join items.
					switch (join.getKind()) {
					case 1:
						TTable table = join.getTable();
						tables.add(table);
						break;
					case 2:

						TTable t = join.getTable();
						tables.add(t);

						StringBuilder tenantConditionTemp = new StringBuilder();
						// Shared suffix such as "TENANT_ID='T1' ", which each join item prefixes
						// with its alias or its table text.
						tenantConditionTemp.append(tenantIdKey).append("='")
								.append(tenantIdValue).append("' ");

						for (int j = 0; j < join.getJoinItems().size(); j++) {
							StringBuilder tenantCondition = new StringBuilder();
							TJoinItem joinItem = join.getJoinItems()
									.getJoinItem(j);
							// Join items whose text contains "select " get no ON condition.
							if (joinItem.toString().toLowerCase().contains(SELECTINFO)) {
								continue;
							}
							TTable tableJoinItem = joinItem.getTable();
							if (isTableMultiTenancy(tableJoinItem, dbType)) {
								continue;
							}
							TAliasClause aliasClause = joinItem.getTable()
									.getAliasClause();
							if (aliasClause != null) {
								tenantCondition.append(aliasClause.getAliasName().toString());
							} else {
								tenantCondition.append(joinItem.getTable());
							}
							tenantCondition.append(".").append(
									tenantConditionTemp);
							// For example, "join B b on a.id=b.id" gains "b.TENANT_ID='T1' " ANDed
							// to its ON condition; join item tables are filtered only here, never
							// in the WHERE clause.
							joinItem.getOnCondition().addANDCondition(
									tenantCondition.toString());
						}
						break;
					case 3:
						TJoin sourceJoin = join.getJoin();
						TTable t1 = sourceJoin.getTable();
						tables.add(t1);
						break;
					}
				}
				enhanceTenantCondition(tables, select, tenantIdKey,
						tenantIdValue, dbType);
			}
		} else if (stmt instanceof TUpdateSqlStatement
				|| stmt instanceof TDeleteSqlStatement) {
			// UPDATE and DELETE are filtered only on their target table, through the WHERE clause.
			TTable table = stmt.getTargetTable();
			List<TTable> tables = new ArrayList<TTable>(1);
			tables.add(table);
			enhanceTenantCondition(tables, stmt, tenantIdKey, tenantIdValue,
					dbType);
		} else if (stmt instanceof TInsertSqlStatement) {
			TInsertSqlStatement insert = (TInsertSqlStatement) stmt;
			TTable table = insert.getTargetTable();
			// An INSERT into a table the filter reports is left unchanged.
			if (isTableMultiTenancy(table, dbType)) {
				return;
			}
			TObjectNameList columnList = insert.getColumnList();
			// Without a column list no column name is added; only the values below gain the extra
			// item.
			if (columnList != null) {
				String oldList = columnList.toString();
				insert.getColumnList().setString(
						oldList + "," + tenantIdKey);
			}
			// Value type 1 appends the tenant literal to every VALUES row; value type 2
			// wraps the subquery to add a tenant column.
			if (insert.getValueType() == 1) {
				for (int r = 0; r < insert.getValues().size(); r++) {
					TResultColumnList valueList = insert.getValues().getMultiTarget(r).getColumnList();
					String oldValues = valueList.toString();
					valueList.setString(oldValues + ",'" + tenantIdValue + "'");
				}
			}
			if (insert.getValueType() == 2) {
				String query = insert.getSubQuery().toString();
				// The wrapper keeps every subquery column and appends the tenant literal under the
				// name tenantIdKey, for example "(select T_SUB.*,'T1' as TENANT_ID from (...)
				// T_SUB)".
				insert.getSubQuery()
						.setString(
								"(select T_SUB.*,'" + tenantIdValue + "' as "
										+ tenantIdKey + " from (" + query + ") T_SUB)");
			}
		} else {
			logger.info("<" + stmt.getClass() + ">" + stmt.sqlstatementtype);
		}
	}

	/**
	 * Visits nested statements depth first, before the statement itself, so each level of the tree
	 * gets its own tenant terms.
	 */
	private void enhanceStatementRecursively(TCustomSqlStatement stmt,
			String tenantIdKey, String tenantIdValue, String dbType) {

		TStatementList stmts = stmt.getStatements();
		if (stmts != null && stmts.size() > 0) {
			int n = stmts.size();
			for (int i = 0; i < n; i++) {
				TCustomSqlStatement s = stmts.get(i);
				enhanceStatementRecursively(s, tenantIdKey, tenantIdValue,
						dbType);
			}
		}
		// 不要把它放到statements的for循环中，下面的逻辑需要在子查询先加租户条件后执行
		enhanceStatement(stmt, tenantIdKey, tenantIdValue, dbType);
	}

	// 为语句的where条件追加租户过滤条件
	private void enhanceTenantCondition(List<TTable> tables,
			TCustomSqlStatement stmt, final String tenantIdKey,
			final String tenantIdValue, String dbType) {
		if (tables.isEmpty()) {
			return;
		}
		StringBuilder condition = new StringBuilder();

		boolean firstTable = true;
		boolean hasTable = false;
		// Builds one AND chain; tables "A a" and "B" give "a.TENANT_ID='T1' and B.TENANT_ID='T1'".
		for (TTable table : tables) {
			// 只处理以对象名引用的表或视图
			if (table.getTableType() != ETableSource.objectname) {
				continue;
			}

			if (isTableMultiTenancy(table, dbType)) {
				continue;
			}

			if (firstTable == false) {
				condition.append(" and ");
			}
			firstTable = false;
			TAliasClause aliasClause = table.getAliasClause();
			if (aliasClause != null) {
				condition.append(aliasClause.getAliasName().toString());
				condition.append(".");
			} else {
				condition.append(table.toString().trim());
				condition.append(".");
			}

			condition.append(tenantIdKey).append("='").append(tenantIdValue)
					.append("'");
			hasTable = true;
		}

		// If every table was skipped, the statement is left as it was.
		if (hasTable == false) {
			return;
		}

		if (stmt.getWhereClause() == null) {
			// SELECT uses the parser's addWhereClause, while UPDATE and DELETE get " where ..."
			// appended to their whole text.
			if (stmt instanceof TSelectSqlStatement) {
				stmt.addWhereClause(condition.toString());
			} else {
				// 改、删
				String oldStmt = stmt.toString();
				stmt.setString(oldStmt + " where " + condition);
			}

		} else {
			// The old condition is wrapped in parentheses so that an OR inside it cannot escape
			// the tenant test: "where x=1 or y=2" becomes "where a.TENANT_ID='T1' and (x=1 or
			// y=2)".
			stmt.getWhereClause().setString(
					"where " + condition + " and ("
							+ stmt.getWhereClause().getCondition() + ")");
		}
	}

	/**
	 * True means the table gets no tenant term; with no table filter set, every table gets one.
	 */
	private boolean isTableMultiTenancy(TTable table, String dbType) {
		return tableFilter != null
				&& tableFilter.filter(table.toString().trim(), dbType);
	}

	/**
	 * With no service filter set, no call is skipped.
	 */
	private boolean isServiceMultiTenancy() {
		return serviceFilter != null && serviceFilter.filter();
	}

	private EDbVendor getDbVendor(String dbType) {
		return SQLParserUtil.getDbVendor(dbType);
	}

	public void setTableFilter(SQLTableFilter tableFilter) {
		this.tableFilter = tableFilter;
	}

	/**
	 * Column name used in every condition and insert; it defaults to TENANT_ID.
	 */
	public void setTenantIdKey(String tenantIdKey) {
		this.tenantIdKey = tenantIdKey;
	}
	
	/**
	 * 指定不需要多租户过滤的服务
	 * @param serviceFilter
	 */
	public void setServiceFilter(SQLServiceFilter serviceFilter) {
		this.serviceFilter = serviceFilter;
	}
}
