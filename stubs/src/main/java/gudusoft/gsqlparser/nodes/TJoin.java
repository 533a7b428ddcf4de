/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * One comma-separated item of a FROM clause: a table alone (kind 1), a table with JOIN ... ON parts
 * (kind 2), or a join in parentheses (kind 3, getJoin() gives the join inside), with the JOIN parts
 * that follow it.
 */
package gudusoft.gsqlparser.nodes;

public class TJoin {

	private final TTable table;
	private final TJoin join;
	private final TJoinItemList joinItems = new TJoinItemList();

	public TJoin(TTable table, TJoin join) {
		this.table = table;
		this.join = join;
	}

	public int getKind() {
		if (join != null) {
			return 3;
		}
		return joinItems.isEmpty() ? 1 : 2;
	}

	public TTable getTable() {
		return table;
	}

	/** The join inside parentheses (kind 3), else null. */
	public TJoin getJoin() {
		return join;
	}

	public TJoinItemList getJoinItems() {
		return joinItems;
	}
}
