/*
 * Lists a node's children with portal links: columns under a site, articles under a column, or an
 * article's own refer link. getInfo chooses the query by nodeType and passes the rows to
 * addColumnLink or addArticleLink, which add a link entry to each row map. ServiceECEV02 reuses
 * both helpers. addArticleLink also records in the shared listMap, for each column, which qp value
 * points to which articleId.
 */
package com.renrirex.iplat4j.ec.ev.service;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 栏目互动服务逻辑类
 * 
 */
public class ServiceECEV01 extends ServiceEPBase {

	private static TemplateUtils templateUtils = new TemplateUtils();
	/**
	 * Shared by every request through a synchronized map; each column id maps to its latest
	 * qp-to-articleId table, and entries are never removed.
	 */
	public static Map listMap = Collections.synchronizedMap(new HashMap());
	/**
	 * Separator placed between the column id and the row index in each qp value.
	 */
	public static String splitStr = "AAA";

	/**
	 * 按节点类型查询下级列表及链接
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

		HashMap map = new HashMap();
		map.put("id", nodeId);
		List list = new ArrayList();
		// 如果是站点
		if (nodeType.equals("s")) {
			map.put("parentType", "0");
			// 查询站点下的栏目
			list = dao.query("ECEV01.queryColumn", map);
			list = addColumnLink(list);
			// 设置链接
			String url = templateUtils.urlCreater4Door("ECTM40",
					nodeId, "s", "0");
			inInfo.set("link", url);
		} else if (nodeType.equals("c")) {
			// 查询栏目下的本栏目文章
			list = dao.query("ECEV01.queryArticle", map);
			list = addArticleLink(list, nodeId);//增加链接
			// 设置链接
			String url = templateUtils.urlCreater4Door("ECTM40",
					nodeId, "c", "1");
			inInfo.set("link", url);
		} else if (nodeType.equals("a")) {
			// 如果是文章，查询文章链接
			Map artMap = new HashMap();
			artMap.put("articleId", nodeId);
			// For an article, infoList holds the tecam01 rows themselves, and no link is set when
			// no row is found.
			list = dao.query("tecam01.query", artMap);
			if (list.size() > 0) {
				Tecam01 tecam01 = (Tecam01) list.get(0);
				String url = tecam01.getReferLink();
				inInfo.set("link", url);
			}

		}

		// An unrecognised nodeType leaves list empty, so the caller gets an empty infoList and no
		// link.
		inInfo.set("infoList", list);

		return inInfo;

	}

	/**
	 * 为文章列表添加链接
	 * 
	 * @param list
	 * @param nodeId
	 * @return
	 */
	public static List addArticleLink(List list, String nodeId) {
		// 添加链接
		String id = "";
		Map artMap = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			HashMap map = (HashMap) list.get(i);
			id = map.get("articleId").toString();
			String url = templateUtils.urlCreater4Door("ECTM40",
					id, "a", "3");
			// Example: nodeId 12 and the third row (i = 2) give qp 12AAA2, and artMap maps 12AAA2
			// to that row's articleId.
			String queryParam = nodeId + splitStr + i;
			map.put("link", url + "&qp=" + queryParam);
			artMap.put(queryParam, id);
		}
		// Replaces any table stored earlier under this column id.
		listMap.put(nodeId, artMap);
		return list;
	}

	/**
	 * 为栏目列表添加链接
	 * 
	 * @param list
	 * @return
	 */
	public static List addColumnLink(List list) {
		// 添加链接
		String id = "";
		for (int i = 0; i < list.size(); i++) {
			HashMap map = (HashMap) list.get(i);
			id = map.get("columnId").toString();
			String url = templateUtils.urlCreater4Door("ECTM40",
					id, "c", "1");
			map.put("link", url);
		}
		return list;
	}
}
