/*
 * Holds a name, an integer counter stored as loginattempts, and an attempttime string as a
 * DaoEPBase entity with three registered columns. Text fields start as two spaces and the counter
 * starts at zero. fromMap and toMap exchange all three fields with a map keyed by the column
 * names.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ESUserAttempt extends DaoEPBase {
	private String name = "  ";
	private int loginattempts = 0;
	private String attempttime = "  ";

	/**
	 * The description names are blank. loginattempts is the only numeric column, with scale 0 and
	 * length 10, while name allows 256 and attempttime 17.
	 */
	public void initMetaData() {
		EiColumn c = new EiColumn("name");
		c.setFieldLength(256);
		c.setDescName(" ");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("loginattempts");
		c.setType("N");
		c.setScaleLength(0);
		c.setFieldLength(10);
		c.setDescName(" ");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("attempttime");
		c.setFieldLength(17);
		c.setDescName(" ");
		this.eiMetadata.addMeta(c);
	}

	public ESUserAttempt() {
		initMetaData();
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLoginattempts() {
		return this.loginattempts;
	}

	public void setLoginattempts(int loginattempts) {
		this.loginattempts = loginattempts;
	}

	public String getAttempttime() {
		return this.attempttime;
	}

	public void setAttempttime(String attempttime) {
		this.attempttime = attempttime;
	}

	@Override
	public void fromMap(Map map) {
		setName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("name")), this.name));
		// The counter is parsed by NumberUtils.toint, with the current count, zero on a new
		// instance, as the default argument.
		setLoginattempts(NumberUtils.toint(StringUtils.toString(map.get("loginattempts")), this.loginattempts));
		setAttempttime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("attempttime")), this.attempttime));
	}

	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("name", StringUtils.toString(this.name, this.eiMetadata.getMeta("name")));
		// The primitive counter is boxed with Integer.valueOf before being passed to
		// StringUtils.toString with its column metadata.
		map.put("loginattempts", StringUtils.toString(Integer.valueOf(this.loginattempts), this.eiMetadata.getMeta("loginattempts")));
		map.put("attempttime", StringUtils.toString(this.attempttime, this.eiMetadata.getMeta("attempttime")));

		return map;
	}
}
