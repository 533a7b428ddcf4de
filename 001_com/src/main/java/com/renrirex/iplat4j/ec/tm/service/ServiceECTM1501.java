/*
 * Both handlers, the first load and advanced search, return the incoming EiInfo as received, with
 * no query or change.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

/**
 * <p>
 * Description:检索模块Service逻辑处理类
 * </p>
 * 
 */

public class ServiceECTM1501 extends ServiceEPBase {

	public EiInfo initLoad(EiInfo inInfo) {

		return inInfo;
	}

	public EiInfo advancedSearch(EiInfo inInfo)// 高级搜索
	{

		return inInfo;

	}
}
