package com.renrirex.iplat4j.es.lv.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.security.hierarchy.HierachyGlobals;

public class ServiceESLV01 extends ServiceEPBase {
	
	public EiInfo initLoad(EiInfo inInfo) {
		return query( inInfo );
	}
	
	public EiInfo query(EiInfo info) {
		// Integer.MAX_VALUE means no level is set, and the page shows it as blank.
		int level = HierachyGlobals.getInstance().getHierachyLevel().getValue();
		String levelStr = "";
		if (level != Integer.MAX_VALUE) {
			levelStr = String.valueOf(level);
		}
		info.set("level", levelStr);
		return info;
	}
	
	public EiInfo save(EiInfo info) {
		String levelStr = info.getString("levelvalue");
		// A blank level keeps the current one: storing MAX_VALUE would send the next save to a second insert.
		if (levelStr == null || levelStr.trim().length() == 0) {
			return info;
		}
		// A non-numeric value throws NumberFormatException here, before any level is stored.
		int level = Integer.parseInt(levelStr);
		HierachyGlobals.getInstance().setHierachyLevel(level);
		return info;
	}
}
