/*
 * Converts between a JDOM Element's attributes and a Record: parse copies each attribute name and
 * value, and format builds a RECORD element with one attribute per property.
 */
package com.renrirex.iplat4j.core.util.converter.impl;

import com.renrirex.iplat4j.core.util.converter.ItemConverter;
import com.renrirex.iplat4j.core.util.converter.Record;
import com.renrirex.iplat4j.core.util.converter.RecordNode;

import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class ElementAttr2Record implements ItemConverter{
	public Object format(Object item){
		Record record = (Record)item;
		Element elem = new Element("RECORD");
		Iterator keys = record.getPropertyKeys().iterator();
		while(keys.hasNext()){
			// Keys are cast to String, so a record keyed by Integer positions, like those the
			// queue-record converters build, fails here with ClassCastException.
			String key = (String)keys.next();
			String value = record.getProperty(key);
			elem.setAttribute(key, value);
		}
		return elem;
	}
	
	public Object parse(Object s){
		Record record = new RecordNode();
		Element elem = (Element)s;
		List children = elem.getAttributes();
		for ( int i = 0 ; i < children.size() ; i++){
			Attribute child = (Attribute)children.get(i);
			String name  = child.getName();
			String value = child.getValue();
			record.setProperty(name, value);
			
		}
		return record;
	}

}
