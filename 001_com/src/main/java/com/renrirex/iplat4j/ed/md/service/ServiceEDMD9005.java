/*
 * Serves a lazily expanded tree of categories and forms for the base tree service, listing forms
 * through the "tedmd90.queryNoReferForm" statement. getTopNodes(EiInfo) first rebuilds authsCache
 * from the authorizations of the current user's roles, then requests the root level through
 * getChildNodes. Every expansion passes back a node's label, the category id for category nodes,
 * and gets authorized child categories followed by forms with status "P". Each node holds its row
 * serialized as JSON under "data". Filtering a non-admin user's categories reads authsCache, so
 * cacheAuth has to run on this instance first.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;

public class ServiceEDMD9005 extends TreeService {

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
	 * Obtained from the Spring context at construction and used for every current-user lookup.
	 */
	private SecurityAdapter sa = (SecurityAdapter) SpringApplicationContext
			.getBean("wfSecurityAdapter");
	/**
	 * Category id to granting authorization, for granted categories plus their ancestors and
	 * descendants; replaced wholesale on each cacheAuth call.
	 */
	private Map<String, Authorization> authsCache = null;

	@Override
	public List getTopNodes() {
		// The single-space id is what the root level is queried with; the authorization cache is
		// not touched here.
		return getChildNodes(" ");
	}

	@Override
	public List getTopNodes(EiInfo info) {
		// Runs first because category filtering for non-admin users depends on the cache it fills.
		cacheAuth();
		return getTopNodes();
	}

	/**
	 * Builds non-leaf nodes from the child categories of one parent, skipping any that isAuthrized
	 * rejects.
	 */
	private List getCategoryById(String id) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("parentid", id);
		List<Tedmd91> categoryList = dao.query("tedmd91.querybyparentid",
				parameter);
		List returnList = new ArrayList();
		
		for (int i = 0; i < categoryList.size(); i++) {
			Map<String, Object> json = new HashMap<String, Object>();
			Tedmd91 tedmd91 = categoryList.get(i);
			if (isAuthrized(tedmd91.getId())){
				json.put("dbid",tedmd91.getId());
				json.put("displayname",tedmd91.getDisplayname());
				json.put("name",tedmd91.getName());
				json.put("parentid",tedmd91.getParentid());
				json.put("state",tedmd91.getState());
				json.put("desc",tedmd91.getDescription());
				ObjectMapper mapper = new ObjectMapper();
				Map<String, String> tnode = new HashMap<String, String>();
				// Using the id as label makes a later expansion call getChildNodes with this
				// category id.
				tnode.put("label", tedmd91.getId());
				tnode.put("text", tedmd91.getDisplayname());
				tnode.put("leaf", "0");
				SecurityAdapter.User user = sa.getUser((String) UserSession.getUserId());
				// Holds "true" or "false", identical for all category nodes returned by one call.
				tnode.put("cpAuth", user.isAdmin()+"");
				try {
					tnode.put("data", mapper.writeValueAsString(json));
				} catch (Exception e) {
					// A failure here stops the whole listing rather than leaving one node out.
					throw new PlatException(e);
				}
				returnList.add(tnode);
			}
		}
		return returnList;
	}

	
	/**
	 * Form rows come from "tedmd90.queryNoReferForm", restricted to the given category and status
	 * "P"; they are always leaves and bypass authorization checks.
	 */
	private List getFormNodesById(String id) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("categoryId", id);
		parameter.put("status", "P");
		List<Tedmd90> formList = dao.query("tedmd90.queryNoReferForm",
				parameter);
		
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
			// The label is the form name, while the uuid travels in the JSON as "dbid".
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
		// The root can be requested as null, "$" or the single space; all three lead to the same
		// query.
		if (parent == null || parent.equals("$")) {
			parent = " ";
		}
		List returnList = new ArrayList();
		// Subcategories are placed before forms in the returned list.
		returnList.addAll(getCategoryById(parent));
		returnList.addAll(getFormNodesById(parent));
		return returnList;
	}

	private Boolean isAuthrized(String catId, List<Authorization> categoryList) {
		Iterator iterator = categoryList.iterator();
		while (iterator.hasNext()) {
			Authorization authorization = (Authorization) iterator.next();
			if (authorization.getObjectName().equals(catId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gathers the "T_CAT_SE" authorizations of every role of the current user, paged with 0 and
	 * 1000, and caches each granted category plus its ancestor chain and descendants. Example:
	 * granting B, whose parent is A and whose child is C, maps B, A and anything above A, and C
	 * with all below it, to that one authorization.
	 */
	private void cacheAuth() {
		authsCache = new HashMap<String, Authorization>();
		SecurityAdapter.User user = sa.getUser((String) UserSession.getUserId());
		AuthorizationManager am = new AuthorizationManager();
		List<SecurityAdapter.Role> roles = user.getRoles();
		List authorizations = new ArrayList();
		for (SecurityAdapter.Role role : roles) {
			authorizations.addAll(am.getAuthorizations(role.getId(), null,
					null, "T_CAT_SE", null, 0, 1000, null));
		}
		for (Object object : authorizations) {
			Authorization authorization = (Authorization) object;
			String catId = authorization.getObjectName();
			authsCache.put(catId, authorization);
			cacheParent(catId, authorization);
			cacheChild(catId, authorization);
		}

	}
	/**
	 * Climbs one parent per query and stops at an empty or "$" id, at a missing row, or at a
	 * parent already in the cache, so chains marked by an earlier authorization are not climbed
	 * twice.
	 */
	private void cacheParent(String catId, Authorization authorization) {
		if (StringUtils.isEmpty(catId)||catId.equals("$")) {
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
		// An entry from any authorization ends the climb; only cacheChild checks which
		// authorization it is.
		if (authsCache.get(parentCateId) == null) {
			authsCache.put(parentCateId, authorization);
			cacheParent(parentCateId, authorization);
		} else {
			return;
		}
	}

	/**
	 * A child already cached under the same authorization is not descended into again, which also
	 * ends any cycle.
	 */
	private void cacheChild(String catId, Authorization authorization) {
		Map params = new HashMap();
		params.put("parentid", catId);
		String stmt = "tedmd91.querybyparentid";
		List<Tedmd91> ret = dao.query(stmt, params);
		for (Tedmd91 category : ret) {
			String categoryId = category.getId();
			// Reference comparison: an entry from another authorization is replaced and the
			// subtree below is walked again.
			if (authsCache.get(categoryId) != authorization) {
				authsCache.put(categoryId, authorization);
				cacheChild(categoryId, authorization);
			} else {
				continue;
			}
		}

	}

	/**
	 * Admins bypass the cache and see all categories; other users need an entry put there by
	 * cacheAuth or its two helpers.
	 */
	private boolean isAuthrized(String catId) {
		SecurityAdapter.User user = sa.getUser((String) UserSession
				.getUserId());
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
		
		eiColumn = new EiColumn("oIcon");
		eiColumn.setDescName("oIcon");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("cIcon");
		eiColumn.setDescName("cIcon");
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
