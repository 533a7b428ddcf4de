/*
 * Serves the first load of the custom template editing page by passing a new Teccm01 to the base
 * class initLoad and returning that result unchanged, with no further query.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import org.apache.log4j.Logger;

/**
 * <p>
 * Description:自定义模板编辑模块Service实现类
 * </p>
 */
public class ServiceECTM11 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceECTM11.class);
	
	//分隔符
	private static final String SEPARATOR = "#";
	private static final String SITE = "site";
	private static final String COLUMN = "column";
	private static final String ZERO = "0";
	private static final String ONE = "1";

	public EiInfo initLoad(EiInfo inInfo) {

		Teccm01 eccm01 = new Teccm01();
		return super.initLoad(inInfo, eccm01);
	}
}
