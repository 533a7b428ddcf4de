/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * One VALUES row of an INSERT.
 */
package gudusoft.gsqlparser.nodes;

public class TMultiTarget {

	private final TResultColumnList columnList;

	public TMultiTarget(TResultColumnList columnList) {
		this.columnList = columnList;
	}

	public TResultColumnList getColumnList() {
		return columnList;
	}
}
