package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.engine.identity.Role;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.List;
import java.util.Map;

/**
 * 应用系统的上下文服务接口,一些特定系统实现的功能，通过该类接口获取
 */
public interface AppContextService {

	/**
	 * Returns the user's roles as untyped maps; the key names are set by the implementing system,
	 * so callers must agree on them with that implementation.
	 */
	public List<Map> getUserRoles(String userId);
	
	/** 返回用户所属的部门名称
	 * @param userId
	 * @return
	 */
	public String getUserOrgName(String userId);
	
	/** 返回用户所属的部门ID
	 * @param userId
	 * @return
	 */
	public String getUserOrgCode(String userId);
	
	/** 返回用户的名称
	 * @param userId
	 * @return
	 */
	public String getUserName(String userId);
	
	/**
	 * 获取新的序列号
	 * @return
	 */
	public String getSequence();
	
	/**
	 * @return List of User
	 */
	public List<User> getUsersByRoleId(final String roleId);

    /**
     * @param postId 岗位Id
     * @return List岗位下的用户
     */
    public List<User> getUsersByPostId(String postId);

    /**
     * 获取过滤后的用户列表
     * @param filter
     * @param startRow
     * @param rowCount
     * @return List of User
     */
	public List<User> getUserWithFilter(String filter,String orgName,int startRow,int rowCount);
	
	/**
	 * 获取过滤后的用户个数
	 * @param name
	 * @return 用户个数
	 */
	public int getUserNum(String name,String orgName);
	
	/**
	 * @return List of Role
	 */
	public List<Role> getRoleWithFilter(String filter,String orgName,int startRow,int rowCount);
	
	/**
	 * @return 角色总数
	 */
	public int getRoleNum(String filter,String orgName);
	
	/**
	 * @return List of Post
	 */
	public List<Userset> getPostWithFilter(String code,String orgName,int startRow,int rowCount);
	
	/**
	 * @return 岗位总数
	 */
	public int getPostNum(String code,String orgName);
	
	/**
	 * 更新流程关联数据
	 */
	public void updateProcessAndLabelRefs(String labelId, List<Map> labelList);

    /**
     * get user orgs by user id
     * @param userId
     * @return
     */
    public List<Map> getUserOrgs(String userId);
}
