/*
 * Emits a hidden iframe whose address calls the ECTM40 addHitcount action for the given node, so
 * loading the page records a visit.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ec.tm.TemplateUnit;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;

/**
 * 显示访问计数的实现类
 *
 */
public class TemplateVisitedCountUnit implements TemplateUnit
{
	/**
	 * 生成模板部件内容
	 * @param ectm04 模板部件
	 * @param nodeId 节点Id
	 * @param nodeType 节点类型
	 * @return 访问计数用的隐藏 iframe
	 */
	@Override
	public String createUnit(ECTM04 ectm04, String nodeId, String nodeType)
	{
		StringBuffer sb = new StringBuffer();

        String url = "";
        // The host part comes from the session context path, or from the serviceUrl setting when
        // that is null.
        if (UserSession.getContextPath() == null)
            url = FrameworkInfo.getText("serviceUrl");
        else
            url = UserSession.getContextPath();

		sb
				.append("<iframe name=\"visitedCountFrame\" src=\"")
				.append("http://")
				.append(url)
				.append("/DispatchAction.do?serviceName=ECTM40&methodName=addHitcount&efFormEname=ECTM40&nodeId=")
				.append(encodeParam(nodeId))
				.append("&nodeType=")
				.append(encodeParam(nodeType))
				.append("\" style=\"display:none;\"></iframe>");
		return sb.toString();
	}

	private static String encodeParam(String value)
	{
		// UTF-8 encoding keeps characters such as & or = in the id from breaking the query string;
		// null stays null and is appended as "null".
		return value == null ? null : URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
