/*
 * Serves a category-only tree filtered by the current user's category grants. getTopNodes(EiInfo)
 * must run first: it rebuilds authsCache by collecting the grants of every role of the user, then
 * marking each granted category together with its ancestors and all its descendants. getChildNodes
 * lists the child categories of a parent and keeps only those isAuthrized accepts: every one for
 * an admin, otherwise any with a cache entry. Each node carries a cpAuth flag with the user's
 * admin status and a JSON copy of the category record.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.ieasyflow.pvm.repository.SecurityAdapter;
import com.renrirex.iplat4j.common.ed.domain.Tedmd90;
import com.renrirex.iplat4j.common.ed.domain.Tedmd91;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;

public class ServiceEDMD9003 extends TreeService {

	private static final String DATA = "data";
	private static final String OPEN_ICON = "oIcon";
	private static final String CLOSED_ICON = "cIcon";
	private static final String HIDE_ICON = "hideIcon";
	private static final String DELIM = "*";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}

	/**
	 * Looked up from the Spring context when the instance is built; every user lookup below goes
	 * through it.
	 */
	private SecurityAdapter sa = (SecurityAdapter) SpringApplicationContext.getBean("wfSecurityAdapter");
	/**
	 * Maps a category id to the grant that made it visible. It stays null until cacheAuth runs and
	 * is replaced wholesale on each run.
	 */
	private Map<String, Authorization> authsCache = null;

	@Override
	public List getTopNodes() {
		return getChildNodes(" ");
	}

	@Override
	public List getTopNodes(EiInfo info) {
		cacheAuth();
		return getTopNodes();
	}

	/*
	 * 根节点、目录节点
	 */
	private List getCategoryById(String id) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("parentid", id);

		List<Tedmd91> categoryList = dao.query("tedmd91.querybyparentid", parameter);
		List returnList = new ArrayList();

		for (int i = 0; i < categoryList.size(); i++) {
			Map<String, Object> json = new HashMap<String, Object>();
			Tedmd91 tedmd91 = categoryList.get(i);
			//当前用户是否有该目录的权限
			if(isAuthrized(tedmd91.getId())){
				json.put("dbid", tedmd91.getId());
				json.put("displayname", tedmd91.getDisplayname());
				json.put("name", tedmd91.getName());
				json.put("parentid", tedmd91.getParentid());
				json.put("state", tedmd91.getState());
				json.put("desc", tedmd91.getDescription());
				ObjectMapper mapper = new ObjectMapper();
				Map<String, String> tnode = new HashMap<String, String>();
				tnode.put("label", tedmd91.getId());
				tnode.put("text", tedmd91.getDisplayname());
				tnode.put("leaf", "0");
				// The user is fetched again for every visible category, and cpAuth holds that
				// user's admin flag as the string true or false.
				SecurityAdapter.User user = sa.getUser((String) UserSession.getUserId());
				tnode.put("cpAuth", user.isAdmin()+"");
				try {
					tnode.put("data", mapper.writeValueAsString(json));
				} catch (Exception e) {
					throw new PlatException(e);
				}
				returnList.add(tnode);
			}
		}
		return returnList;
	}

	/*
	 * 末端节点---表单
	 */
	private List getFormNodesById(String id) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("categoryId", id);
		//只显示发布状态的表单
		parameter.put("status", "P");

		List<Tedmd90> formList = dao.query("tedmd90.query",parameter);
		List returnList = new ArrayList();

		for (int i = 0; i < formList.size(); i++) {
			Map<String, Object> json = new HashMap<String, Object>();
			Tedmd90 map = formList.get(i);
			json.put("dbid", map.getUuid());
			json.put("displayname", map.getCname());
			json.put("name", map.getName());
			json.put("categoryid", map.getCategoryId());
			json.put("state", map.getStatus());
			json.put("desc", map.getDescription());

			ObjectMapper mapper = new ObjectMapper();
			Map<String, String> tnode = new HashMap<String, String>();
			tnode.put("label", map.getName());
			tnode.put("text", map.getCname());
			tnode.put("leaf", "1");
			try {
				tnode.put("data", mapper.writeValueAsString(json));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			returnList.add(tnode);
		}
		return returnList;
	}

	@Override
	public List getChildNodes(String parent) {
		// null and $ mean the root parent id, a single space. Only categories are returned; no
		// form leaves are added.
		if (parent == null || parent.equals("$")) {
			parent = " ";
		}
		List returnList = new ArrayList();
		returnList.addAll(getCategoryById(parent));
		return returnList;
	}

	private Boolean isAuthrized(String catId, List<Authorization> categoryList) {
		for (Authorization authorization : categoryList) {
			if(authorization.getObjectName().equals(catId)){
				return true;
			}
		}
		return false;
	}

	private void cacheAuth() {
		// A fresh map on each call, so grants from an earlier user or request do not carry over.
		authsCache = new HashMap<String, Authorization>();
		SecurityAdapter.User user = sa.getUser((String) UserSession.getUserId());
		AuthorizationManager am = new AuthorizationManager();
		List<SecurityAdapter.Role> roles = user.getRoles();
		List authorizations = new ArrayList();
		for (SecurityAdapter.Role role : roles) {
			// Each role's T_CAT_SE grants are fetched with the fixed arguments 0 and 1000 and
			// pooled, so a category granted to two roles is processed twice, and a user with no
			// roles ends with an empty cache.
			authorizations.addAll(am.getAuthorizations(role.getId(), null, null, "T_CAT_SE", null, 0, 1000, null));
		}
		for (Object o : authorizations) {
			Authorization authorization = (Authorization) o;
			// The grant's object name is taken as the category id. E.g. a grant on C with the
			// chain A > B > C caches C, then B and A upward, then every category below C.
			String catId = authorization.getObjectName();
			authsCache.put(catId, authorization);
			cacheParent(catId, authorization);
			cacheChild(catId, authorization);
		}
	}

	private void cacheParent(String catId, Authorization authorization) {
		// Stops at an empty id or $. A single-space root parent id is not empty, so it is still
		// queried.
		if (StringUtils.isEmpty(catId) || catId.equals("$")) {
			return;
		}

		Map params = new HashMap();
		params.put("id", catId);
		String stmt = "tedmd91.query";
		List<Tedmd91> ret = dao.query(stmt, params);

		if (ret == null || ret.size() == 0) {
			return;
		}

		Tedmd91 category = ret.get(0);
		String parentCateId = category.getParentid();
		// Climbing stops at the first ancestor that already has an entry, and that entry keeps its
		// earlier grant.
		if (authsCache.get(parentCateId) == null) {
			authsCache.put(parentCateId, authorization);
			cacheParent(parentCateId, authorization);
		}
	}

	private void cacheChild(String catId, Authorization authorization) {
		Map params = new HashMap();
		params.put("parentid", catId);
		String stmt = "tedmd91.querybyparentid";
		List<Tedmd91> ret = dao.query(stmt, params);

		// Comparison is by reference: recursion stops at a child only when this same grant object
		// already marked it, which also ends a loop in the parent links.
		for (Tedmd91 category : ret) {
			String categoryId = category.getId();
			// Each child is descended once per grant, even if already cached by another grant.
			if (authsCache.get(categoryId) != authorization) {
				authsCache.put(categoryId, authorization);
				cacheChild(categoryId, authorization);
			}
		}
	}

	/*
	 * 目录权限判断
	 */
	private boolean isAuthrized(String catId) {
		// Admins pass without consulting the cache. For others, any grant on the category, on a
		// descendant or on an ancestor makes it visible.
		SecurityAdapter.User user = sa.getUser((String) UserSession.getUserId());
		if (user.isAdmin()) {
			return true;
		}

		if (authsCache.get(catId) != null) {
			return true;
		}

		return false;
	}

	@Override
	public EiBlockMeta initMetaData() {
		// Same columns as ServiceEDMD9001 plus cpAuth, which the category nodes fill.
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("label");
		eiColumn.setDescName("label");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("text");
		eiColumn.setDescName("text");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("leaf");
		eiColumn.setDescName("leaf");
		eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ref");
		eiColumn.setDescName("ref");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("project");
		eiColumn.setDescName("project");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("key");
		eiColumn.setDescName("key");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn(OPEN_ICON);
		eiColumn.setDescName(OPEN_ICON);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn(CLOSED_ICON);
		eiColumn.setDescName(CLOSED_ICON);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("cpAuth");
		eiColumn.setDescName("cpAuth");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		return eiMetadata;
	}

}
