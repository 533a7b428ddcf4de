/*
 * Extracts table references from SQL text with the General SQL Parser. getRelatedTables parses the
 * text for the vendor chosen by getDbVendor and takes only the first parsed statement. It walks
 * that statement and its nested statements depth-first, collecting the named tables of SELECTs and
 * the target table of INSERT, UPDATE and DELETE, then returns each table's full name. A parse
 * failure is logged and yields an empty list rather than an exception. getTargetColumnValue
 * separately maps target columns to their value text for INSERT and UPDATE.
 */
package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import gudusoft.gsqlparser.EDbVendor;
import gudusoft.gsqlparser.TCustomSqlStatement;
import gudusoft.gsqlparser.TGSqlParser;
import gudusoft.gsqlparser.TStatementList;
import gudusoft.gsqlparser.nodes.TTable;
import gudusoft.gsqlparser.stmt.TDeleteSqlStatement;
import gudusoft.gsqlparser.stmt.TInsertSqlStatement;
import gudusoft.gsqlparser.stmt.TSelectSqlStatement;
import gudusoft.gsqlparser.stmt.TUpdateSqlStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLParserUtil {

	private static final Logger logger = LoggerFactory
			.getLogger(SQLParserUtil.class);

	/**
	 * Only statement 0 is examined, so when the text holds several statements the later ones
	 * contribute no tables.
	 */
	protected static List<TTable> getRelatedTableObject(String sqlText,
			String dbType) {

		EDbVendor vendor = getDbVendor(dbType);

		TGSqlParser sqlparser = new TGSqlParser(vendor);
		sqlparser.sqltext = sqlText;

		List<TTable> tables = new ArrayList<TTable>();

		int ret = sqlparser.parse();
		if (ret == 0) {
			TStatementList stmts = sqlparser.getSqlstatements();
			TCustomSqlStatement stmt = stmts.get(0);
			getRelatedTableRecursively(stmt, tables, dbType);
		} else {
			logger.info(sqlparser.getErrormessage());
		}

		return tables;
	}

	/**
	 * Names come out in collection order, nested statements before their parent, and a table that
	 * appears more than once is listed each time.
	 */
	public static List<String> getRelatedTables(String sqlText, String dbType) {
		List<String> tables = new ArrayList<String>();
		List<TTable> tableObjects = SQLParserUtil.getRelatedTableObject(sqlText, dbType);
		for (TTable table : tableObjects) {
			tables.add(table.getFullName());
		}
		return tables;
	}

	/**
	 * Visits in post-order: tables of nested statements are added before the tables of stmt
	 * itself.
	 */
	private static void getRelatedTableRecursively(TCustomSqlStatement stmt,
			List<TTable> tables, String dbType) {

		TStatementList stmts = stmt.getStatements();
		if (stmts != null && stmts.size() > 0) {
			int n = stmts.size();
			for (int i = 0; i < n; i++) {
				TCustomSqlStatement s = stmts.get(i);
				getRelatedTableRecursively(s, tables, dbType);
			}
		}
		getTables(stmt, tables, dbType);

	}

	private static void getTables(TCustomSqlStatement stmt,
			List<TTable> tables, String dbType) {

		if (stmt instanceof TSelectSqlStatement) {
			for (int i = 0; i < stmt.tables.size(); i++) {
				// Tables backed by a subquery are skipped, so a SELECT contributes only named
				// tables.
				if (stmt.tables.getTable(i).subquery == null) {
					tables.add(stmt.tables.getTable(i));
				}
			}

		} else if (stmt instanceof TUpdateSqlStatement
				|| stmt instanceof TDeleteSqlStatement) {
			TTable table = stmt.getTargetTable();
			tables.add(table);

		} else if (stmt instanceof TInsertSqlStatement) {
			TInsertSqlStatement insert = (TInsertSqlStatement) stmt;
			TTable table = insert.getTargetTable();
			tables.add(table);

		} else {
			// Any other statement type adds no table and is only logged with its class and
			// statement type.
			logger.info("<" + stmt.getClass() + ">"
					+ stmt.sqlstatementtype);
		}
	}

	/**
	 * Same lookup as in SQLFormatter: "dbv" + dbType, falling back to dbvoracle on any failure.
	 */
	public static EDbVendor getDbVendor(String dbType) {
		EDbVendor vendor = EDbVendor.dbvoracle;
		try {
			vendor = EDbVendor.valueOf(EDbVendor.class, "dbv" + dbType);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return vendor;
	}

	protected static Map<String, String> getTargetColumnValue(
			TCustomSqlStatement statement) {
		Map<String, String> result = new HashMap<String, String>();

		if (statement instanceof TInsertSqlStatement) {
			// Pairs the i-th listed column with the i-th value of the first VALUES row only. For
			// example, INSERT INTO T (A,B) VALUES (1,'x') gives {A=1, B='x'}.
			int size = ((TInsertSqlStatement) statement).getColumnList().size();
			for (int i = 0; i < size; i++) {
				result.put(((TInsertSqlStatement) statement).getColumnList()
						.getObjectName(i).toString(),
						((TInsertSqlStatement) statement).getValues()
								.getMultiTarget(0).getColumnList()
								.getResultColumn(i).toString());
			}

		} else if (statement instanceof TUpdateSqlStatement) {
			// For UPDATE, each SET item's first token is taken as the column and its last token as
			// the value. So SET A = 1 maps A to 1, while B = B + 1 maps B only to its final token,
			// 1.
			int size = statement.getResultColumnList().size();
			for (int i = 0; i < size; i++) {
				result.put(
						statement.getResultColumnList().getResultColumn(i)
								.getStartToken().toString(),
						statement.getResultColumnList().getResultColumn(i)
								.getEndToken().toString());
			}
		} else if (statement instanceof TDeleteSqlStatement) {
			// DELETE throws; any statement type not handled above returns an empty map.
			throw new UnsupportedOperationException(
					"Unsupport operation for delete statement!");
		}
		return result;
	}

}
