/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * A list of result columns: the values of one VALUES row of an INSERT (which setString rewrites, e.g.
 * to "1,'x','T1'"), or the assignments of an UPDATE (read only).
 */
package gudusoft.gsqlparser.nodes;

import java.util.ArrayList;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;

public class TResultColumnList extends ArrayList<TResultColumn> {

	/** The VALUES row shown, or null. */
	private final ExpressionList<?> row;

	public TResultColumnList(ExpressionList<?> row) {
		this.row = row;
		fill();
	}

	private void fill() {
		clear();
		if (row != null) {
			for (Expression value : row) {
				add(new TResultColumn(value.toString()));
			}
		}
	}

	public TResultColumn getResultColumn(int index) {
		return get(index);
	}

	@SuppressWarnings("unchecked")
	public void setString(String text) {
		if (row == null) {
			throw new UnsupportedOperationException("only a VALUES row can be rewritten");
		}
		ExpressionList<Expression> values = (ExpressionList<Expression>) row;
		values.clear();
		values.addAll(TParseTreeNode.parseList(text));
		fill();
	}

	/** The columns separated by commas, without parentheses. */
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (TResultColumn column : this) {
			if (text.length() > 0) {
				text.append(", ");
			}
			text.append(column);
		}
		return text.toString();
	}
}
