/*
 * Converts a BizLogItem to and from one tab-separated line holding the time in milliseconds, the
 * getLog value, the category's full label and the message, with a trailing tab.
 */
package com.renrirex.iplat4j.core.util.store;

import com.renrirex.iplat4j.core.log.BizLogItem;
import com.renrirex.iplat4j.core.log.config.Category;
import com.renrirex.iplat4j.core.util.converter.ItemConverter;

import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class String2LogItem implements ItemConverter{
	private final char TAB='\t';

	public Object format(Object item) {
		if(!(item instanceof BizLogItem)){
			throw new IllegalArgumentException();
		}
		BizLogItem bizLogItem = (BizLogItem)item;
		
		StringBuffer buffer = new StringBuffer();
		
		String temp = Long.toString(bizLogItem.getTime().getTime());
		buffer.append(temp).append(TAB);
		
		buffer.append(bizLogItem.getLog()).append(TAB);

		Category cate = bizLogItem.getCategory();
		buffer.append(cate.getFullLabel()).append(TAB);

		buffer.append(bizLogItem.getMessage()).append(TAB);
		
		return buffer.toString();
	}

	public Object parse(Object val) {
		if(!(val instanceof String)){
			throw new IllegalArgumentException();
		}
		String s = (String)val;
		String delimit = String.valueOf(TAB);
		// StringTokenizer skips empty fields, so an empty field shifts later ones left, and a
		// message containing a tab keeps only its first part.
		StringTokenizer st = new StringTokenizer(s,delimit);

		Date time = null;
		String log = null;
		Category cate = null;
		String msg = null;
		
		while(st.hasMoreTokens()){
			String temp = st.nextToken();
			// Each token fills the first unset slot in order; example: "1000\tapp\tX\thi\t" gives
			// time 1000, log "app", a category parsed from "X" and message "hi".
			if(time==null){
				time = new Date(Long.parseLong(temp));
				continue;
			}
			if(log==null){
				log = temp;
				continue;
			}
			if(cate==null){
				cate = Category.parse(temp);
				continue;
			}
			if(msg==null){
				msg = temp;
			}
		}
		// Parsed items start with an empty attribute table.
		return new BizLogItem(time,log,cate,msg, new Hashtable(), null);
	}
}
