package com.renrirex.iplat4j.core.service.util;

import java.util.HashMap;
import java.util.Map;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * 查询参数Map：查询块第一行的条件，加上结果块的分页(offset/limit)、是否统计总数(showCount)及排序(orderBy)。
 * limit为0时取缺省条数，-1表示不分页。
 */
public class QueryMap extends HashMap {

	private int offset = EiConstant.defaultOffset;

	private int limit = EiConstant.defaultLimit;

	private int count;

	private boolean showCount;

	public static QueryMap getQueryMap(EiInfo inInfo) {
		QueryMap queryMap = new QueryMap();
		queryMap.loadEiInfo(inInfo, EiConstant.queryBlock, EiConstant.resultBlock);
		return queryMap;
	}

	/**
	 * 从queryBlock第一行读取查询条件，从resultBlock读取分页、统计及排序信息
	 */
	public void loadEiInfo(EiInfo inInfo, String queryBlock, String resultBlock) {
		EiBlock block = inInfo.getBlock(queryBlock);
		if (block != null && block.getRowCount() > 0) {
			Map row = block.getRow(0);
			if (row != null) {
				putAll(row);
			}
		}
		block = inInfo.getBlock(resultBlock);
		if (block != null) {
			offset = block.getInt(EiConstant.offsetStr);
			limit = block.getInt(EiConstant.limitStr);
			showCount = "true".equals(block.getString(EiConstant.isCountFlag));
			String orderBy = block.getString(EiConstant.orderByStr);
			if (orderBy != null && orderBy.length() > 0) {
				put(EiConstant.orderByStr, orderBy);
			}
		}
		if (limit == 0) {
			limit = EiConstant.defaultLimit;
		}
	}

	/**
	 * 将分页及统计信息写回输出EiInfo的指定块
	 */
	public void setEiInfo(EiInfo outInfo, String blockId) {
		EiBlock block = outInfo.getBlock(blockId);
		if (block == null) {
			block = outInfo.addBlock(blockId);
		}
		block.set(EiConstant.offsetStr, offset);
		block.set(EiConstant.limitStr, limit);
		block.set(EiConstant.isCountFlag, String.valueOf(showCount));
		if (showCount) {
			block.set(EiConstant.countStr, count);
		}
	}

	public int getOffset() {
		return offset;
	}

	public int getLimit() {
		return limit;
	}

	public boolean isShowCount() {
		return showCount;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
