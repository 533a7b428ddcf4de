/*
 * Adds a factory that builds a parent-style QueryMap from an EiInfo. It reads conditions from the
 * standard query block and paging from the standard result block.
 */
package com.renrirex.iplat4j.core.service.util;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * 查询参数Map：查询块第一行的条件，加上结果块的分页(offset/limit)、是否统计总数(showCount)及排序(orderBy)，
 * 规则同com.renrirex.iplat4j.ep.QueryMap。
 */
public class QueryMap extends com.renrirex.iplat4j.ep.QueryMap {

	public static QueryMap getQueryMap(EiInfo inInfo) {
		QueryMap queryMap = new QueryMap();
		queryMap.loadEiInfo(inInfo, EiConstant.queryBlock, EiConstant.resultBlock);
		return queryMap;
	}
}
