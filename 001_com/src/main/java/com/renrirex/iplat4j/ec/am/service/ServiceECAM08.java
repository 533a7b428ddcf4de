/*
 * Increments an article's visit count. addViSiteNum looks the article up by id and, if it is
 * found, writes back the stored count plus one. A missing article or a failed update is reported
 * through the returned EiInfo's message and status -1 rather than thrown.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.am.domain.ECAM01;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章访问量service
 */
public class ServiceECAM08 extends ServiceEPBase {
	private static final Logger logger = LoggerFactory.getLogger(ServiceECAM08.class);
	
	
	public EiInfo addViSiteNum(EiInfo inInfo){
		Map map = new HashMap();
		map.put("articleId", inInfo.getString("articleId"));
		List list = dao.query("ECAM01.query",map);
		if(list.size()>0){
			ECAM01 ecam01 = (ECAM01)list.get(0);
			// Only the first matching row is used; for example, a stored count of 41 is sent to
			// the update as the string "42".
			Long num=ecam01.getVisitedNum()+1L;
			map.put("visitednum", String.valueOf(num));
			try {
				dao.update("ECAM01.updateNum", map);
			} catch (Exception e) {
				inInfo.setMsg("访问量更新时出错！");
				inInfo.setStatus(-1);
			}
		}
		else {
			inInfo.setMsg("该文章未发布或者以关闭,访问量无法更新！");
			inInfo.setStatus(-1);
		}
		
		return inInfo;
	}

	
}
