/*
 * Converts between a record keyed by Integer positions 0..n-1 and a String array with one slot per
 * position.
 */
package com.renrirex.iplat4j.base.converter.impl;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.converter.RecordNode;

public class Array2QueueRecord implements ItemConverter {

	public Object format(Object item) {
		Record record = (Record) item;
		// The array length is the key count, so keys must be exactly 0..n-1: keys {0,1,3} give
		// three slots [v0, v1, null], and the value at 3 is dropped.
		int length = record.getPropertyKeys().size();
		String[] arrays = new String[length];
		for (int i = 0; i < length; i++) {
			String val = record.getProperty(new Integer(i));
			arrays[i] = val;
		}
		return arrays;
	}

	public Object parse(Object s) {
		String[] arrays = (String[]) s;

		RecordNode node = new RecordNode();
		for (int i = 0; i < arrays.length; i++) {
			node.setProperty(new Integer(i), arrays[i]);
		}
		return node;

	}

}
