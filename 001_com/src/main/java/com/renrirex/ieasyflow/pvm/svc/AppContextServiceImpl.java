/*
 * Answers identity and organisation lookups for the workflow engine by delegating to platform
 * services. Organisation data comes from the platform SQL DAO through the ES01 statements. User
 * and role queries go through EpassSubjectManager or the "RoleAccess" bean from ServiceContainer.
 * Post queries go through the userset manager, filtered to usersets of type "Post". The class has
 * no fields, so no state is kept between calls.
 */
package com.renrirex.ieasyflow.pvm.svc;

import com.renrirex.ieasyflow.auth.EpassSubjectManager;
import com.renrirex.ieasyflow.auth.SubjectAccess;
import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.identity.Role;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.internal.ServiceContainer;
import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.util.SequenceGenerator;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.util.EHRUserUtils;
import com.renrirex.platform.core.security.base.DaoFactory;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppContextServiceImpl implements AppContextService {

    /**
     * 根据指定的userId获取单位代码
     * 
     * @param userId
     *            用户ID
     * @return 单位代码
     */
    @Override
    public String getUserOrgCode(String userId) {
        return EHRUserUtils.getUserOrgCode(userId);
    }

    @Override
    public String getUserOrgName(String orgCode) {
    	// Looks up the org through "ES01.query" with the code as "orgCode" and takes the name from
    	// the first row; no rows give null rather than an empty string.
    	Dao dao=DaoFactory.getPlatSqlDao();
    	Map map=new HashMap();
    	map.put("orgCode", orgCode);
		List<Tes01> list=dao.query("ES01.query", map);
		if(list.size()<=0){
    		return null;
    	}else{
    		return list.get(0).getOrgName();
    	}
    	
    	
    }

    /**
     * 根据指定的userId获取对应的所有兼任的单元列表
     * 
     * @param userId
     *            用户ID
     * @return 列表{map<"orgCode","xxx"><"orgName","yyy">}
     */
    @Override
    public List<Map> getUserOrgs(String userId) {
    	Dao dao=DaoFactory.getPlatSqlDao();
    	Map map=new HashMap();
    	map.put("userId", userId);
		// "ES01.distinctQuery" keyed by "userId" returns the user's orgs; each Tes01 row is copied
		// into a map with keys "orgCode" and "orgName", keeping the DAO row order.
		List<Tes01> list=dao.query("ES01.distinctQuery", map);
		// No rows give null, not an empty list, so callers must check for null before iterating.
		if(list.size()<=0){
    		return null;
    	}else{
    		List<Map> maps=new ArrayList<Map>();
    		for(Tes01 es01:list){
    			HashMap orgMap=new HashMap();
    			orgMap.put("orgCode", es01.getOrgCode());
    			orgMap.put("orgName", es01.getOrgName());
    			maps.add(orgMap);
    		}
        return maps;
    }
    }

    /**
     * 未实现，始终返回null
     */
    @Override
    public List<Map> getUserRoles(String userLabel) {
        return null;
    }

    /**
     * 根据指定的userLabel获取用户名显示信息
     * 
     * @param userLabel
     *            用户标识
     * @return 用户显示名，获取失败时返回userLabel
     */
    @Override
    public String getUserName(String userLabel) {
        // This initial value is always overwritten: by the bridge's display name on success, or by
        // userLabel when the bridge throws, so a failed lookup shows the raw label.
        String userName = " ";

        try {

            userName = SecurityBridgeFactory.getBridge().getUserDisplayName(
                    userLabel);

        } catch (Exception e) {
            userName = userLabel;
        }

        return userName;
    }

    /* 获取序列值 */
    @Override
    public String getSequence() {
        // Each call asks for the next value of the "FORM_ID" sequence.
        return SequenceGenerator.getNextSequence("FORM_ID", null);
    }

    /**
     * 返回指定ID的角色的人员列表
     * @param roleId 角色ID
     * @return  人员列表
     */
	@Override
	public List<User> getUsersByRoleId(String roleId) {
		// The "RoleAccess" bean is fetched from the container on every call and cast to
		// SubjectAccess; null is passed as the second argument of getUsers.
		SubjectAccess subA = (SubjectAccess) ServiceContainer.getBean("RoleAccess");
		return subA.getUsers(roleId, null);
	}

	/**
	 * 根据过滤条件，获取用户信息
	 * @param userId
	 * @param userName
	 * @param offset
	 * @param limit
	 * @return
	 */
	@Override
	public List<User> getUserWithFilter(String userId, String userName,
			int offset, int limit){
		// A new EpassSubjectManager is created on each call, and the arguments are forwarded
		// unchanged; the next three methods follow the same pattern, with the role query going to
		// getRolerWithFilter.
		EpassSubjectManager epsMgr=new EpassSubjectManager();
		return epsMgr.getUserWithFilter(userId, userName, offset, limit);
	}
	
	/**
	 * 根据过滤条件，获取用户记录数
	 * @param userId
	 * @param userName
	 * @return
	 */
	@Override
	public int getUserNum(String userId, String userName) {
		EpassSubjectManager epsMgr=new EpassSubjectManager();
		return epsMgr.getUserNum(userId, userName);
	}

	/**
	 * 根据过滤条件，获取角色信息
	 * @param roleId
	 * @param roleName
	 * @param offset
	 * @param limit
	 * @return
	 */
	@Override
	public List<Role> getRoleWithFilter(String roleId, String roleName,
			int offset, int limit) {
		EpassSubjectManager epsMgr=new EpassSubjectManager();
		return epsMgr.getRolerWithFilter(roleId, roleName, offset, limit);
	}

	/**
	 * 根据过滤条件，获取角色记录数
	 * @param roleId
	 * @param roleName
	 * @return
	 */
	@Override
	public int getRoleNum(String roleId, String roleName) {
		EpassSubjectManager epsMgr=new EpassSubjectManager();
		return epsMgr.getRoleNum(roleId, roleName);
	}
	
	/**
	 * 根据过滤条件，获取岗位信息
	 * @param postId
	 * @param postName
	 * @param offset
	 * @param limit
	 * @return
	 */
	@Override
	public List<Userset> getPostWithFilter(String postId, String postName, int offset, int limit) {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();

		// The filter always restricts to type "Post"; postId filters on "Name" and postName on
		// "DisplayName". A null argument leaves that condition out, so both null select every
		// post.
		Filter filter = new Filter();
		filter.put("UsersetType", "Post");
		if (postId != null) {
			filter.put("Name", postId);
		}
		if (postName != null) {
			filter.put("DisplayName", postName);
		}

		return usm.getUsersets(filter, offset, limit, null);
	}

	/**
	 * 根据过滤条件，获取岗位记录数
	 * @param postId
	 * @param postName
	 * @return
	 */
	@Override
	public int getPostNum(String postId, String postName) {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();

		// Builds the same filter as getPostWithFilter, so the count uses the same criteria as that
		// query.
		Filter filter = new Filter();
		filter.put("UsersetType", "Post");
		if (postId != null) {
			filter.put("Name", postId);
		}
		if (postName != null) {
			filter.put("DisplayName", postName);
		}

		return usm.getUsersetCount(filter);
	}

	/**
	 * 根据岗位ID，获取人员
	 * @param postId
	 * @return
	 */
	@Override
	public List<User> getUsersByPostId(String postId) {
		// The list is created up front, so an unknown post yields an empty list and never null.
		List<User> users=new ArrayList<User>();
		
		
		IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
		
		if (usersetManager.isUsersetExist(postId)) {
			// The member count is read first and used as the limit, so all members are fetched
			// from offset 0 in one page.
			int count = usersetManager.getUserCountOfUserset(postId, null);
			List rep = usersetManager.getUsersOfUserset(postId, null, 0, count,null);
			Iterator it = rep.iterator();
			while(it.hasNext()){
				User user=new User();
				// Each platform user becomes an engine User: its name becomes the userId and its
				// display name the userName.
				com.renrirex.platform.core.security.user.User epassuser=(com.renrirex.platform.core.security.user.User)it.next();
				user.setUserName(epassuser.getDisplayName());
				user.setUserId(epassuser.getName());
				users.add(user);
			}
			
			return users;
		} else {
			return users;
		}
	}

	@Override
	public void updateProcessAndLabelRefs(String processDefId, List<Map> refs) {
		// Only prints a fixed success message; neither argument is read or stored.
		System.out.println("保存流程定义与标签的关系成功!");
	}

}
