/*
 * Callback for paged ES access, given an object and a QueryMap.
 */
package com.renrirex.iplat4j.es.util;

import com.renrirex.iplat4j.ep.QueryMap;

/**
 * ES分页访问调用接口
 * 
 */
public interface ESCallback {
	public void execute(Object cb, QueryMap qm) throws Exception;
}
