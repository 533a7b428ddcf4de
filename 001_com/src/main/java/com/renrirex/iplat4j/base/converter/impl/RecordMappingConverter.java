/*
 * Renames record keys through a bidirectional map: parse replaces each key with the map key that
 * has it as value, and format replaces each key with its mapped value, so the two directions
 * invert each other.
 */
package com.renrirex.iplat4j.base.converter.impl;

import com.renrirex.iplat4j.base.converter.ItemConvertException;
import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.converter.RecordNode;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.Iterator;

import org.apache.commons.collections.BidiMap;

public class RecordMappingConverter implements ItemConverter {
	private static Logger myLogger = LoggerFactory.getLogger(RecordMappingConverter.class);

	private BidiMap mapping = null;

	public RecordMappingConverter(BidiMap map) {
		this.mapping = map;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Object format(Object item) {
		Record record = (Record) item;
		Record formated = new RecordNode();
		Iterator keys = record.getPropertyKeys().iterator();
		while (keys.hasNext()) {
			Object key = keys.next();
			// For a mapping of "NAME" to 0, format turns key "NAME" into 0, while a key absent
			// from the map becomes a null key.
			Object originalKey = this.mapping.get(key);
			formated.setProperty(originalKey, record.getProperty(key));
		}

		return formated;
	}

	@SuppressWarnings("rawtypes")
	public Object parse(Object s) {
		Record record = (Record) s;
		Record converted = new RecordNode();

		// The check runs before any renaming, so a row with the wrong column count fails as a
		// whole instead of yielding a partly renamed record.
		this.validateImportFileFormat(record);

		Iterator keys = record.getPropertyKeys().iterator();
		while (keys.hasNext()) {
			Object key = keys.next();
			Object mappingKey = this.mapping.getKey(key);
			converted.setProperty(mappingKey, record.getProperty(key));
		}

		return converted;
	}

	@SuppressWarnings("rawtypes")
	private void validateImportFileFormat(Record s) {
		int importColumnLength = s.getPropertyKeys().size();
		int standColumnLength = mapping.size();
		// Any difference throws, more columns as well as fewer, and only the counts are compared,
		// not which keys are present.
		if (s.getPropertyKeys().size() != mapping.size()) {
			throw new ItemConvertException("列数不足, 节点列数为[" + importColumnLength + "],期望列数为[" + standColumnLength + "]");
		}
	}

}
