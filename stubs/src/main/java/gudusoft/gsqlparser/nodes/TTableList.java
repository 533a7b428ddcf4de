/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * The tables of a statement.
 */
package gudusoft.gsqlparser.nodes;

import java.util.ArrayList;

public class TTableList extends ArrayList<TTable> {

	public TTable getTable(int index) {
		return get(index);
	}
}
