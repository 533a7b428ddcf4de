/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * A DELETE statement (JSqlParser's Delete): its target table, and the subqueries in its joins and WHERE
 * clause as nested statements.
 */
package gudusoft.gsqlparser.stmt;

import gudusoft.gsqlparser.TCustomSqlStatement;
import gudusoft.gsqlparser.nodes.TJoin;
import gudusoft.gsqlparser.nodes.TTable;

import net.sf.jsqlparser.statement.delete.Delete;

public class TDeleteSqlStatement extends TCustomSqlStatement {

	public TDeleteSqlStatement(Delete delete, String source) {
		super(delete, source, null, 0);
	}

	protected void init() {
		Delete delete = (Delete) node;
		addWithItems(delete.getWithItemsList());
		if (delete.getTable() != null) {
			targetTable = new TTable(delete.getTable(), source);
			tables.add(targetTable);
			addJoins(new TJoin(targetTable, null), delete.getJoins(), joins);
		}
		addSubqueries(delete.getWhere());
	}
}
