/*
 * Embeds a portal page through an iframe that loads DispatchAction.do, with efFormEname set to the
 * unit's portal number plus the node id and portal id. A blank node id is replaced by PortalUtil's
 * default node before the portal id is derived from it. A null portal number yields an empty
 * string. The frame is named after the portal region.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import com.renrirex.iplat4j.ec.tm.TemplateUnit;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;
import com.renrirex.iplat4j.ev.util.PortalUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang.StringUtils;

/**
 * 以iframe嵌入门户页面的模板单元
 */
public class TemplatePortal implements TemplateUnit {

	@Override
	public String createUnit(ECTM04 ectm04, String nodeId, String nodeType) {
		StringBuffer sb = new StringBuffer();
		String portalNum = ectm04.getPortalNum();
		String portalId = "";
		if(StringUtils.isBlank(nodeId)){
			nodeId = PortalUtil.getDefaultNode();
		}
		portalId = PortalUtil.getPortalIdByNodeId(nodeId);
		if(portalNum != null){
			sb.append("<iframe name=\"").append(ectm04.getPortalRegion()).append("\" src=\"");
			sb.append(TemplateUtils.getProjectPath());
			sb.append("/DispatchAction.do?efFormEname=");
			sb.append(portalNum);
			
			if(StringUtils.isNotBlank(nodeId)){
				// Only the node id is URL-encoded as UTF-8. The portal id is appended as it is.
				sb.append("&nodeId=").append(URLEncoder.encode(nodeId, StandardCharsets.UTF_8));
			}else{
				sb.append("&nodeId=");
			}
			if(StringUtils.isNotBlank(portalId)){
				sb.append("&portalId=").append(portalId);
			}else{
				sb.append("&portalId=");
			}
			sb.append("\" frameborder=\"0\" scrolling=\"");
			// Scrolling is enabled only for the region named "portal".
			if(ectm04.getPortalRegion().equals("portal")){
				sb.append("yes");
			}else{
				sb.append("no");
			}
			
			sb.append("\" width=\"100%\" height=\"100%\" ></iframe>");
		}
		return sb.toString();
	}
}
