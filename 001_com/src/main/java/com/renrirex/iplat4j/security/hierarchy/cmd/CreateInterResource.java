/*
 * Builds one row for table ted11 from the six constructor values plus audit fields, and inserts it
 * through the Spring "dao" bean when execute runs. A null or empty fno, fvalue or fdesc is stored
 * as a single space through getInsertValue. The provider key, key and suffix are stored exactly as
 * given. getDesc reports the resource as key.suffix, and undo does nothing.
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

public class CreateInterResource implements Command {

	private String fproviderkey;
	private String fkey;
	private String fsuffix;
	private String fno;
	private String fvalue;
	private String fdesc;
	private Dao dao = (Dao) SpringApplicationContext.getBean("dao");

	public CreateInterResource(String _providerKey, String _key, String _suffix, String _no, String _value, String _desc) {
		this.fproviderkey = _providerKey;
		this.fkey = _key;
		this.fsuffix = _suffix;
		this.fno = _no;
		this.fvalue = _value;
		this.fdesc = _desc;
		this.dao = (Dao)SpringApplicationContext.getBean("dao");
		
	}
	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#execute()
	 */
	@Override
	public void execute() {
		
		//资源插表ted11
		Map ted11 = new HashMap();
		ted11.put("fproviderkey", fproviderkey);
		ted11.put("fkey", fkey);
		ted11.put("fsuffix", fsuffix);
		// Only these three optional columns pass through getInsertValue, so a null fno becomes " "
		// rather than null.
		ted11.put("fno", getInsertValue(fno));
		ted11.put("fvalue", getInsertValue(fvalue));
		ted11.put("fstatus", "1");
		ted11.put("fdesc", getInsertValue(fdesc));

		// String.valueOf turns a null login name into the text "null" instead of storing null.
		String userId = String.valueOf(UserSession.getLoginName());
		ted11.put("recCreator", userId);
		// The pattern yields a 14-digit string (year, month, day, hour, minute, second) in the
		// server's default time zone.
		SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
		ted11.put("recCreateTime", rec_time.format(new Date()));
		// The revisor, revise time and archive flag start as a single space, the same placeholder
		// getInsertValue uses for empty input.
		ted11.put("recRevisor", " ");
		ted11.put("recReviseTime", " ");
		ted11.put("archiveFlag", " ");

		// The insert runs through dao.update with the statement id "ted11.insert", so this map's
		// keys must match that statement's parameters.
		dao.update("ted11.insert", ted11);
	}

	/**
	 * Returns " " for null or "" and the input unchanged otherwise, so a whitespace-only value
	 * such as "  " is kept as is.
	 */
	private String getInsertValue(String fval) {
		String setValue = fval;
		if(setValue == null || "".equals(setValue)){
			setValue = " ";
		}
		return setValue;
	}
	
	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#getDesc()
	 */
	@Override
	public String getDesc() {
		StringBuffer sb = new StringBuffer("插入国际化资源[");
		// A null key or suffix shows as "null", for example "[null.en]".
		sb.append(fkey).append(".").append(fsuffix).append("]");
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#undo()
	 */
	@Override
	public void undo() {
		

	}

}
