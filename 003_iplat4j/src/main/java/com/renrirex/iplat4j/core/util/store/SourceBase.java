/*
 * Derives counting, filtering and paging for a Source from the subclass's getItems() iterator.
 * Every method walks that iterator afresh, so each call costs a full or partial scan and sees the
 * data as it is at that moment.
 */
package com.renrirex.iplat4j.core.util.store;

import com.renrirex.iplat4j.core.data.sql.condition.Condition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SourceBase implements Source {
    public int getItemCount() {
        int total = 0;
        for(Iterator it=getItems(); it.hasNext();) {
        	it.next();
            total++;
        }
        return total;
    }

    public int getItemCount(Condition cond) {
        int total = 0;
        for(Iterator it=getItems(cond); it.hasNext();) {
        	it.next();
            total++;
        }
        return total;
    }
    
    /**
     * A negative offset is rejected; a length of zero or less gives an empty array because last
     * then falls below offset.
     */
    public Object[] getItems(int offset, int length) {
        if(offset<0) {
            throw new IllegalArgumentException("Offset can NOT be less than 0!");
        }
        List ret = new ArrayList();
        Iterator items = getItems();
        int index = 0;
        // Example: offset 2 and length 3 give last 4, so positions 2, 3 and 4 are copied and the
        // scan stops after position 4; a shorter source just returns fewer elements.
        int last = offset + length - 1;
        boolean notOK = true;
        while (items.hasNext() && notOK) {
            Object obj = items.next();
            if (index >= offset && index <= last) {
                ret.add(obj);
                 if (index == last) {
                     notOK = false;
                 }
            }
            index++;
        }
        return ret.toArray();
    }

    public Iterator getItems(Condition cond) {
        List ret = new ArrayList();
        Iterator items = getItems();
        while(items.hasNext()) {
            Object obj = items.next();
            // Matches are gathered eagerly into a list before the iterator is returned, and a null
            // cond fails with NullPointerException.
            if(cond.satisfy(obj)) {
                ret.add(obj);
            }
        }
        return ret.iterator();
    }

    public Object[] getItems(Condition cond, int offset, int length) {
        if(offset<0) {
            throw new IllegalArgumentException("Offset can NOT be less than 0!");
        }
        List ret = new ArrayList();
        Iterator items = getItems(cond);
        int index = 0;
        int last = offset + length - 1;
        boolean notOK = true;
        while (items.hasNext() && notOK) {
            Object obj = items.next();
            if (index >= offset && index <= last) {
                ret.add(obj);
                 if (index == last) {
                     notOK = false;
                 }
            }
            index++;
        }
        return ret.toArray();
    }
}
