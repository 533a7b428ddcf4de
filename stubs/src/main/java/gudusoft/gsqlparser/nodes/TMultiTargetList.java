/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * The VALUES rows of an INSERT.
 */
package gudusoft.gsqlparser.nodes;

import java.util.ArrayList;

public class TMultiTargetList extends ArrayList<TMultiTarget> {

	public TMultiTarget getMultiTarget(int index) {
		return get(index);
	}
}
