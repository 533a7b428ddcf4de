/*
 * Looks up a user's portal record of a given type through the Spring-registered dao, returning the
 * first matching row or, if none, the portal PortalUtil gives for the default user.
 */
package com.renrirex.iplat4j.ev.util;

import com.renrirex.iplat4j.common.ev.domain.Tevcm08;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EVUtil {

	public static Tevcm08 getPortal(String userId, String nodeId, String portalType) {
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		String useNode = FrameworkInfo.getText("ev.useNode");
		Map map = new HashMap();

		// Only the text false, in any case, swaps nodeId for the default node; a null setting
		// keeps nodeId.
		if ("false".equalsIgnoreCase(useNode)) {
			map.put("nodeId", PortalConstants.defaultNodeId);
		} else {
			map.put("nodeId", nodeId);
		}
		map.put("userId", userId);
		map.put("portalType", portalType);

		List list = dao.query("EVCM08.query", map);
		if (list != null && list.size() > 0) {
			return (Tevcm08) list.get(0);
		}

		return PortalUtil.getPortal(PortalConstants.defaultUserId);
	}
}
