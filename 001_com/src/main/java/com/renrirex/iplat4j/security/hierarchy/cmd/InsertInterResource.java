/*
 * Inserts one internationalisation resource row through the Spring-managed "dao" bean, as a
 * Command. The constructor captures the provider key, key, suffix, number, value and description.
 * execute builds a column map and runs the "ted11.insert" statement via dao.update. getDesc names
 * the resource as key.suffix.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.security.cmd.Command;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InsertInterResource implements Command {

	private String fkey;
	private String fproviderkey;
	private String fsuffix;
	private String fno;
	private String fvalue;
	private String fdesc;

	private Dao dao;

	public InsertInterResource(String providerKey, String key, String suffix, String no, String value, String desc) {
		this.fproviderkey = providerKey;
		this.fkey = key;
		this.fsuffix = suffix;
		this.fno = no;
		this.fvalue = value;
		this.fdesc = desc;
		// The bean is looked up when the object is built, so a command can only be constructed
		// once the Spring context holds a bean named "dao".
		this.dao = (Dao) SpringApplicationContext.getBean("dao");
	}

	@Override
	public void execute() {
		// Key, provider key and suffix go in as given. Number, value and description pass through
		// getInsertValue, and the status is always "1".
		Map ted11 = new HashMap();
		ted11.put("fproviderkey", this.fproviderkey);
		ted11.put("fkey", this.fkey);
		ted11.put("fsuffix", this.fsuffix);
		ted11.put("fno", getInsertValue(fno));
		ted11.put("fvalue", getInsertValue(fvalue));
		ted11.put("fstatus", "1");
		ted11.put("fdesc", getInsertValue(fdesc));

		// String.valueOf turns whatever the session returns into text for the creator column.
		String userId = String.valueOf(UserSession.getLoginName());
		ted11.put("recCreator", userId);

		// The pattern gives 14 digits, from the four-digit year down to seconds, in local time. A
		// new formatter is made on each call, so no SimpleDateFormat is shared between threads.
		SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
		ted11.put("recCreateTime", rec_time.format(new Date()));
		// Revisor, revise time and archive flag are filled with a single space rather than left
		// out of the map.
		ted11.put("recRevisor", " ");
		ted11.put("recReviseTime", " ");
		ted11.put("archiveFlag", " ");

		this.dao.update("ted11.insert", ted11);
	}
	
	/**
	 * null and "" both become a single space; any other value, including whitespace, is returned
	 * unchanged.
	 */
	private String getInsertValue(String raw){
		String setValue = raw;
		if ((setValue == null) || ("".equals(setValue))) {
			setValue = " ";
		}
		return setValue;
	}
	
	public String getDesc(){
		StringBuffer sb = new StringBuffer("插入国际化资源[");
		sb.append(fkey).append(".").append(fsuffix).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
	}

}
