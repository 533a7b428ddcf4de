/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * The items of a FROM clause (see TJoin).
 */
package gudusoft.gsqlparser.nodes;

import java.util.ArrayList;

public class TJoinList extends ArrayList<TJoin> {

	public TJoin getJoin(int index) {
		return get(index);
	}
}
