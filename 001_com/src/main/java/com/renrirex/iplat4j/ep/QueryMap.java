/*
 * Gathers query conditions and paging settings from an EiInfo and writes the paging back. The
 * query block's first row becomes this map's own entries, while offset, limit, the count flag and
 * orderBy come from the result block's attributes. setCount and setEiInfo return those settings,
 * plus the total when counting was asked for.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询参数：查询条件块第一行的数据，以及结果块上的分页信息(offset、limit、showCount、count)
 * 
 */
public class QueryMap extends HashMap {

	private int offset = EiConstant.defaultOffset;

	private int limit = EiConstant.defaultLimit;

	private int count;

	private boolean showCount;

	/**
	 * 从EiInfo的inqu_status块和result块取得查询参数
	 */
	public static QueryMap getQueryMap(EiInfo inInfo) {
		QueryMap queryMap = new QueryMap();
		queryMap.loadEiInfo(inInfo, EiConstant.queryBlock, EiConstant.resultBlock);
		return queryMap;
	}

	/**
	 * 查询条件取自queryBlock的第一行，offset、limit、showCount及排序orderBy取自resultBlock的属性
	 */
	public void loadEiInfo(EiInfo inInfo, String queryBlock, String resultBlock) {
		// Conditions are copied even when the result block is missing, because that check comes
		// after the putAll.
		EiBlock block = inInfo.getBlock(queryBlock);
		if (block != null && block.getRowCount() > 0) {
			putAll(block.getRow(0));
		}
		block = inInfo.getBlock(resultBlock);
		if (block == null || block.getAttr() == null) {
			return;
		}
		Map attr = block.getAttr();
		offset = toInt(attr.get(EiConstant.offsetStr), offset);
		limit = toInt(attr.get(EiConstant.limitStr), limit);
		// A limit of 0 falls back to the default page size; for example limit "0" with offset "20"
		// gives offset 20 and the default limit.
		if (limit == 0) {
			limit = EiConstant.defaultLimit;
		}
		// Only an attribute whose text is exactly "true" turns counting on; a missing attribute
		// becomes the string "null" and leaves it false.
		showCount = "true".equals(String.valueOf(attr.get(EiConstant.isCountFlag)));
		Object orderBy = attr.get(EiConstant.orderByStr);
		if (orderBy != null && !"".equals(orderBy.toString().trim())) {
			put(EiConstant.orderByStr, orderBy.toString());
		}
	}

	/**
	 * 将分页信息(offset、limit、showCount、count)放回EiInfo的结果块
	 */
	public void setEiInfo(EiInfo outInfo, String resultBlock) {
		EiBlock block = outInfo.getBlock(resultBlock);
		if (block == null) {
			block = outInfo.addBlock(resultBlock);
		}
		block.set(EiConstant.offsetStr, offset);
		block.set(EiConstant.limitStr, limit);
		block.set(EiConstant.isCountFlag, String.valueOf(showCount));
		if (showCount) {
			block.set(EiConstant.countStr, count);
		}
	}

	/**
	 * Blank or null values keep the default, and surrounding spaces are trimmed, so " 15 " gives
	 * 15; non-numeric text makes Integer.parseInt throw NumberFormatException.
	 */
	private static int toInt(Object value, int defaultValue) {
		if (value == null || "".equals(value.toString().trim())) {
			return defaultValue;
		}
		return Integer.parseInt(value.toString().trim());
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isShowCount() {
		return showCount;
	}
}
