/*
 * Supplies folder nodes for a tree control, filtered by the current user's authorizations.
 * getTopNodes(EiInfo) first rebuilds authsCache from the roles of the logged-in user and then
 * lists the top-level folders. Each fileId named by an authorization is cached along with all its
 * ancestors and descendants. getChildNodes keeps only cached ids, except for administrators, who
 * see every node. Because authsCache starts as null, getTopNodes(EiInfo) must run on an instance
 * before getChildNodes is used for a non-admin user.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.ieasyflow.pvm.repository.SecurityAdapter;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.eu.af.domain.EUAF11;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEUAF4001 extends TreeService {
	private EiBlockMeta eiMetadata = null;
	/**
	 * The adapter is resolved from the Spring context when the service instance is created.
	 */
	private SecurityAdapter sa = (SecurityAdapter) SpringApplicationContext.getBean("wfSecurityAdapter");
	
	/**
	 * Maps a folder fileId to the authorization that grants it, and is replaced on every cacheAuth
	 * call.
	 */
	private Map<String,Authorization> authsCache = null;
	
	@Override
	public List getTopNodes(EiInfo info) {
		this.cacheAuth();
		return this.getTopNodes();
	}

	@Override
	public List getTopNodes() {
		// The top level is the set of children of the blank parent id that getChildNodes
		// substitutes for an empty label.
		List rootNodes = this.getChildNodes("");
		List all = new ArrayList();
		all.addAll(rootNodes);
		return all;
	}

	@Override
	public List getChildNodes(String parentLabel) {
		Map params = new HashMap();
		// An empty label or the $ marker becomes a single space, the parentId value queried for
		// top-level folders.
		if (StringUtils.isEmpty(parentLabel) || parentLabel.equals("$")) { // 顶层
			parentLabel = " ";
		}

		params.put("parentId", parentLabel);
		String stmt = "EUAF11.queryChildren";
		List<EUAF11> ret = dao.query(stmt, params);
		
		List authorized = new ArrayList();
		for (EUAF11 euaf11 : ret) {
			if(!this.isAuthrized(euaf11.getFileId())){
				continue;
			}
			// The keys text, leaf, label and code match the columns declared in initMetaData.
			HashMap node = new HashMap();
			node.put("text", euaf11.getFileName());
			node.put("leaf", euaf11.getIsLeaf());
			node.put("label", euaf11.getFileId());
			node.put("code", euaf11.getFileCode());
			authorized.add(node);
		}
		return authorized;
	}

	
	@Override
	public EiBlockMeta initMetaData() {
		// The metadata is built once per instance and reused, and leaf is its only numeric column.
		if (eiMetadata == null) {
			eiMetadata = new EiBlockMeta();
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
			eiColumn = new EiColumn("code");
			eiColumn.setDescName("code");
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);
			eiColumn = new EiColumn("imagePath");
			eiColumn.setDescName("imagePath");
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);
			eiColumn = new EiColumn("leaf");
			eiColumn.setDescName("leaf");
			eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);
		}
		return eiMetadata;
	}
	
	private void cacheAuth(){
		this.authsCache = new HashMap<String,Authorization>();
		String loginId = (String)UserSession.getUserId();
		SecurityAdapter.User user = sa.getUser(loginId);
		
		AuthorizationManager am = new AuthorizationManager();
		List<SecurityAdapter.Role> roles = user.getRoles();
		List authorizations = new ArrayList();
		for(SecurityAdapter.Role role : roles){
			// Authorizations from every role the user holds are merged, and each one's object name
			// is treated as a folder fileId.
			authorizations.addAll(am.getAuthorizations(role.getId(), null, null, "T_DC_SE", null, 0, 1000, null));
		}
		
		for(Object o : authorizations){
			Authorization authorization = (Authorization)o;
			String catId = authorization.getObjectName();
			authsCache.put(catId, authorization);
			// Ancestors and descendants are cached under the same authorization, so the path down
			// to a granted folder and everything below it stay visible.
			this.cacheParent(catId, authorization);
			this.cacheChild(catId, authorization);
		}
	}

	private void cacheParent(String catId,Authorization authorization){
		if(StringUtils.isEmpty(catId) || catId.equals("$")){
			return;
		}
		Map params = new HashMap();
		params.put("fileId", catId);
		String stmt = "EUAF11.query";
		List<EUAF11> ret = dao.query(stmt, params);
		if(ret==null || ret.size()==0){
			return;
		}
		EUAF11 category = ret.get(0);
		String fileId = category.getParentId();
		// The climb stops at an ancestor that is already cached or whose id matches no EUAF11 row.
		if(authsCache.get(fileId)==null){
			authsCache.put(fileId,authorization);
			this.cacheParent(fileId, authorization);
		}		
	}
	
	private void cacheChild(String catId,Authorization authorization){
		Map params = new HashMap();
		params.put("parentId", catId);
		String stmt = "EUAF11.queryChildren";
		List<EUAF11> ret = dao.query(stmt, params);

		for (EUAF11 category : ret) {
			String fileId = category.getFileId();
			// The check compares by reference. A child already mapped to this same authorization
			// is skipped, which ends the recursion, while one mapped to another grant is
			// overwritten and its subtree is visited again.
			if(authsCache.get(fileId)!=authorization){
				authsCache.put(fileId,authorization);
				this.cacheChild(fileId, authorization);
			}
		}
	}
	
	private boolean isAuthrized(String catId) {
		String loginId = (String)UserSession.getUserId();
		SecurityAdapter.User user = sa.getUser(loginId);
		// Administrators bypass the cache, and the user is looked up again for every node checked.
		if (user.isAdmin())
			return true;
		if (this.authsCache.get(catId) != null) {
			return true;
		}
		return false;
	}
	
}
