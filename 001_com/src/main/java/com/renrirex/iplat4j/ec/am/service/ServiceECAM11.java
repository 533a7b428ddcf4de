/*
 * Serves an article category tree whose single top node is the category named EC. Its children are
 * narrowed to the one category tied to the requested site. getTopNodes and getChildNodes both look
 * up that root through ECAM13.query. When the parent is the root, the site id in the "param" field
 * is mapped through tecsm01.query to a category id, and getNameById returns only the root's child
 * with that id; other parents use the inherited child lookup. Each node is a map with label, text,
 * leaf flag, four permission flags and a JSON data string.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.ieasyflow.dao.CategoryDAO;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager.Action;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager.Target;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.common.ew.domain.Tewwd04;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ew.service.ServiceEW0000;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 文章目录树
 * @desc 通过 知识发布中的文章目录树形结构 
 *           获得 信息发布中的文章目录树形结构
 *
 */
public class ServiceECAM11 extends ServiceEW0000 {
	/** 文章目录分隔符  **/
	private static final String DELIM = "*";
	/** 文章目录根节点  **/
	private static final String CATEORY_NAME = "EC";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Returns the request unchanged.
		return inInfo;
	}
	
	@Override
	public List getTopNodes(EiInfo info) {
		// A missing EC category yields null instead of a list; more than one throws from
		// getCategoryByName.
		Tewwd04 tewwd04 = getCategoryByName(CATEORY_NAME);
		if (tewwd04 == null) {
			return null;
		}

		List returnList = new ArrayList();
		// One-element list holding the root node.
		returnList.add(getNode(tewwd04));
		return returnList;
	}
	
	@Override
	public List getChildNodes(EiInfo info, String parentId) {
		Tewwd04 tewwd04 = getCategoryByName(CATEORY_NAME);
		// Only the root's children are filtered by site; deeper levels go to the inherited lookup.
		if (parentId != null && parentId.equals(tewwd04.getDbid())) {
			//传递过来的 站点分配权限 信息
			String siteId = info.getString("param");
			//根据 站点id查找 当前用户所拥有的 栏目 id
			String categoryId = getCategoryBySiteId(siteId);
			//有效则 查询节点
			if(!StringUtils.isBlank(categoryId)){
				List returnList = new ArrayList();
				//根据目录Id查找 目录信息
				returnList.addAll(getNameById(tewwd04.getDbid(),categoryId));
				return returnList;
			}else{
                return null;
            }
		} else {
            return super.getChildNodes(info, parentId);
        }
	}
	
	/**
	 * 根据站点id查找该站点权限所有拥有的栏目Id
	 * @param siteId
	 * @return
	 */
	private String getCategoryBySiteId(String siteId) {
		// Only the first matching row counts; its siteDbid is used as the category id.
		Map map = new HashMap();
		map.put("siteId", siteId);
		List lst = dao.query("tecsm01.query", map);
		if(lst!=null && lst.size()>0){
			Tecsm01 ecsm01 = (Tecsm01)lst.get(0);
			return ecsm01.getSiteDbid();
		}
		return null;
	}

	/**
	 * Loads every child of baseId and keeps only the one whose dbid equals Id, so the result has
	 * zero or one node; Id must be non-null since equals is called on it.
	 */
	public List getNameById(String baseId,String Id) {
		CategoryDAO categorydao = new CategoryDAO();
		List categoryList = new ArrayList();
		categoryList.addAll(categorydao.getCategoryInfoByParentId(baseId));
		List returnList = new ArrayList();
		for(int i = 0; i < categoryList.size(); i++) {
			Map<String ,Object> json = new HashMap<String ,Object>();
			Tewwd04 map = (Tewwd04) categoryList.get(i);
			if (Id.equals(map.getDbid())) {
				json.put("dbid", map.getDbid());
				json.put("displayname", map.getDisplayname());
				json.put("name", map.getName());
				json.put("parentid", map.getParentid());
				json.put("state", map.getState());
				json.put("desc", map.getDesc());
				ObjectMapper mapper = new ObjectMapper();
				Map<String, String> tnode = new HashMap<String, String>();
				tnode.put("label", map.getDbid());
				tnode.put("text", map.getDisplayname());
				// Leaf "0" marks the node as expandable.
				tnode.put("leaf", "0");
				SecurityManager sm = SecurityManager.getInstance();
				// The four flags, stored as "true" or "false" text, are create design, create
				// category, delete category and update category, each checked against this node's
				// dbid.
				boolean cpAuth = sm.isAllowed(Action.CREATE, Target.DESIGN, map.getDbid());
				tnode.put("cpAuth", cpAuth + "");
				boolean ccAuth = sm.isAllowed(Action.CREATE, Target.CATEGORY, map.getDbid());
				tnode.put("ccAuth", ccAuth + "");
				boolean dcAuth = sm.isAllowed(Action.DELETE, Target.CATEGORY, map.getDbid());
				tnode.put("dcAuth", dcAuth + "");
				boolean ucAuth = sm.isAllowed(Action.UPDATE, Target.CATEGORY, map.getDbid());
				tnode.put("ucAuth", ucAuth + "");
				try {
					// A JSON serialization failure is rethrown as an unchecked RuntimeException.
					tnode.put("data", mapper.writeValueAsString(json));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				returnList.add(tnode);
			}
		}
		return returnList;
	}
	
	private Tewwd04 getCategoryByName(String name) {
		// Returns the single category with this name, null when there is none, and throws
		// IllegalArgumentException when the query returns two or more.
		Map parameter = new HashMap();
		parameter.put("name", name);
		List CategoryList = dao.query("ECAM13.query", parameter);
		Tewwd04 category;
		if (CategoryList.size() <= 0){
			return null;
		} else {
			if (CategoryList.size() > 1){
				throw new IllegalArgumentException((new StringBuilder(
						"More than one Category with name:")).append(name)
						.toString());
			} else {
				category = (Tewwd04) CategoryList.get(0);
				return category;
			}
		}
	}
	
	/**
	 * Same node layout as in getNameById, built for one category without filtering.
	 */
	public Map getNode(Tewwd04 tewwd04) {
		Map<String ,Object> json = new HashMap<String ,Object>();
		json.put("dbid", tewwd04.getDbid());
		json.put("displayname", tewwd04.getDisplayname());
		json.put("name", tewwd04.getName());
		json.put("parentid", tewwd04.getParentid());
		json.put("state", tewwd04.getState());
		json.put("desc", tewwd04.getDesc());
		ObjectMapper mapper = new ObjectMapper();
		/** 节点信息 **/
		Map<String, String> tnode = new HashMap<String, String>();
		tnode.put("label", tewwd04.getDbid());
		tnode.put("text", tewwd04.getDisplayname());
		tnode.put("leaf", "0");
		SecurityManager sm = SecurityManager.getInstance();
		boolean cpAuth = sm.isAllowed(Action.CREATE, Target.DESIGN, tewwd04.getDbid());
		tnode.put("cpAuth", cpAuth + "");
		boolean ccAuth = sm.isAllowed(Action.CREATE, Target.CATEGORY, tewwd04.getDbid());
		tnode.put("ccAuth", ccAuth + "");
		boolean dcAuth = sm.isAllowed(Action.DELETE, Target.CATEGORY, tewwd04.getDbid());
		tnode.put("dcAuth", dcAuth + "");
		boolean ucAuth = sm.isAllowed(Action.UPDATE, Target.CATEGORY, tewwd04.getDbid());
		tnode.put("ucAuth", ucAuth + "");
		try {
			tnode.put("data", mapper.writeValueAsString(json));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return tnode;
	}

}
