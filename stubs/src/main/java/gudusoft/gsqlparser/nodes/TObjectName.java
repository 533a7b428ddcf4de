/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * A (column) name as it stands in the statement.
 */
package gudusoft.gsqlparser.nodes;

public class TObjectName {

	private final String name;

	public TObjectName(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
