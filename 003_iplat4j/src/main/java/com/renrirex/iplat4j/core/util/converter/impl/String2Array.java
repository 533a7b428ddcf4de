/*
 * Adapts CSVUtils as a converter: parse splits one line into a string array, and format joins an
 * array back into a line.
 */
package com.renrirex.iplat4j.core.util.converter.impl;

import com.renrirex.iplat4j.core.util.CSVUtils;
import com.renrirex.iplat4j.core.util.converter.ItemConverter;

public class String2Array implements ItemConverter{
	public Object format(Object item){
		String[] stringArray = (String[])item;
		return CSVUtils.format(stringArray);
	}
	
	public Object parse(Object s){
		String sLine = (String)s;
		return CSVUtils.parse(sLine);
	}
}
