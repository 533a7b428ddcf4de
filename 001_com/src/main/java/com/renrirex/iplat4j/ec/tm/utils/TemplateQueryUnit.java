/*
 * Returns a fixed iframe that loads form ECTM13 through DispatchAction.do under the project path,
 * and it ignores all three arguments.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import com.renrirex.iplat4j.ec.tm.TemplateUnit;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;

/**
 * 以iframe嵌入查询页面的模板单元
 */
public class TemplateQueryUnit implements TemplateUnit {

	@Override
	public String createUnit(ECTM04 ectm04, String nodeId, String nodeType) {
		String returnvalue = "<iframe frameborder=0 id='SearchUnitFrame' src='"+TemplateUtils.getProjectPath()
				+ "/DispatchAction.do?efFormEname=ECTM13' style='margin-top:-50px;margin-left:15px;width:100%;height:100px;'></iframe>";
		return returnvalue;
	}

	
}
