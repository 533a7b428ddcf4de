/*
 * Locates a unit instance and renders its inner HTML. unitBeInsed first resolves the template unit
 * definition from the unit and template definition ids, then fetches the instance by template
 * instance id. If either lookup finds nothing usable, it returns a freshly constructed ECTM04.
 * getUnitInnerHtml picks the Spring bean named "TemplateUnit" plus the unit type. Type "9" is a
 * search unit and is also passed the search map.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import com.renrirex.iplat4j.common.ec.domain.Tectm02;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ec.tm.TemplateUnit;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateMain 
{
	/**
	 * 根据单元定义ID、模板定义ID和模板实例ID返回单元实例
	 * 
	 * @param unitDefId
	 * @param templateDefId
	 * @param templateInsId
	 * @return
	 */
	public static ECTM04 unitBeInsed(String unitDefId, String templateDefId,String templateInsId)
	{
		ECTM04 ectm04 = new ECTM04();

		HashMap hm = new HashMap();
		hm.put("unitDefId", unitDefId);
		hm.put("templateDefId", templateDefId);
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		List list = dao.query("ECTM02.queryByTemplateIdUnitId", hm);
		// Zero or several matching definitions leave the returned ECTM04 empty.
		if (list.size() == 1) {
			Tectm02 ectm02 = (Tectm02) list.get(0);
			// The same map is reused, so the ECTM04 query receives all four keys.
			hm.put("templateInsId", templateInsId);
			hm.put("templateUnitDefId", ectm02.getTemplateUnitDefId());
			list = dao.query("ECTM04.query", hm);
			if (!list.isEmpty()) {
				ectm04 = (ECTM04) list.get(0);
			}
		}
		return ectm04;
	}
	public static String getUnitInnerHtml(ECTM04 ectm04,String nodeId,String nodeType,Map searchMap)
	{
		StringBuffer sb = new StringBuffer("");
		TemplateUnit tUnit = null;
		
		String type = ectm04.getTemplateUnitType();
		// Unlike the other branch, the search bean is not null-checked before it is used.
		if(type.equals("9"))
		{
			TemplateSearchUnit searUnit = (TemplateSearchUnit)SpringApplicationContext.getBean("TemplateUnit"+type);
			sb.append(searUnit.createUnit(ectm04, nodeId,nodeType,searchMap));
		}else {
			tUnit = (TemplateUnit)SpringApplicationContext.getBean("TemplateUnit"+type);
			if(tUnit != null)
			sb.append(tUnit.createUnit(ectm04, nodeId,nodeType));
		}
		
		return sb.toString();
	}
}
