/*
 * Reads and writes the hierarchy level, stored as a Ted11 row keyed by the project name and the
 * key "level". The value is read once, lazily, into a MutableInt and then served from that field.
 * Setting the level writes the row and updates the same MutableInt in place, so holders of the
 * returned object see the change. Integer.MAX_VALUE marks that no row was found.
 */
package com.renrirex.iplat4j.security.hierarchy;

import com.renrirex.iplat4j.common.ed.domain.Ted11;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.util.MutableInt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName: HierachyGlobalsImpl <br/>
 * <ul>
 * <li>Description: Hierachy全局配置信息实现类</li>
 * </ul>
 */
public class HierachyGlobalsImpl extends HierachyGlobals {

	private static Logger logger = LoggerFactory
			.getLogger(HierachyGlobalsImpl.class);

	// 全局配置level
	private MutableInt level;

	// DB操作类
	private Dao dao = null;

	public HierachyGlobalsImpl() {
		level = null;
	}

	/**
	 * Only the first call reads the table; later calls return the cached object even if the row
	 * changes elsewhere.
	 */
	public MutableInt getHierachyLevel() {
		if (level == null) {
			Integer _val = getValue("level");
			if (_val == null)
				level = new MutableInt(Integer.MAX_VALUE);
			else
				level = new MutableInt(_val.intValue());
		}

		return level;
	}

	/**
	 * Loads the level through getHierachyLevel first when it has not been read yet.
	 */
	public void setHierachyLevel(int _level) {
		System.out.println("SET LEVEL:" + _level);
		// The MAX_VALUE marker from getHierachyLevel decides between inserting a new row and
		// updating the existing one.
		if (getHierachyLevel().getValue() == Integer.MAX_VALUE) {
			this.insert("level", _level + "");
		} else {
			this.update("level", _level + "");
		}

		// level is non-null here because getHierachyLevel above has filled it.
		level.setValue(_level);
	}

	private Integer getValue(String fkey) {
		// Looks up the Dao bean from Spring on each call instead of using the field set by setDao,
		// which insert and update use.
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		Map parameter = new HashMap();
		parameter.put("fproviderkey", FrameworkInfo.getProjectEname());
		parameter.put("fkey", fkey);
		List list = dao.query("ted11.query", parameter);
		if (list.size() == 0)
			return null;
		Ted11 ed11 = (Ted11) list.get(0);
		String valStr = ed11.getFvalue();
		// Only the first matching row is used; a non-numeric fvalue throws NumberFormatException.
		return new Integer(valStr);
	}

	private void insert(String fkey, String fvalue) {
		Ted11 ted11 = new Ted11();

		ted11.setFproviderkey(FrameworkInfo.getProjectEname());
		ted11.setFkey(fkey);
		ted11.setFvalue(fvalue);
		// String.valueOf turns a null login name into the text "null".
		String userId = String.valueOf(UserSession.getLoginName());
		ted11.setRecCreator(userId);
		// The timestamp is fourteen digits, from year down to second.
		SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
		ted11.setRecCreateTime(rec_time.format(new Date()));
		dao.insert("ted11.insert", ted11);
	}

	private void update(String fkey, String fvalue) {
		Ted11 ted11 = new Ted11();

		ted11.setFproviderkey(FrameworkInfo.getProjectEname());
		ted11.setFkey(fkey);
		ted11.setFvalue(fvalue);
		String userId = String.valueOf(UserSession.getLoginName());
		// The update also rewrites the creator and create-time fields with the current user and
		// time.
		ted11.setRecCreator(userId);
		SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
		ted11.setRecCreateTime(rec_time.format(new Date()));
		dao.update("ted11.update", ted11);
	}

	public void setDao(Dao _dao) {
		dao = _dao;
	}

}
