/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * The JOIN ... ON parts of one FROM item.
 */
package gudusoft.gsqlparser.nodes;

import java.util.ArrayList;

public class TJoinItemList extends ArrayList<TJoinItem> {

	public TJoinItem getJoinItem(int index) {
		return get(index);
	}
}
