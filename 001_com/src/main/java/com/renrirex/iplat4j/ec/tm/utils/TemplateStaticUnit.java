/*
 * Returns a unit's static HTML content unchanged, or an empty string when none is set.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import com.renrirex.iplat4j.ec.tm.TemplateUnit;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;

public class TemplateStaticUnit implements TemplateUnit {

	/**
	 * 与流程无关的静态单元载入
	 * @return 网页显示内容
	 */
	public String createUnit(ECTM04 ectm04, String nodeId, String nodeType) {
		String content = ectm04.getStaticUnitHtmlContent();
		if (content == null) {
			return "";
		} else {
			return content;
		}
	}

}
