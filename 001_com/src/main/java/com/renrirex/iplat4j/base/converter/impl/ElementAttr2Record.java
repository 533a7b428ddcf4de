/*
 * Converts between a record and a JDOM element named RECORD whose attributes carry the record's
 * properties, one attribute per key.
 */
package com.renrirex.iplat4j.base.converter.impl;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.converter.RecordNode;

import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class ElementAttr2Record implements ItemConverter {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object format(Object item) {
		Record record = (Record) item;
		Element elem = new Element("RECORD");
		Iterator keys = record.getPropertyKeys().iterator();
		while (keys.hasNext()) {
			// Keys are cast to String, so a record keyed by Integer positions must be renamed
			// first, for example by a mapping converter, or format throws ClassCastException.
			String key = (String) keys.next();
			String value = record.getProperty(key);

			elem.setAttribute(key, value);

		}
		return elem;
	}

	@SuppressWarnings("unchecked")
	public Object parse(Object s) {
		Record record = new RecordNode();
		Element elem = (Element) s;
		// Only attributes are read; child elements, text and the element's own name are neither
		// used nor checked.
		List children = elem.getAttributes();
		for (int i = 0; i < children.size(); i++) {
			Attribute child = (Attribute) children.get(i);

			String _name = child.getName();
			String _value = child.getValue();

			record.setProperty(_name, _value);
		}
		return record;
	}

}
