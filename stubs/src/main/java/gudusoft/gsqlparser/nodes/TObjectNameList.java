/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * The column list of an INSERT (JSqlParser's column list); setString replaces it with the columns of
 * the given text, e.g. "A, B,TENANT_ID".
 */
package gudusoft.gsqlparser.nodes;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.schema.Column;

public class TObjectNameList extends TParseTreeNode {

	private final ExpressionList<Column> columns;

	public TObjectNameList(ExpressionList<Column> columns) {
		this.columns = columns;
	}

	public int size() {
		return columns.size();
	}

	public TObjectName getObjectName(int index) {
		return new TObjectName(columns.get(index).getFullyQualifiedName());
	}

	public void setString(String text) {
		columns.clear();
		for (Expression column : parseList(text)) {
			columns.add(column instanceof Column ? (Column) column : new Column(column.toString()));
		}
	}

	/** The names separated by commas, without parentheses. */
	public String toString() {
		return columns.toString();
	}
}
