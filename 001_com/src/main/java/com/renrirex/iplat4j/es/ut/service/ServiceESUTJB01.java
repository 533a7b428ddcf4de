/*
 * Runs every EhrDataSynchronizer bean found in the Spring context, one after another, and returns
 * the input EiInfo unchanged.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.security.ehr.EhrDataSynchronizer;

import java.util.Iterator;
import java.util.Map;

/**
 * 激活Ehr同步计划服务
 */
public class ServiceESUTJB01 extends ServiceEPBase {
	/** 
	 * 调用所有EhrDataSynchronizer执行同步
	 * @param inInfo-输入信息，eiInfo类型
	 * @return EiInfo-结果信息
	 */
	public EiInfo synEHR(EiInfo inInfo){
		Map beans = SpringApplicationContext.getBeansOfType(EhrDataSynchronizer.class);
		// Beans run in the map's own iteration order, and nothing catches errors, so one failing
		// synchronize call stops the loop and skips the rest.
		for(Iterator it = beans.values().iterator();it.hasNext();){
			EhrDataSynchronizer syner = (EhrDataSynchronizer)it.next();
			syner.synchronize();
		}
		return inInfo;
	}
}
