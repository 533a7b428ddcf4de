/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * An INSERT statement (JSqlParser's Insert): its target table, column list, and either VALUES rows
 * (value type 1) or a query (value type 2, also its nested statement). The column list, the first
 * VALUES row and the query can be rewritten with setString.
 */
package gudusoft.gsqlparser.stmt;

import gudusoft.gsqlparser.TCustomSqlStatement;
import gudusoft.gsqlparser.nodes.TMultiTarget;
import gudusoft.gsqlparser.nodes.TMultiTargetList;
import gudusoft.gsqlparser.nodes.TObjectNameList;
import gudusoft.gsqlparser.nodes.TResultColumnList;
import gudusoft.gsqlparser.nodes.TTable;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.Values;

public class TInsertSqlStatement extends TCustomSqlStatement {

	private TSelectSqlStatement subQuery;

	public TInsertSqlStatement(Insert insert, String source) {
		super(insert, source, null, 0);
	}

	protected void init() {
		Insert insert = (Insert) node;
		addWithItems(insert.getWithItemsList());
		targetTable = new TTable(insert.getTable(), source);
		tables.add(targetTable);
		subQuery = null;
		if (getValueType() == 1) {
			addSubqueries(insert.getValues().getExpressions());
		} else if (getValueType() == 2) {
			subQuery = new TSelectSqlStatement(insert.getSelect(), source, insert, 0);
			addStatement(subQuery);
		}
	}

	/** The columns named after the table, or null when none are named. */
	public TObjectNameList getColumnList() {
		Insert insert = (Insert) node;
		return insert.getColumns() == null ? null : new TObjectNameList(insert.getColumns());
	}

	/** 1 for VALUES rows, 2 for a query, 0 for another form (e.g. MySQL's INSERT ... SET). */
	public int getValueType() {
		Insert insert = (Insert) node;
		if (insert.getSelect() == null) {
			return 0;
		}
		return insert.getSelect() instanceof Values ? 1 : 2;
	}

	/** The VALUES rows, or an empty list when the insert takes a query. */
	public TMultiTargetList getValues() {
		TMultiTargetList rows = new TMultiTargetList();
		if (getValueType() != 1) {
			return rows;
		}
		ExpressionList<?> values = ((Insert) node).getValues().getExpressions();
		// One row is "(1, 'a')"; several rows are a list of such lists.
		if (values instanceof ParenthesedExpressionList || values.isEmpty() || !(values.get(0) instanceof ExpressionList)) {
			rows.add(new TMultiTarget(new TResultColumnList(values)));
		} else {
			for (Expression row : values) {
				rows.add(new TMultiTarget(new TResultColumnList((ExpressionList<?>) row)));
			}
		}
		return rows;
	}

	/** The query the rows come from, or null for VALUES. */
	public TSelectSqlStatement getSubQuery() {
		return subQuery;
	}
}
