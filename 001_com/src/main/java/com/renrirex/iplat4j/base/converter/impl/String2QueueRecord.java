/*
 * Converts between a comma-separated line and a record keyed by Integer positions, with no
 * quoting, so a value holding a comma becomes two fields.
 */
package com.renrirex.iplat4j.base.converter.impl;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.converter.RecordNode;

public class String2QueueRecord implements ItemConverter {

	public Object format(Object item) {
		Record record = (Record) item;
		int length = record.getPropertyKeys().size();
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < length; i++) {
			String val = record.getProperty(new Integer(i));
			// val为空置为空字符串
			if (val == null)
				val = "";
			// 不是第一个字段，则直接加，否则只加值
			if (i != 0)
				strBuf.append(",");
			strBuf.append(val);
		}
		return strBuf.toString();
	}

	public Object parse(Object s) {
		String sLine = (String) s;
		// Limit -1 keeps trailing empty fields: "a,,b," yields four fields a, "", b and "", so the
		// record keeps its full width.
		String[] row = sLine.split(",", -1);

		RecordNode node = new RecordNode();
		for (int i = 0; i < row.length; i++) {
			node.setProperty(new Integer(i), row[i]);
		}
		return node;
	}

}
