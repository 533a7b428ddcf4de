/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * One JOIN ... ON part (a JSqlParser Join): the table joined and its ON condition. Its text is the
 * join as written in the SQL while it is unchanged, else JSqlParser's printing of it.
 */
package gudusoft.gsqlparser.nodes;

import net.sf.jsqlparser.statement.select.Join;

public class TJoinItem extends TParseTreeNode {

	private final Join join;
	private final TTable table;
	private final String written;
	private final String printed;

	public TJoinItem(Join join, TTable table, String source) {
		this.join = join;
		this.table = table;
		this.written = sourceText(join, source);
		this.printed = join.toString();
	}

	public TTable getTable() {
		return table;
	}

	/** The ON condition; adding to it gives the join one when it has none. */
	public TExpression getOnCondition() {
		return new TExpression(join);
	}

	public String toString() {
		String now = join.toString();
		return written != null && now.equals(printed) ? written : now;
	}
}
