/*
 * Decides which sites and columns a user may visit, and gathers display data for articles, column
 * and article images, and site bulletins, all through static calls on the Spring "dao" bean. Visit
 * rights come from two sources checked in order: a permission on a resource id built from
 * "ecpermitVisit_s_" or "ecpermitVisit_c_" plus the node id, and failing that a grant row for the
 * user and node found by "ECUT11.query". The list methods query candidate sites or columns and
 * filter them through these checks. They return the whole column list at once when a parent node
 * already grants access. No state is kept between calls.
 */
package com.renrirex.iplat4j.ec.util;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecdm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class VisitPermitUtil {

	private static Dao getDao() {
		// The bean is fetched from the Spring context on every call rather than cached, so each
		// query uses whatever that context holds at the moment.
		return (Dao) SpringApplicationContext.getBean("dao");
	}
	/**
	 *获取用户有访问权限的站点的列表
	 * @param userId 用户名
	 * @return List<Tecsm01>
	 */
	public static List getVisibleSiteList(String userId) {

		List result = new ArrayList();
		HashMap map = new HashMap();
		// Only sites with siteState "0" are candidates, and each one is checked separately,
		// costing one or two permission lookups per site.
		map.put("siteState", "0");
		List siteList = getDao().query("ECSM01.query", map);
		for (int i = 0; i < siteList.size(); i++) {
			Tecsm01 ecsm01 = (Tecsm01) siteList.get(i);
			if (VisitPermitUtil.sitePermitCheck(ecsm01.getSiteId(), userId)) {
				result.add(ecsm01);
			}
		}
		return result;
	}

	/**
	 * 站点权限验证
	 * @param siteId 站点ID
	 * @param userId 用户名
	 * @return boolean
	 */
	public static boolean sitePermitCheck(String siteId, String userId) {
		boolean flag = false;
		String resId = "ecpermitVisit_s_" + siteId;
		// Site "S01" gives the resource id "ecpermitVisit_s_S01", the same string getArticleDetail
		// sends as the SOA target.
		boolean hasPermission = ECUtil.hasPermission(resId, userId);
		if (!hasPermission) {
			// The grant table is consulted only when the resource permission is absent, with node
			// type "s" and permit type "V".
			if (hasNodeGrant(userId, siteId, "s", "V"))
				return true;
		} else {
			return true;
		}

		return flag;
	}
	
	/**
	 * 栏目权限验证
	 * @param columnId 栏目ID
	 * @param userId 用户名
	 * @return boolean
	 */
	public static boolean columnPermitCheck(String columnId, String userId) {
		boolean flag = false;
		// Column checks mirror sitePermitCheck, using the "ecpermitVisit_c_" prefix and node type
		// "c".
		String resId = "ecpermitVisit_c_" + columnId;
		boolean hasPermission = ECUtil.hasPermission(resId, userId);
		if (!hasPermission) {
			if (hasNodeGrant(userId, columnId, "c", "V"))
				return true;
		} else {
			return true;
		}

		return flag;
	}

	/**
	 * 获取用户有访问权限的栏目的列表
	 * @param userId 用户名
	 * @param siteId 站点ID
	 * @return List<Teccm01>
	 */
	public static List getVisibleColumnList(String userId, String siteId) {
		List result = new ArrayList();
		Map map = new HashMap();
		map.put("parentId", siteId);
		map.put("parentType", "0");
		map.put("colunmnType", "1");
		map.put("isClose", "1");
		List columList = getDao().query("ECCM01.query", map);
		// Visit rights on the site cover every column beneath it, so the unfiltered list is
		// returned; the column query has already run either way.
		if (sitePermitCheck(siteId, userId)) {
			return columList;
		}

		// Without site rights, each top-level column needs its own permission or grant.
		for (int i = 0; i < columList.size(); i++) {
			Teccm01 eccm01 = (Teccm01) columList.get(i);
			if (columnPermitCheck(eccm01.getColumnId(), userId)) {
				result.add(eccm01);
			}
		}

		return result;
	}

	/**
	 * 获取用户有访问权限的子栏目列表
	 * @param userId 用户名
	 * @param columnId 栏目ID
	 * @return List<Teccm01>
	 */
	public static List getVisibleColumnListByColId(String userId,
			String columnId) {
		String columnPath = TemplateUtils.getColumnPath(columnId);
		List result = new ArrayList();
		Map map = new HashMap();
		map.put("parentId", columnId);
		map.put("parentType", "1");
		map.put("colunmnType", "1");
		map.put("isClose", "1");
		List columList = getDao().query("ECCM01.query", map);
		if (columnPath != null) {
			// The first path entry is checked as a site and each later entry as a column. For
			// example, "S1#C1#C2" checks site S1, then C1, then C2, and any pass returns all child
			// columns unfiltered.
			String[] path = columnPath.split("#");

			if (sitePermitCheck(path[0], userId)) {
				return columList;
			}
			for (int i = 1; i < path.length; i++) {
				if (columnPermitCheck(path[i], userId)) {
					return columList;
				}
			}
		}
		// Reached when the path is null or no node on it grants access; each child column is then
		// checked on its own.
		for (int i = 0; i < columList.size(); i++) {
			Teccm01 eccm01 = (Teccm01) columList.get(i);
			if (columnPermitCheck(eccm01.getColumnId(), userId)) {
				result.add(eccm01);
			}
		}
		return result;
	}

	/**
	 * 节点授权判断
	 * @param userId 用户名
	 * @param nodeId 节点ID
	 * @param nodeType 节点类型 站点"s"或者栏目"c"
	 * @param permitType 授权类型
	 * @return true or false
	 */
	public static Boolean hasNodeGrant(String userId, String nodeId,
			String nodeType, String permitType) {
		Map map = new HashMap();
		map.put("userId", userId);
		map.put("nodeId", nodeId);
		map.put("nodeType", nodeType);
		map.put("permitType", permitType);
		List lst = new ArrayList();

		lst = getDao().query("ECUT11.query", map);
		// One matching row is enough, and several rows count the same; an empty result means no
		// grant.
		if (lst.size() > 0) {
			return true;
		}
		return false;
	}
    
	/**
	 * 文章详情相关信息获取
	 * @param articleId 文章ID
	 * @return map 返回相关信息
	 */
	public static Map getArticleDetail (String articleId){
		Map map = new HashMap();
		Tecam01 ecam01 = TemplateUtils.getArticleById(articleId);
		// If getArticleById returns null, this line throws a NullPointerException before any SOA
		// call is made.
		String columnId = TemplateUtils.getColumnIdbyArticleId(ecam01.getArticleId());
		String siteId = TemplateUtils.getSiteIdByColumnId(columnId);
		map.put("ecam01", ecam01);
        // 获取文章所在站点有权限的人员列表
		EiInfo info_s = new EiInfo();
		EiBlock block_s = new EiBlock("inqu_status");
		block_s.set("type", "TYPE_EC");
		block_s.set("target", "ecpermitVisit_s_" + siteId);
		info_s.addBlock(block_s);

		// Both SOA calls go to ECPM02.queryUser with type TYPE_EC and differ only in their target;
		// the rows of each reply's "result" block become the user lists.
		info_s.set(EiConstant.serviceName, "ECPM02");
		info_s.set(EiConstant.methodName, "queryUser");

		EiInfo outInfo = SoaManager.call(info_s);//调用soa
		map.put("sitePermit", outInfo.getBlock("result").getRows());
		// 获取文章所在的栏目有权限访问的人员列表
		EiInfo info_c = new EiInfo();
		EiBlock block_c = new EiBlock("inqu_status");
		block_c.set("type", "TYPE_EC");
		block_c.set("target", "ecpermitVisit_c_" + columnId);
		info_c.addBlock(block_c);

		info_c.set(EiConstant.serviceName, "ECPM02");
		info_c.set(EiConstant.methodName, "queryUser");

		EiInfo outInfo_c = SoaManager.call(info_c);//调用soa
		map.put("columnPermit", outInfo_c.getBlock("result").getRows());
		Map aMap = new HashMap();
		aMap.put("articleId", articleId);
		// Article-level entries come from "tecam04.query" by article id. The map ends with the
		// keys ecam01, sitePermit, columnPermit, articlePermit, columnId and siteId.
		map.put("articlePermit", getDao().query("tecam04.query", aMap));
		map.put("columnId", columnId);
		map.put("siteId", siteId);
        return map;
    }

	/**
	 * 查询栏目相关图片信息
	 * @param columnId 栏目ID
	 * @return String 图片的路径
	 */
	public static String getColumnImg(String columnId) {
		Teccm01 eccm01 = TemplateUtils.getColumnByColumnId(columnId);
		Map map = new HashMap();
		map.put("fileId", eccm01.getColumnImg());
		List list = getDao().query("tecdm01.query", map);

		// A fresh Tecdm01 is used when no file row matches, so the blank check below returns null
		// instead of failing on an empty list.
		Tecdm01 ecdm01 = new Tecdm01();
		if (list != null && list.size() > 0) {
			ecdm01 = (Tecdm01) list.get(0);
		}
		if (!StringUtils.isBlank(ecdm01.getFilePath())) {
			// The "servicelocal.dir" text and the stored path are joined with no separator, so
			// "/srv/" and "img/a.png" give "/srv/img/a.png".
			String serviceDir = FrameworkInfo.getText("servicelocal.dir");
			return serviceDir + ecdm01.getFilePath();
		}
		return null;
	}
	/**
	 * 根据文章ID查找相关图片信息
	 * @param articleId 文章ID
	 * @return String 图片的路径
	 */
	public static String getArticleImg(String articleId) {
		Tecam01 ecam01 = TemplateUtils.getArticleById(articleId);
		Map map = new HashMap();
		map.put("fileId", ecam01.getArticleImg());
		List list = getDao().query("tecdm01.query", map);

		// Works like getColumnImg, but the file id is read from the article's image field.
		Tecdm01 ecdm01 = new Tecdm01();
		if (list != null && list.size() > 0) {
			ecdm01 = (Tecdm01) list.get(0);
		}
		if (!StringUtils.isBlank(ecdm01.getFilePath())) {
			String serviceDir = FrameworkInfo.getText("servicelocal.dir");
			return serviceDir + ecdm01.getFilePath();
		}
		return null;
	}
	/**
	 * 根据站点别名查找该站点的公告
	 * @param siteAlias 站点别名
	 * @param publishTime 公告发布时间
	 * @param articleTitle 公告名称
	 * @return List 条目的集合
	 */
	public static List getBulletinsByAliasAndTime(String siteAlias,String publishTime,int offset,int limit,String articleTitle){
		Tecsm01 ecsm01 = TemplateUtils.getSiteByAlias(siteAlias);
		// The bulletin column is looked up for the alias's site with node type "s"; without one
		// the method returns null rather than an empty list.
		String bulletinId = TemplateUtils.getBulletinColumnId(ecsm01.getSiteId(),"s");
		if(bulletinId==null)
			return null;
		Map map = new HashMap();
		map.put("columnId", bulletinId);
		map.put("publishTime", publishTime);
		map.put("articleTitle", articleTitle);
		// offset and limit page the query, and publishTime and articleTitle go in as query
		// parameters.
		return getDao().query("ECAM01.queryDireArtByColId",map,offset,limit);
	}
}
