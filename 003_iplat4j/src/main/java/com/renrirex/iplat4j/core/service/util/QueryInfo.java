/*
 * A mutable holder of a raw condition map plus a paging offset and limit. Until they are set, the
 * map is null and the offset and limit are 0.
 */
package com.renrirex.iplat4j.core.service.util;

import java.util.Map;

/**
 * 查询信息：查询条件及分页的偏移量、记录数
 */
public class QueryInfo {

	private Map param;

	private int offset;

	private int limit;

	public Map getParam() {
		return param;
	}

	public void setParam(Map param) {
		this.param = param;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
