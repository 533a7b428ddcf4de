/*
 * Renames Record keys through a bidirectional map whose values are the incoming names and whose
 * keys are the converted names. parse checks that the record has exactly as many keys as the map
 * has entries, then replaces each key with its map key; format maps converted keys back with get.
 * Values are copied unchanged into a new RecordNode.
 */
package com.renrirex.iplat4j.core.util.converter.impl;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.util.converter.ItemConvertException;
import com.renrirex.iplat4j.core.util.converter.ItemConverter;
import com.renrirex.iplat4j.core.util.converter.Record;
import com.renrirex.iplat4j.core.util.converter.RecordNode;

import java.util.Iterator;

import org.apache.commons.collections.BidiMap;

public class RecordMappingConverter implements ItemConverter{
	private static Logger myLogger = LoggerFactory.getLogger(RecordMappingConverter.class);
	private BidiMap mapping = null;
	public RecordMappingConverter(BidiMap map){
		this.mapping = map;
	}
	
	public Object format(Object item){
		Record record = (Record)item;
		Record formated = new RecordNode();
		Iterator keys = record.getPropertyKeys().iterator();
		while(keys.hasNext()){
			Object key = keys.next();
			Object originalKey = this.mapping.get(key);
			formated.setProperty(originalKey, record.getProperty(key));
		}
		return formated;
	}
	
	public Object parse( Object s ){
		Record record = (Record)s;
		Record converted = new RecordNode();
		
		validateImportFileFormat(record);
		
		Iterator keys = record.getPropertyKeys().iterator();
		while(keys.hasNext()){
			Object key = keys.next();
			// A record key absent from the map's values gives a null key, and a matching count
			// does not rule that out, so several unmapped columns collapse into one null entry.
			Object mappingKey = this.mapping.getKey(key);
			converted.setProperty(mappingKey , record.getProperty(key));
		}
		return converted;
	}

	private void validateImportFileFormat(Record s) {
		int importColumnLength = s.getPropertyKeys().size();
		int standColumnLength = this.mapping.size();
		
		// Only sizes are compared: 3 record keys against a 4-entry mapping throw, while any 4 keys
		// pass.
		if(s.getPropertyKeys().size() != this.mapping.size()) {
			throw new ItemConvertException("列数不足, 节点列数为["+importColumnLength+"],期望列数为["+standColumnLength+"]");
		}
	}

}
