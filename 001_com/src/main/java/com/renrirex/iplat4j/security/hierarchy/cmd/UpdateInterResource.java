/*
 * Updates one internationalisation resource record through the Spring bean named dao, using the
 * ted11.update statement. The constructor captures the key fields and the new value and fetches
 * the DAO. execute builds a parameter map from those fields plus a fixed status of "1", the
 * revising user, a fourteen-digit timestamp and a blank archive flag, then issues the update.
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

/**
 * 修改国际化资源
 */
public class UpdateInterResource implements Command {

	private String fproviderkey;
	
	private String fkey;
	
	private String fsuffix;
	
	private String fno;
	
    private String fvalue;
	
	private String fdesc;

	private Dao dao;
	/**
	 * 修改国际化资源
	 */
	public UpdateInterResource(String providerKey,String key,String suffix,String no,String value,String desc) {
		fproviderkey= providerKey;
		fkey= key;
		fsuffix= suffix;
		fno = no;
		fvalue= value;
		fdesc= desc;
		// The DAO is resolved when the command is built, so constructing this command needs a
		// Spring context that holds a bean named dao.
		dao=(Dao) SpringApplicationContext.getBean("dao");
	}

	@Override
	public void execute() {
		Map ted11 = new HashMap();
		ted11.put("fproviderkey", fproviderkey);
		ted11.put("fkey", fkey);
		ted11.put("fsuffix", fsuffix);
		ted11.put("fno", getSetValue(fno));
		ted11.put("fvalue", getSetValue(fvalue));
		ted11.put("fstatus", "1");
		ted11.put("fdesc", getSetValue(fdesc));
		
		// String.valueOf turns a null login name into the text "null" rather than a null value.
		String userId=String.valueOf(UserSession.getLoginName());
		ted11.put("recRevisor", userId);
		SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
		ted11.put("recReviseTime",rec_time.format(new Date()));
		ted11.put("archiveFlag", " ");
		
		dao.update("ted11.update",ted11);
	}
	
	/**
	 * Null or empty input becomes a single space, so no, value and description are never sent
	 * empty. The provider key, key and suffix are not padded this way.
	 */
	private String getSetValue(String raw){
		String setValue = raw;
		if(setValue == null || "".equals(setValue)){
			setValue = " ";
		}
		return setValue;
	}

	@Override
	public void undo() {
	}

	@Override
	public String getDesc() {
		StringBuffer sb = new StringBuffer("修改国际化资源[");
		sb.append(fkey).append(".").append(fsuffix).append("]");
		return sb.toString();
	}


}
