/*
 * Converts between a comma-separated line and a Record keyed by Integer positions, with no quoting
 * or escaping.
 */
package com.renrirex.iplat4j.core.util.converter.impl;

import com.renrirex.iplat4j.core.util.converter.ItemConverter;
import com.renrirex.iplat4j.core.util.converter.Record;
import com.renrirex.iplat4j.core.util.converter.RecordNode;

public class String2QueueRecord implements ItemConverter{
	public Object format(Object item){
		Record record = (Record)item;
		int length = record.getPropertyKeys().size();
		StringBuffer strBuf = new StringBuffer();
		for ( int i = 0 ; i < length ; i++ ){
			String val = record.getProperty(new Integer(i));
			
			if ( val == null ){
				val = "";
			}
			
			// Null fields become empty, and commas go only between fields, so keys 0 and 1 holding
			// a and b give a,b.
			if ( i != 0 ){
				strBuf.append(",");
			}
			strBuf.append(val);
		}
		return strBuf.toString();
	}
	
	public Object parse(Object s){
		String sLine = (String)s;
		// The limit of -1 keeps trailing empty fields, so a,b, yields three entries.
		String[] row = sLine.split(",",-1);
		RecordNode node = new RecordNode();
		for ( int i = 0 ; i < row.length ; i++ ){
			node.setProperty(new Integer(i), row[i]);
		}
		return node;
	}

}
