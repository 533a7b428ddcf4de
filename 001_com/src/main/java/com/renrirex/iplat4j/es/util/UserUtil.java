/*
 * Static helpers about users. They read the current user's attributes from UserSession and query
 * the security layer through SecurityBridge, IUsersetManager and IAuthorizationTreeManager.
 * Session getters return "" when a property is missing or empty, while lookups by job, login or
 * department call the security services each time. The organization lookups chain together: a
 * login id maps to its first Post userset, that userset's ext3 gives a department node, and
 * getOrgByDeptIdAndOrgType climbs the authorization tree from there to the first node of the
 * requested type.
 */
package com.renrirex.iplat4j.es.util;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.es.domain.Department;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.platform.core.security.authorizationtree.AuthorizationNode;
import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.base.AuthorizationNodeNotExistException;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.User;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * <p>Description: 用户信息操作类</p>
 */
public class UserUtil {

    /**
     * 获取登录帐号
     * @return String
     */
    public static String getLoginName() {
        return UserSession.getLoginName();
    }

    /**
     * 获取用户地址
     * @return String
     */
    public static String getIpAddress() {
        return UserSession.getIpaddress();
    }

    /**
     * 获取显示名称
     * @return String
     */
    public static String getDisplayName() {
        // The session property is cast to String, and StringUtils.defaultIfEmpty turns both null
        // and "" into "", so callers such as RecordUtils never get null.
        return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("displayName"), "");
    }

    /**
     * 获取工作职务
     * @return String
     */
    public static String getJobId() {
        return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("jobId"), "");
    }
    
    /**
     * 获取用户工作职务名称
     * @return String
     */
    public static String getJobName() {
        return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("jobName"), "");
    }

    /**
     * 获取部门编号
     * @return String
     */
    public static String getDeptId() {
        return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("deptId"), "");
    }

    /**
     * 获取部门中文名称
     * @return String
     */
    public static String getDeptName() {
        return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("deptName"), "");
    }

    /**
     * 根据deptid获取deptname
     * @param deptId String
     * @return String
     */
    public static String getDeptNameByDeptId(String deptId) {
    	// Returns the bridge's display name for the authorization node with this id.
    	SecurityBridge b = SecurityBridgeFactory.getBridge();
        return b.getAuthzNodeDisplayName(deptId);

    }
    
    /**
     * 根据jobId获取用户名
     * @param JobId String
     * @return String
     */
    public static String getUserNameByJob(String JobId) {
    	try {
    		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
    		// Only the first user of the userset is used. If the lookup throws, or the userset has
    		// no users so get(0) throws, the job id itself is returned as the name.
    		List admins = usm.getUsersOfUserset(JobId, new Filter(), 0, -1, null);
    		User user =(User)(admins.get(0));
    		return user.getDisplayName();
    	}
    	catch(Exception ex) {
    		return JobId;
    	}
    }
    
    /**
     * 根据loginid获取用户名
     * @param loginId String
     * @return String
     */
    public static String getUserNameByLoginId(String loginId) {
    	SecurityBridge b = SecurityBridgeFactory.getBridge();
    	return b.getUserDisplayName(loginId);
    }
    
    /**
     * 根据登录帐号获取职务
     * @param loginId String
     * @return String
     */
    public static String getJobByLoginId(String loginId) {
    	IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
    	Filter filter = new Filter();
    	filter.put("UsersetType", "Post");
    	// Only usersets of type "Post" are requested, and the first one's name is returned. A
    	// login with no post makes get(0) throw to the caller.
    	List<Userset> list = usm.getUsersetsOfUser(loginId,filter,0,-1,null);
    	return list.get(0).getName();    	
    }
    
    /**
     * 根据工作职务获取用户信息
     * @param job String
     * @return User
     */
    public static User getUserInfoByJob(String job) {
    	IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		List<User> admins = usm.getUsersOfUserset(job, new Filter(), 0, -1, null);
		// Takes the first user of the job's userset; an empty result throws to the caller.
		User ret = admins.get(0);
		Userset uset = usm.getUserset(job);
		// The returned User's main phone is overwritten with the job userset's ext1 value.
		ret.setMainPhone(uset.getExt1());
		return ret;
    }
    
    /**
     * 根据职务获取其自定义组列表
     * @param job String
     * @return List
     */
    public static List<String> getGroupsByJobId(String job) {
    	List<String> ret = new ArrayList<String>();
    	IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
    	// Collects the names of the job's parent usersets in the order the manager returns them,
    	// with no filter applied.
    	List groupList = usm.getParentUsersets(job, null, 0, -1, null);
    	for(int i=0; i<groupList.size(); i++) {
    		Userset group = (Userset)groupList.get(i);
    		ret.add(group.getName());
    	}
        return ret;
    }
    
    /**
     * 根据loginid获取用户信息
     * @param loginId String
     * @return ESUser
     */
    public static ESUser getUserInfoByLoginId(String loginId) {
    	SecurityBridge b = SecurityBridgeFactory.getBridge();
    	return (ESUser)b.getUser(loginId);
    }
    
    /**
     * 根据组织(部门)id获取下级组织(部门)列表
     * @param parentId String
     * @return List
     */
    public static List<Department> getSubDeptByParentId(String parentId) {
    	SecurityBridge b = SecurityBridgeFactory.getBridge();
    	// Each organization becomes a Department whose name is the org's name and whose id is the
    	// org's label.
    	List<ESOrganization> l = b.getSubAuthzNodes(parentId ,0 ,-1);
    	List<Department> ret = new Vector<Department>();
    	Iterator<ESOrganization> it = l.iterator();
    	while(it.hasNext()) {
    		ESOrganization org = it.next();
    		Department dept = new Department();
    		dept.setDeptName(org.getName());
    		dept.setDeptId(org.getLabel());
    		ret.add(dept);
    	}
    	return ret;
    }
    
    /**
     * 根据职务判断是否存在该职务
     * @param job String
     * @return boolean
     */
    public static boolean existsJob(String job) {
    	IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
    	// Two checks run in turn: the userset must exist, and its type must be exactly "Post". So
    	// a userset of another type with the same id gives false.
    	if(!usm.isUsersetExist(job))
    		return false;
    	Userset us = usm.getUserset(job);
    	if(!us.getUsersetType().equals("Post"))
    		return false;
    	return true;
    }
    
    /**
     * 根据用户id判断是否存在该用户
     * @param loginId String
     * @return boolean
     */
    public static boolean existsLoginId(String loginId) {
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        // True only when the bridge returns a user for this login id.
        if (b.getUser(loginId) != null)
            return true;
        return false;
    }
    
    /**
     * 根据工作职务获取所属组织ID
     * @param jobId String
     * @return String
     */
    public static String getOrgByJobId(String jobId) {
    	// The organization id is read from the job userset's ext3 field, and this value starts the
    	// tree climb in getOrgByDeptIdAndOrgType.
    	return getJobInfoByJobId(jobId).getExt3();
    }

    /**
     * 获取被代理用户名
     * @return String
     */
    public static String getJobUserName() {
        // Uses the same "" default as the other session getters.
        return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("jobUserName"), "");
    }
    
    /**
     * 获取被代理用户工号
     * @return String
     */
    public static String getJobUserId() {
    	return StringUtils.defaultIfEmpty((String)UserSession.getInSessionProperty("jobUserId"), "");
    }
    
    /**
     * 根据工作职务获取职务信息
     * @param jobId String
     * @return Userset
     */
    public static Userset getJobInfoByJobId(String jobId) {
    	return SecurityFactory.getInstance().getUsersetManager().getUserset(jobId);
    }
    
    /**
     * 根据登录用户ID获取所属组织
     * @param userId String
     * @param orgType 组织类型
     * @return 隶属于orgType类型的组织
     */
    public static AuthorizationNode getOrgByUserIdAndOrgType(String userId,String orgType) {
    	// Works only when the authorize subject from FrameworkInfo is "jobId" and otherwise
    	// returns null. The chain is login id, then its first Post userset, then that userset's
    	// ext3 organization id, then a climb to orgType.
    	String authorizeSubject = FrameworkInfo.getAuthorizeSubject();
    	if("jobId".equals(authorizeSubject)) {
    		return getOrgByDeptIdAndOrgType(getOrgByJobId(getJobByLoginId(userId)), orgType);
    	}
    	return null;
    }
    
    /**
     * 根据职务ID获取所属组织
     * @param jobId String
     * @param orgType 组织类型
     * @return 隶属于orgType类型的组织
     */
    public static AuthorizationNode getOrgByjobIdAndOrgType(String jobId, String orgType) {
    	// The same chain as getOrgByUserIdAndOrgType, starting from a known job id.
    	String authorizeSubject = FrameworkInfo.getAuthorizeSubject();
    	if("jobId".equals(authorizeSubject)) {
    		return getOrgByDeptIdAndOrgType(getOrgByJobId(jobId), orgType);
    	}
    	return null;
    }
    
    /**
     * 根据部门ID向上查找所属组织
     * @param deptId String
     * @param orgType 组织类型
     * @return 隶属于orgType类型的组织
     */
    public static AuthorizationNode getOrgByDeptIdAndOrgType(String deptId, String orgType) {
		AuthorizationNode authorizationNode;
		try {
			IAuthorizationTreeManager authorizationTreeManager = SecurityFactory
					.getInstance().getAuthorizationTreeManager();
			authorizationNode = authorizationTreeManager
					.getAuthorizationNode(deptId);

			// Climbs one parent at a time, passing each node's name to getParentAuthorizationNode,
			// until a node's orgType equals the requested one. The loop also ends on
			// AuthorizationNodeNotExistException, which makes the method return null. A null
			// orgType throws NullPointerException at the first comparison.
			while (!orgType.equals(authorizationNode.getOrgType())) {
				authorizationNode = authorizationTreeManager
						.getParentAuthorizationNode(authorizationNode.getName());
			}
		} catch (AuthorizationNodeNotExistException e) {
			return null;
		}
		return authorizationNode;
    }
}
