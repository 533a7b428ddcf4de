/*
 * Runs ESHR03.updateUserValid once for each row that ESHR03.queryDimissionUser returns; both
 * methods return the request EiInfo unchanged.
 */
package com.renrirex.iplat4j.es.hr.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceESHR03 extends ServiceEPBase {

	private static Logger logger = Logger.getLogger(ServiceESHR03.class);
    public ServiceESHR03() {
    }

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        logger.debug("initLoad(EiInfo) - start");
        logger.debug("initLoad(EiInfo) - end");
        return inInfo;
    }

    @Override
    public EiInfo update(EiInfo inInfo){
		logger.debug("update(EiInfo) - start");
		Map param = new HashMap();
		// The query takes an empty parameter map, and each result row is passed whole as the
		// update's parameters.
		List list = dao.query("ESHR03.queryDimissionUser", param);
		if (list != null && list.size() > 0){
			for(int i=0;i<list.size();i++) {
				Map map = (Map) list.get(i);
				System.out.println("name:"+map.get("name"));
				// 更新用户有效标志
				dao.update("ESHR03.updateUserValid",map);					
			}

		}
		logger.debug("update(EiInfo) - end");
		return inInfo;
	}
}
