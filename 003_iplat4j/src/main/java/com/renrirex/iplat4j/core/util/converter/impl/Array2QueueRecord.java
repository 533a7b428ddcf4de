/*
 * Converts between a string array and a Record keyed by Integer positions 0 to n-1.
 */
package com.renrirex.iplat4j.core.util.converter.impl;

import com.renrirex.iplat4j.core.util.converter.ItemConverter;
import com.renrirex.iplat4j.core.util.converter.Record;
import com.renrirex.iplat4j.core.util.converter.RecordNode;

public class Array2QueueRecord implements ItemConverter{
	public Object format(Object item){
		Record record = (Record)item;
		// Reads keys 0 to size-1, so keys 0, 1 and 5 give three slots: slot 2 is null and key 5 is
		// never read.
		int length = record.getPropertyKeys().size();
		String[] arrays = new String[length];
		for ( int i = 0 ; i < length ; i++ ){
			String val = record.getProperty(new Integer(i));
			
			arrays[i]=val;
		}
		return arrays;
	}
	
	public Object parse(Object s){
		String[] arrays = (String[])s;
		RecordNode node = new RecordNode();
		for ( int i = 0 ; i < arrays.length ; i++ ){
			node.setProperty(new Integer(i), arrays[i]);
		}
		return node;
	}

}
