/*
 * Lists a node's children like ServiceECEV01 but enforces anonymous access first. For a site whose
 * anonymous access is off, it adds a filter to the column query and sets linkflag false, but it
 * still returns the columns. For a column without its own permission, it checks the owning site;
 * if the site refuses, it returns flag false with no list. Links and qp tables come from
 * ServiceECEV01's static helpers, so listMap is filled here too.
 */
package com.renrirex.iplat4j.ec.ev.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 栏目互动服务逻辑类
 * 
 */
public class ServiceECEV02 extends ServiceEPBase {

	private static TemplateUtils templateUtils = new TemplateUtils();

	/**
	 * 按节点类型查询下级列表及链接，并检查是否允许匿名访问
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo getInfo(EiInfo inInfo) {
		// 接收页面传过来的参数
		String nodeType = inInfo.getString("nodeType");
		String nodeId = inInfo.getString("nodeId");

		// 判断节点是否正常可访问
		if (!ECUtil.isNormal(nodeId, nodeType)) {
			inInfo.setMsg(ECUtil.STATE_CLOSE);
			return inInfo;
		}
		Map map = new HashMap();
		map.put("id", nodeId);
		List list = new ArrayList();
		// 如果是站点,查询此站点是否允许匿名访问
		if (nodeType.equals("s")) {
			// id stays in the map for the column query below, which ServiceECEV01 also keys by id.
			map.put("siteId", nodeId);
			list = dao.query("ECSM01.query", map);
			if (list.size() == 0) {
				inInfo.setMsg("传入的站点找不到！");
				inInfo.setStatus(-1);
				return inInfo;
			} else {
				Tecsm01 ecsm01 = (Tecsm01) list.get(0);
				if (!"1".equals(ecsm01.getIsAnony())) {// 如果不允许，则设置标志
					// isAnony 1 reaches the column query as an extra condition, so the columns are
					// still listed but narrowed by it.
					map.put("isAnony", "1");
					inInfo.set("linkflag", "false");
				}
			}
			map.put("parentType", "0");
			// 查询站点下的栏目
			list = dao.query("ECEV01.queryColumn", map);
			list = ServiceECEV01.addColumnLink(list);
			// 设置链接
			String url = templateUtils.urlCreater4Door("ECTM40",
					nodeId, "s", "0");
			inInfo.set("link", url);
		} else if (nodeType.equals("c")) {
			// 如果是栏目，查询本栏目本身是否允许匿名访问
			list = dao.query("ECEV01.queryIsAnony", map);
			if (list.size() == 0) {// 如果没有找到，查询此栏目对应的站点
				Map map1 = new HashMap();
				map1.put("columnId", nodeId);
				list = dao.query("teccm01.query", map1);
				if (list.size() == 0) {
					inInfo.setMsg("传入的栏目节点找不到！");
					inInfo.setStatus(-1);
					return inInfo;
				} else {
					Teccm01 teccm01 = (Teccm01) list.get(0);
					map1.put("siteId", teccm01.getSiteId());
					list = dao.query("tecsm01.query", map1);
					if (list.size() == 0) {
						inInfo.setMsg("传入的栏目节点对应的站点找不到！");
						inInfo.setStatus(-1);
						return inInfo;
					} else {
						Tecsm01 tecsm01 = (Tecsm01) list.get(0);
						if (!"1".equals(tecsm01.getIsAnony())) {
							// 不允许匿名访问
							inInfo.set("flag", "false");
							return inInfo;
						}
					}
				}
			}
			// 查询栏目下的本栏目文章
			list = dao.query("ECEV01.queryArticle", map);
			list = ServiceECEV01.addArticleLink(list, nodeId);
			// 设置链接
			String url = templateUtils.urlCreater4Door("ECTM40",
					nodeId, "c", "1");
			inInfo.set("link", url);
		}

		// Any node type other than s or c, including a, leaves the list empty.
		inInfo.set("infoList", list);

		return inInfo;

	}
}
