/*
 * Bridges a CSV line and a String array; both directions hand off to CSVUtils, so quoting and
 * escaping follow whatever CSVUtils implements.
 */
package com.renrirex.iplat4j.base.converter.impl;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.utils.CSVUtils;

public class String2Array implements ItemConverter {

	public Object format(Object item) {
		String[] stringArray = (String[]) item;
		return CSVUtils.format(stringArray);
	}

	public Object parse(Object s) {
		String sLine = (String) s;
		return CSVUtils.parse(sLine);
	}

}
