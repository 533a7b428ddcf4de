/*
 * Builds a category tree whose nodes are the Tedmd91 rows the current user may see.
 * getTopNodes(EiInfo) first rebuilds authsCache from the user's role grants and then lists the
 * children of the root id " ". Later getChildNodes calls list a parent's children and keep those
 * that isAuthrized accepts, reading the same cache. The cache therefore has to be built on the
 * instance before any child expansion. Each node carries its category id as label, the display
 * name as text, leaf "0" and the category's fields as a JSON string under data.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.ieasyflow.pvm.repository.SecurityAdapter;
import com.renrirex.iplat4j.common.ed.domain.Tedmd91;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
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

/**
 * 组件管理器表ERP服务层
 * 定义ERP的业务处理逻辑，负责、事务处理、状态管理
 *
 */
public class ServiceEDMD9000 extends TreeService {

	private final static String DATA = "data";
	private final static String OPEN_ICON = "oIcon";
	private final static String CLOSED_ICON = "cIcon";	
	private final static String HIDE_ICON = "hideIcon";
	private final static String DELIM = "*";
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}
	
	/**
	 * The adapter is looked up when the service object is constructed, so the Spring context must
	 * already hold the "wfSecurityAdapter" bean by then.
	 */
	private SecurityAdapter sa = (SecurityAdapter) SpringApplicationContext.getBean("wfSecurityAdapter");
	
	/**
	 * Maps a category id to the grant that made it visible. It is null until cacheAuth runs and is
	 * replaced on every getTopNodes(EiInfo) call.
	 */
	private Map<String,Authorization> authsCache = null;

	private List getCategoryById(String id) {
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("parentid", id);
		// Children are read by parent id, and categories failing isAuthrized are dropped. An
		// unauthorised branch therefore never reaches the tree, and nothing under it can be
		// expanded.
		List<Tedmd91> categoryList = dao.query("tedmd91.querybyparentid", parameter);
		List returnList = new ArrayList();
		for(int i =0;i<categoryList.size();++i) {
			Map<String,Object> json = new HashMap<String,Object>();
			Tedmd91 tedmd91 = categoryList.get(i);
			boolean authed  = isAuthrized(tedmd91.getId());
			if(authed) {
				json.put("dbid", tedmd91.getId());
				json.put("displayname", tedmd91.getDisplayname());
				json.put("name", tedmd91.getName());
				json.put("parentid", tedmd91.getParentid());
				json.put("state", tedmd91.getState());
				json.put("desc", tedmd91.getDescription());
				// A failed JSON write is rethrown as RuntimeException, which aborts the whole list
				// instead of skipping one node.
				ObjectMapper mapper = new ObjectMapper();
				Map<String, String> tnode = new HashMap<String,String>();
				tnode.put("label", tedmd91.getId());
				tnode.put("text", tedmd91.getDisplayname());
				// Every category is offered as expandable; one with no visible children expands to
				// an empty list.
				tnode.put("leaf", "0");
				try {
					tnode.put(DATA, mapper.writeValueAsString(json));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				returnList.add(tnode);
			}
		}
		return returnList;
	}
	
	@Override
	public List getChildNodes(String parent) {
		// Null and "$" both mean the root. Top-level categories are looked up with parent id " "
		// (a single space), the same id getTopNodes asks for.
		if(parent == null || parent.equals("$"))
			parent = " ";
		List returnList = new ArrayList();
		returnList.addAll(getCategoryById(parent));
		return returnList;
	}

	@Override
	public List getTopNodes() {
		return getChildNodes(" ");
	}
	
	@Override
	public List getTopNodes(EiInfo info){
		cacheAuth();//缓存授权
		return getTopNodes();
	}
	/**
	 * 是否有权操作
	 * @param catId
	 * @param categoryList
	 * @return
	 */
	private Boolean isAuthrized(String catId,List<Authorization> categoryList){
		// Linear scan that matches each grant's object name against catId; it returns true on the
		// first match and false for an empty list.
		for(Authorization authorization : categoryList)
			if(authorization.getObjectName().equals(catId))
				return true;
		return false;
	}
	/**
	 * 缓存授权的类别：当前登录人员的授权 /父级 / 子级
	 */
	private void cacheAuth(){
		authsCache = new HashMap<String,Authorization>();
		SecurityAdapter.User user = sa.getUser((String)UserSession.getUserId());
		AuthorizationManager am = new AuthorizationManager();
		List<SecurityAdapter.Role>roles = user.getRoles() ;
		List authorizations = new ArrayList();
		for(SecurityAdapter.Role role : roles)
			authorizations.addAll(am.getAuthorizations(role.getId(), null, null, "T_CAT_SE", null, 0, 1000, null));
		for(Object o : authorizations){
			Authorization authorization = (Authorization)o;
			String catId = authorization.getObjectName();

			// Each granted category also makes its ancestors visible, so the path to it can be
			// expanded, and its descendants, so the whole subtree under it shows.
			authsCache.put(catId, authorization);//授权目录
			
			cacheParent(catId, authorization);//缓存父即目录
			
			cacheChild(catId, authorization);//缓存子即目录
		}
	}
	/**
	 * 递归缓存父目录
	 * @param catId
	 */
	private void cacheParent(final String catId,Authorization authorization){
		// Recursion stops at an empty or "$" id, at a category that is not found, or at a parent
		// that is already cached. For example, a grant on C under B under A caches B, then A, then
		// tries A's parent.
		if(StringUtils.isEmpty(catId) || catId.equals("$")){
			return;
		}
		else{
			Map params = new HashMap();
			params.put("id", catId);
			String stmt = "tedmd91.query";
			List<Tedmd91> ret = dao.query(stmt, params);
			if (ret == null || ret.size() == 0) 
				return;
			Tedmd91 category = ret.get(0);
			String parentCateId = category.getParentid();
			// An ancestor already cached is not walked again, which ends the climb where two
			// granted paths meet.
			if(authsCache.get(parentCateId) == null){
				authsCache.put(parentCateId, authorization);
				cacheParent(parentCateId,authorization);
			}
		}
	}
	/**
	 * 递归缓存子即目录
	 * @param catId
	 */
	private void cacheChild(String catId, Authorization authorization){
		Map params = new HashMap();
		params.put("parentid", catId);
		String stmt = "tedmd91.querybyparentid";
		List<Tedmd91> ret = dao.query(stmt, params);
		for(Tedmd91 category : ret){
			String categoryId = category.getId();
			// Skips children already cached under this grant, so a looping subtree ends; one cached by
			// another grant, or by climbing to the parents, is walked again.
			if(authsCache.get(categoryId) != authorization){
				authsCache.put(categoryId, authorization);
				cacheChild(categoryId,authorization);
			}
		}
	}
	/**
	 * 是否授权
	 * @param catId
	 * @return
	 */
	private boolean isAuthrized(final String catId){
		SecurityAdapter.User user = sa.getUser((String)UserSession.getUserId());
		// Admins see every category without the cache being consulted; other users need an entry
		// in authsCache, put there by cacheAuth.
		if(user.isAdmin())
			return true;
		if(authsCache.get(catId) != null)
			return true;
		return false;
	}
	
	/**
	 * 初始化树形展示数据元数据
	 */
	@Override
	public EiBlockMeta initMetaData() {
		// Declares fourteen columns, all non-nullable and none a primary key, and only leaf is
		// typed as a number.
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("label");
		eiColumn.setDescName("label");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 1 end*/
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("text");
		eiColumn.setDescName("text");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 2 end*/
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("leaf");
		eiColumn.setDescName("leaf");
		eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 3 end*/
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ref");
		eiColumn.setDescName("ref");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 4 end*/
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("project");
		eiColumn.setDescName("project");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 5 end*/
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("key");
		eiColumn.setDescName("key");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 6 end*/
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn(OPEN_ICON);
		eiColumn.setDescName(OPEN_ICON);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 7 end*/
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn(CLOSED_ICON);
		eiColumn.setDescName(CLOSED_ICON);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 8 end*/
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("cpAuth");
		eiColumn.setDescName("cpAuth");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 9 end*/
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("dpAuth");
		eiColumn.setDescName("dpAuth");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 10 end*/
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("upAuth");
		eiColumn.setDescName("upAuth");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 11 end*/
		eiMetadata.addMeta(eiColumn);  
		eiColumn = new EiColumn("ccAuth");
		eiColumn.setDescName("ccAuth");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 12 end*/
		eiMetadata.addMeta(eiColumn);  
		eiColumn = new EiColumn("dcAuth");
		eiColumn.setDescName("dcAuth");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 13 end*/
		eiMetadata.addMeta(eiColumn);  
		eiColumn = new EiColumn("ucAuth");
		eiColumn.setDescName("ucAuth");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		/*column 14 end*/
		eiMetadata.addMeta(eiColumn);  

		return eiMetadata;
	}
}
