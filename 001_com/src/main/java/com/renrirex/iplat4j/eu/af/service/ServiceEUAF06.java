/*
 * Builds a category tree from EUAF01 rows, showing a node only to admins or to users whose roles
 * hold an authorization that reaches it. getTopNodes(EiInfo) first runs cacheAuth. That fills
 * authsCache from the roles' authorizations and spreads each grant to every ancestor through
 * cacheParent and to every descendant through cacheChild. getChildNodes then queries one level of
 * children and keeps the rows isAuthrized accepts, turning each into a map keyed like the columns
 * in initMetaData. authsCache is instance state, so later child lookups use whatever the last
 * cacheAuth call built.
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
import com.renrirex.iplat4j.eu.af.domain.EUAF01;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEUAF06 extends TreeService {
	private EiBlockMeta eiMetadata = null;
	/**
	 * Looked up from the Spring context when the service is created; used to load the session user
	 * for both caching and admin checks.
	 */
	private SecurityAdapter sa = (SecurityAdapter) SpringApplicationContext.getBean("wfSecurityAdapter");
	/**
	 * Maps a category id to the authorization that made it visible; null until cacheAuth runs, so
	 * isAuthrized needs getTopNodes(EiInfo) to have been called first on this instance.
	 */
	private Map<String,Authorization> authsCache = null;
	
	public ServiceEUAF06(){}
	
	//返回根节点下的所有子节点
	public List getTopNodes(EiInfo info){
		// The cache is rebuilt on each top-level load, so role changes take effect the next time
		// the tree is opened.
		cacheAuth();
		return getTopNodes();
	}
	public List getTopNodes(){
		List rootNodes = getChildNodes("");
		List all = new ArrayList();
		all.addAll(rootNodes);
		return all;
	}
	//获得某一节点下的子节点
	public List getChildNodes(String parentLabel){
		Map params = new HashMap();
		// An empty or "$" parent means the root, whose rows are queried with a single-space
		// parentId.
		if(StringUtils.isEmpty(parentLabel) || parentLabel.equals("$")) parentLabel=" " ;
        params.put("parentId",parentLabel); 
        
        String stmt = "EUAF01.queryChildren";//框架类别组
        List<EUAF01> ret = this.dao.query(stmt, params);//parentId
        List authorized = new ArrayList();
        for(EUAF01 euaf01 : ret){
        	// Rows the user may not see are skipped; because grants were spread up and down, an
        	// ancestor of a granted category still appears as the path to it.
        	if(!isAuthrized(euaf01.getFileId())){
				continue;
        	}
        	HashMap node = new HashMap();
            node.put("text", euaf01.getFileName());
            // leaf is copied from the row as-is; the metadata declares it a number column.
            node.put("leaf", euaf01.getIsLeaf());
            node.put("label",euaf01.getFileId());
            node.put("code", euaf01.getFileCode());
            authorized.add(node);
         }		
		return authorized;
	}
	
	/**
	 * Built on the first call and reused afterwards; "imagePath" is declared but getChildNodes
	 * never puts it into a node.
	 */
	public EiBlockMeta initMetaData() {
		if(eiMetadata == null){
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
		authsCache = new HashMap();
		SecurityAdapter.User user = sa.getUser((String)UserSession.getUserId());//通过用户id查找用户
		AuthorizationManager am = new AuthorizationManager();
		List<SecurityAdapter.Role> roles = user.getRoles();//通过用户返回角色
		List authorizations = new ArrayList();
		for(SecurityAdapter.Role role : roles){
			// Fetches at most 1000 authorizations per role starting at offset 0, passing "T_DC_SE"
			// as the filter argument; results from all roles are pooled, so a category granted
			// twice is simply overwritten in the map.
			authorizations.addAll(am.getAuthorizations(role.getId(), null, null, "T_DC_SE", null, 0, 1000, null));
		}
		for(Object o : authorizations){
			Authorization authorization = (Authorization)o;
			// The authorization's object name is used as the category fileId.
			String catId = authorization.getObjectName();
			authsCache.put(catId, authorization);
			cacheParent(catId,authorization);
			cacheChild(catId,authorization);
		}		
	}
	/**
	 * Walks upward one parent per call: the parent of catId is cached with the same authorization
	 * and becomes the next catId. The walk stops at an empty or "$" id, when no row matches, or at
	 * the first parent already cached. For a grant on B under A under the root, A and then the
	 * root's parent id get cached before the walk ends.
	 */
	@SuppressWarnings("unchecked")
	private void cacheParent(String catId,Authorization authorization){
		if(StringUtils.isEmpty(catId) || catId.equals("$"))
			return;
		Map params = new HashMap();
        params.put("fileId",catId);
        String stmt = "EUAF01.query";//框架类别组
        List<EUAF01> ret = this.dao.query(stmt, params);
        if ((ret == null) || (ret.size() == 0))
            return;
        EUAF01 category = ret.get(0);
        String fileId = category.getParentId();
        // An existing entry means the path above is already covered, so the walk stops without
        // overwriting it.
        if(authsCache.get(fileId)!=null){
        	return;
        }else{
        	authsCache.put(fileId, authorization);
            cacheParent(fileId, authorization);
        }
	}
	/**
	 * Walks downward over every descendant, caching each one under this authorization. A child is
	 * skipped only when it already holds this same authorization object (identity, not equals),
	 * which keeps the recursion finite. Children held by another grant are overwritten, so the
	 * last grant processed wins for shared subtrees.
	 */
	private void cacheChild(String catId,Authorization authorization){
		Map params = new HashMap();
        params.put("parentId",catId);
        
        String stmt = "EUAF01.queryChildren";//框架类别组
        @SuppressWarnings("unchecked")
		List<EUAF01> ret = this.dao.query(stmt, params);
        for(EUAF01 category : ret){
        	String fileId = category.getFileId();
        	if(authsCache.get(fileId)==authorization){
            	continue;
            }else{
            	authsCache.put(fileId, authorization);
            	cacheChild(fileId, authorization);
            }
        }
	}
	/**
	 * Admins pass before the cache is read; any other user needs an entry for catId.
	 */
	private boolean isAuthrized(String catId){
		SecurityAdapter.User user = sa.getUser((String)UserSession.getUserId());
		if(user.isAdmin()) return true;
		if(authsCache.get(catId)!=null){
			return true;
		}
		return false;
	}
}
