/*
 * Builds counting, filtering and paging on top of a subclass's plain getItems iterator. Each
 * method walks the items again from the start, so cost grows with the item count.
 */
package com.renrirex.iplat4j.base.store;

import com.renrirex.iplat4j.base.condition.Condition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SourceBase implements Source {

	public int getItemCount() {
		int total = 0;
		Iterator it = this.getItems();
		while (it.hasNext()) {
			it.next();
			total++;
		}
		return total;
	}

	public int getItemCount(Condition cond) {
		int total = 0;
		Iterator it = this.getItems(cond);
		while (it.hasNext()) {
			it.next();
			total++;
		}
		return total;
	}

	/**
	 * Selects indices offset through offset+length-1: offset 2 and length 3 yield items 2, 3 and
	 * 4, and reading stops after item 4. A length of zero or less selects nothing but still walks
	 * every item.
	 */
	public Object[] getItems(int offset, int length) {
		if (offset < 0) {
			throw new IllegalArgumentException("Offset can NOT be less than 0!");
		}

		List ret = new ArrayList();

		Iterator items = this.getItems();

		int index = 0;
		int last = offset + length - 1;
		boolean notOK = true;

		while (items.hasNext() && notOK) {
			Object obj = items.next();
			if (index >= offset && index <= last) {
				// 位于offset－~last中
				ret.add(obj);
				if (index == last) {
					// 已经是最后一个了
					notOK = false;
				}
			}
			index++;
		}

		return ret.toArray();
	}

	/**
	 * Filters eagerly into a list, so the returned iterator does not change with later changes to
	 * the source.
	 */
	public Iterator getItems(Condition cond) {
		List ret = new ArrayList();

		Iterator items = this.getItems();

		while (items.hasNext()) {
			Object obj = items.next();
			if (cond.satisfy(obj)) {
				ret.add(obj);
			}
		}

		return ret.iterator();
	}

	public Object[] getItems(Condition cond, int offset, int length) {
		if (offset < 0) {
			throw new IllegalArgumentException("Offset can NOT be less than 0!");
		}

		List ret = new ArrayList();

		// Offset counts only items that satisfy the condition, not positions in the full source.
		Iterator items = this.getItems(cond);

		int index = 0;
		int last = offset + length - 1;
		boolean notOK = true;

		while (items.hasNext() && notOK) {
			Object obj = items.next();
			if (index >= offset && index <= last) {
				// 位于offset－~last中
				ret.add(obj);
				if (index == last) {
					// 已经是最后一个了
					notOK = false;
				}
			}
			index++;
		}

		return ret.toArray();
	}

}
