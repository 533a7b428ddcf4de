/*
 * Builds the portal jump URL for a site, column or article node after checking that the node is
 * open and, for anonymous visitors, that anonymous access is allowed. getLinkString reads nodeId,
 * nodeType, isAnony and templateType from the request. It returns ECUtil.STATE_CLOSE for a closed
 * node, a status code when an anonymous check refuses or a lookup fails, and otherwise the URL
 * from TemplateUtils. Column and article checks call getAnonyList first and fall back to the
 * owning site's isAnony flag.
 */
package com.renrirex.iplat4j.ec.ev;

import com.renrirex.iplat4j.common.ec.domain.Tecam03;
import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ec.util.ECUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECEVUtil {
	private static TemplateUtils templateUtils = new TemplateUtils();
	
	/**
	 * 
	 * 函数作用说明:得到互动访问上的链接
	 * 
	 * @param info
	 * @return 跳转url，或节点不可访问时的状态码
	 */
	public static String getLinkString(EiInfo info){
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");//访问数据库的接口
		// Form name passed to the URL builder; the same value is used for every node type.
		String efFormEname = "ECTM40";
		String nodeId = info.getString("nodeId");
		String nodeType = info.getString("nodeType");
		if(!ECUtil.isNormal(nodeId, nodeType)){//判断若该栏目不是正常可访问的则跳出
			return ECUtil.STATE_CLOSE;
		}
		String isAnony = info.getString("isAnony");//获取是否为匿名访问,0为不匿名，1为匿名
		String templateType = info.getString("templateType");
		String url = null;//链接
		HashMap map = new HashMap();
		List list = new ArrayList();
		// Requests whose isAnony is not 1 skip every permission lookup and go straight to URL
		// building. Status codes: 1, 2 and 3 mean anonymous access is refused by the site itself,
		// by a column's site, or by an article's column's site; 4 means a lookup found nothing or
		// the node type is unknown.
		if(isAnony.equals("1")){
			if(nodeType.equals("c")){//若类型为栏目
				map.put("id", nodeId);
				list = getAnonyList(map);//判断是否允许栏目为匿名访问
				if(list.size() == 0){//若此栏目不允许为匿名访问，则判断此栏目对应的站点是否允许为匿名访问,若不允许就提示不允许为匿名访问
					Map map1 = new HashMap();
					map1.put("columnId", nodeId);//栏目节点
					list = dao.query("teccm01.query", map1);//查询与此栏目相关的信息
					if(list.size() == 0){//若信息为空，则提示访问出错
						return "4";
					}
					Teccm01 eccm01 = (Teccm01)list.get(0);//获取数据
					map1.put("siteId", eccm01.getSiteId());//获取站点id
					list = dao.query("tecsm01.query", map1);//获取此站点信息
					if(list.size() == 0){//若信息为空，则提示访问出错
						return "4";
					}
					Tecsm01 ecsm01 = (Tecsm01)list.get(0);
					if(!"1".equals(ecsm01.getIsAnony())){//此站点是否允许匿名访问
						return "2";//提示不允许匿名访问
					}
				}
			}else if(nodeType.equals("a")){//若是文章类型
				map.put("articleId", nodeId);
				list = dao.query("ECAM01.queryRefer", map);//获取此文章关联的栏目信息
				if(list.size() == 0){//若信息为空，则提示访问出错
					return "4";
				}
				Tecam03 ecam03 = (Tecam03)list.get(0);
				Map map1 = new HashMap();
				map1.put("columnId", ecam03.getColumnId());
				// Both keys hold the same column id because the getAnonyList query is keyed by id,
				// while teccm01.query below is keyed by columnId.
				map1.put("id", ecam03.getColumnId());
				list = getAnonyList(map1);//判断是否允许栏目为匿名访问
				if(list.size() == 0){//若此栏目不允许为匿名访问，则判断此栏目对应的站点是否允许为匿名访问
					list = dao.query("teccm01.query", map1);//查询对应的栏目信息
					if(list.size() == 0){//若信息为空，则提示访问出错
						return "4";
					}
					Teccm01 eccm01 = (Teccm01)list.get(0);//获取数据
					map1.put("siteId", eccm01.getSiteId());//获取站点id
					list = dao.query("tecsm01.query", map1);//获取此站点信息
					if(list.size() == 0){//若信息为空，则提示访问出错
						return "4";
					}
					Tecsm01 ecsm01 = (Tecsm01)list.get(0);
					if(!"1".equals(ecsm01.getIsAnony())){//此站点是否允许匿名访问
						return "3";//提示不允许匿名访问
					}
				}
			}else if(nodeType.equals("s")){//若是站点类型
				Map map1 = new HashMap();
				map1.put("siteId", nodeId);
				list = dao.query("tecsm01.query", map1);//获取此站点信息
				if(list.size() == 0){//若信息为空，则提示访问出错
					return "4";
				}
				Tecsm01 ecsm01 = (Tecsm01)list.get(0);
				if(!"1".equals(ecsm01.getIsAnony())){//此站点是否允许匿名访问
					return "1";//提示不允许匿名访问
				}
			}else{
				return "4";
			}
		}
		
		// If any of the three values is null, url stays null and null is returned instead of a
		// status code.
		if(nodeId != null && nodeType != null && templateType !=null){//若参数齐全则生成跳转url
			url = templateUtils.urlCreater4Door(efFormEname, nodeId, nodeType, templateType);//获取跳转url
		}
		return url;//返回url
	}
	
	/**
	 * Runs ECEV01.queryIsAnony with the caller's map, so the map must carry the column id under
	 * id. A non-empty result is taken as the column allowing anonymous access; an empty one sends
	 * the caller on to the site check.
	 */
	private static List getAnonyList(Map map) {
		List list = new ArrayList();
		Dao dao = (Dao) SpringApplicationContext
				.getBean("dao");//访问数据库的接口
		list = dao.query("ECEV01.queryIsAnony",map);//查询此id栏目是否为匿名访问
		return list;
	}
}
