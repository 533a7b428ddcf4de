/*
 * Moves articles to another column: transfer splits a comma-separated list of article ids and, for
 * each id, updates its column id to the selected one through the ECAM01 mapping and writes a log
 * entry. initLoad only delegates to the base class with a Teccm01 bean.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.HashMap;

/**
 * 文章转移service
 */
public class ServiceECAM07 extends ServiceEPBase {
	private static final Logger logger = LoggerFactory.getLogger(ServiceECAM07.class);
	
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Teccm01 eccm01 = new Teccm01();		
		EiInfo outInfo=super.initLoad(inInfo,eccm01);;
		return outInfo;
	}
	
	public EiInfo transfer(EiInfo inInfo) {
		String articleStr = inInfo.getString("articleStr");
		String[] articleArray = articleStr.split(",");
		String columnIdDest = inInfo.getString("selectedItem");
		HashMap map = new HashMap();
		for (int i=0; i < articleArray.length; i++) {
			// One map is reused for every id, so clearing it keeps each update limited to this
			// article's column and id.
			map.clear();
			map.put("columnId", columnIdDest);
			map.put("articleId", articleArray[i]);
			dao.update("ECAM01.updateColumnId",map);
			ECLGUtils.log(articleArray[i], "AA", "AA14");
		}
		return inInfo;
	}
	
}
