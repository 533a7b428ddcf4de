/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * An UPDATE statement (JSqlParser's Update): its target table, its SET items as result columns, and the
 * subqueries in its SET values, FROM/joins and WHERE clause as nested statements.
 */
package gudusoft.gsqlparser.stmt;

import gudusoft.gsqlparser.TCustomSqlStatement;
import gudusoft.gsqlparser.nodes.TJoin;
import gudusoft.gsqlparser.nodes.TResultColumn;
import gudusoft.gsqlparser.nodes.TResultColumnList;
import gudusoft.gsqlparser.nodes.TTable;

import net.sf.jsqlparser.statement.update.Update;
import net.sf.jsqlparser.statement.update.UpdateSet;

public class TUpdateSqlStatement extends TCustomSqlStatement {

	public TUpdateSqlStatement(Update update, String source) {
		super(update, source, null, 0);
	}

	protected void init() {
		Update update = (Update) node;
		addWithItems(update.getWithItemsList());
		targetTable = new TTable(update.getTable(), source);
		tables.add(targetTable);
		for (UpdateSet set : update.getUpdateSets()) {
			addSubqueries(set.getValues());
		}
		if (update.getFromItem() != null) {
			TJoin first = addFromItem(update.getFromItem());
			joins.add(first);
			addJoins(first, update.getJoins(), joins);
		}
		addSubqueries(update.getWhere());
	}

	/** One column per assignment, e.g. "A = 1". */
	public TResultColumnList getResultColumnList() {
		TResultColumnList columns = new TResultColumnList(null);
		for (UpdateSet set : ((Update) node).getUpdateSets()) {
			for (int i = 0; i < set.getColumns().size(); i++) {
				columns.add(new TResultColumn(set.getColumn(i) + " = " + set.getValue(i)));
			}
		}
		return columns;
	}
}
