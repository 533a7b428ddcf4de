/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * Parses sqltext into statements. The parsing itself is handed to JSqlParser (com.github.jsqlparser);
 * the statements returned wrap JSqlParser's tree (see TCustomSqlStatement).
 */
package gudusoft.gsqlparser;

import gudusoft.gsqlparser.nodes.TParseTreeNode;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.statement.Statement;

public class TGSqlParser {

	public String sqltext;

	private final EDbVendor dbVendor;
	private TStatementList sqlstatements = new TStatementList();
	private String errormessage = "";

	public TGSqlParser(EDbVendor dbVendor) {
		this.dbVendor = dbVendor;
	}

	/**
	 * Returns 0 when the whole text parses, else the number of errors (1) with the message in
	 * getErrormessage().
	 */
	public int parse() {
		sqlstatements = new TStatementList();
		errormessage = "";
		if (sqltext == null || sqltext.trim().length() == 0) {
			errormessage = "no SQL statement to parse";
			return 1;
		}
		try {
			for (Statement statement : TParseTreeNode.parseStatements(sqltext)) {
				sqlstatements.add(TCustomSqlStatement.of(statement, sqltext));
			}
		} catch (JSQLParserException e) {
			sqlstatements.clear();
			errormessage = e.getMessage();
			return 1;
		}
		if (sqlstatements.isEmpty()) {
			errormessage = "no SQL statement to parse";
			return 1;
		}
		return 0;
	}

	public String getErrormessage() {
		return errormessage;
	}

	public TStatementList getSqlstatements() {
		return sqlstatements;
	}

	public EDbVendor getDbVendor() {
		return dbVendor;
	}
}
