/*
 * Pages through EDFA00 records. initLoad starts at page 0 with LIMIT rows and delegates to query.
 * query reads one page and the total count, then returns them in a new EiInfo with the result
 * block's metadata.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;

public class ServiceEDFA88 extends ServiceEPBase {
	
	private static final int LIMIT = 10;

	/**
	 * 方法体：初始化加载
	 * @param: EiInfo inInfo
	 * @return: EiInfo
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		inInfo.set("currentPageNo", 0);
        inInfo.set("limit", LIMIT);
		return query(inInfo);
	}
	
	/**
	 * 方法体：查询
	 * @param: EiInfo inInfo
	 * @return: EiInfo
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		
		// Both values must parse as integers, otherwise Integer.valueOf throws.
		int pageNo = Integer.valueOf(inInfo.getString("currentPageNo"));
		int limit = Integer.valueOf(inInfo.getString("limit"));
		
		// The offset is pageNo * limit, e.g. page 2 with limit 10 reads 10 rows starting at offset
		// 20.
		List result = dao.query("EDFA00.query", new HashMap(), pageNo * limit, limit);
		List count = dao.query("EDFA00.count", new HashMap());
		
		outInfo.addBlock("result").addBlockMeta(new TEDFA00().eiMetadata);
		outInfo.getBlock("result").addRows(result);
		outInfo.set("currentPageNo", pageNo);
        // The returned limit is always LIMIT, whatever limit was requested.
        outInfo.set("limit", LIMIT);
        // The total is the first row of the count query.
        outInfo.set("count", count.get(0));
		
		return outInfo;
	}
}
