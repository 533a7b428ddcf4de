/*
 * Converts Column objects to and from XStream elements whose fields are all attributes.
 * Marshalling writes each property as an attribute, and unmarshalling builds a new Column from the
 * same attribute names.
 */
package com.renrirex.iplat4j.ew.fr.bean;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.apache.commons.lang.StringUtils;

public class ColumnConvert implements Converter {
	
public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		
		Column column =(Column)value;
		writer.addAttribute("Name",column.getName());
		writer.addAttribute("DefaultValue",column.getDefaultValue());
		writer.addAttribute("Description",column.getDescription());
		writer.addAttribute("DisplayName",column.getDisplayName());
		// A null IsKey or IsName is written as false, so these attributes always carry a boolean
		// text.
		writer.addAttribute("IsKey",null!=column.getIsKey()? String.valueOf(column.getIsKey()) : "false" );
		writer.addAttribute("IsName",null!=column.getIsName()? String.valueOf(column.getIsName()): "false" );
		writer.addAttribute("Width",String.valueOf(column.getWidth()));
		
	}
	
	
	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		Column column = new Column();
		column.setName(reader.getAttribute("Name"));
		column.setDefaultValue(reader.getAttribute("DefaultValue"));
		column.setDescription(reader.getAttribute("Description"));
		column.setDisplayName(reader.getAttribute("DisplayName"));
		// A missing IsKey or IsName gives false. Boolean.valueOf also yields false for any text
		// other than true, ignoring case.
		column.setIsKey(null!=reader.getAttribute("IsKey")? Boolean.valueOf(reader.getAttribute("IsKey")).booleanValue() : false);
		column.setIsName(null!=reader.getAttribute("IsName")? Boolean.valueOf(reader.getAttribute("IsName")).booleanValue() : false);
		// An absent or empty Width becomes 0, while non-numeric text throws NumberFormatException.
		column.setWidth(StringUtils.isNotEmpty(reader.getAttribute("Width")) ? Integer.valueOf(reader.getAttribute("Width")).intValue() : 0 );
		return column;
	}
	
	/**
	 * 只处理Column对象
	 * 
	 * @param clazz
	 * @return
	 */
	public boolean canConvert(Class clazz) {
		// This is an exact class match, so subclasses of Column are not handled by this converter.
		return clazz.equals(Column.class);
	}

}
