/*
 * Connects the workflow engine's identity model to the security layer. Static methods resolve
 * subjects to users through SubjectAccess beans taken from the service container. They also create
 * or delete users, organizations, role types and roles, reporting success as a boolean or by
 * printing the error. Instance methods list, count and page users and roles through the user
 * manager and the authorization tree manager, converting each record into a workflow User or Role.
 * The class has no fields, so instances carry no state.
 */
package com.renrirex.ieasyflow.auth;

import com.renrirex.ieasyflow.common.constant.OrgModelConstants;
import com.renrirex.ieasyflow.engine.identity.Role;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.internal.ServiceContainer;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;
import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 在ePass类型的组织模型中管理和用户相关的操作，包括创建、删除用户等
 * 
 * 
 */

public class EpassSubjectManager
{

    /**
	 * 给出用户标识，获取ePass中的用户记录
	 * 
	 * 
	 */
    public static User getUserWithLabel(String label)
    {
        // An IllegalArgumentException from the lookup and an empty list both give null. When
        // several users match, only the first is returned.
        try
        {
            // The type User selects the bean named UserAccess.
            List list = getUsersOfType(label, "User", null);
            if (list.size() == 0) //为空值
                return null;
            else
                return (User) list.get(0);
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }

    /**
	 * <p>
	 * 获取某种类型的用户列表，适用于获取ePass组织模型中的任意用户集列表。
	 * </p>
	 * <p>
	 * 具体方法是从服务容器中取出名为 subjectType + "Access" 的 SubjectAccess 实例，
	 * 最终交给实例返回用户列表
	 * </p>
	 * @param subjectId 查询的过滤条件，
	 * @param subjectType 用户列表的类型
	 * @param variables 流程变量
	 * @return User对象的列表
	 */
    public static List getUsersOfType(String subjectId, String subjectType,
            Map variables)
    {
        // The bean name is the subject type plus Access; for example, Role gives RoleAccess. That
        // bean interprets subjectId and variables, and its list is returned unchanged.
        List users = null;

        // 获取任何ePass中定义的用户列表
        SubjectAccess subA = (SubjectAccess) ServiceContainer.getBean(subjectType+
            "Access");
        users = subA.getUsers(subjectId, variables);
        
        return users;
    }

    /**
	 * 创建ePass用户的方法
	 * 
	 * @param label
	 * @param name
	 * @return
	 */
    public static boolean createUser(String label, String name)
    {
        try
        {
            // Any exception from the manager is printed and turned into false, so callers only
            // learn success or failure.
            IUserManager userManager = SecurityFactory.getInstance()
                    .getUserManager();
            // Every user created here gets its own random initial password.
            userManager.createUser(label, name, randomPassword()); // 初始密码随机生成
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
	 * 创建ePass组织机构信息，注意参数要和实体里的参数一致.
	 * 
	 * @param parent
	 * @param label
	 * @param name
	 * @return
	 */
    public static boolean createOrganization(String parent, String label,
            String name)
    {
        try
        {
            IAuthorizationTreeManager atm = SecurityFactory.getInstance()
                    .getAuthorizationTreeManager();
            // A null parent places the node under the node returned by
            // EpassProjectGetter.getProjectOrganization(). The description is a single space in
            // both branches.
            if (parent == null) 
            {
                atm.createAuthorizationNode(
                        EpassProjectGetter
                                .getProjectOrganization(), label, name, " ");
            }
            else
            {
                atm.createAuthorizationNode(parent, label, name, " ");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
	 * 创建ePass角色类型的方法
	 * 
	 * @param roleTypeLabel
	 * @param roleTypeName
	 * @return
	 */
    public static boolean createRoleType(String roleTypeLabel, String roleTypeName)
    {
        try
        {
            IAuthorizationTreeManager atm = SecurityFactory.getInstance()
                    .getAuthorizationTreeManager();
            // The ext3 value is set on the returned role type after creation and then passed to
            // updateUserset. A failure at that later step returns false even though the role type
            // was already created.
            Userset roleType = atm.createRoleType(roleTypeLabel, roleTypeName,
                    " ");
            //角色类型关联项目英文名称
            roleType.setExt3(FrameworkInfo.getProjectEname());
            IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
            usersetManager.updateUserset(roleType);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
	 * 创建ePass角色的方法
	 * 
	 * @param org
	 * @param roleType
	 * @return
	 */
    public static boolean createRole(String org, String roleType)
    {
        try
        {
            // Role creation goes through the security bridge with the organization and role type;
            // failures are printed and return false.
            SecurityBridgeFactory.getBridge().createRole(org, roleType);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
	 * 为ePass角色添加用户
	 * 
	 * @param roleId
	 * @param user
	 * @return
	 */
    public static boolean addUserToRole(String roleId, String user)
    {
        // A null user returns false before the bridge is called. Bridge failures also return false
        // but, unlike the other create methods, print nothing.
        if (user == null)
            return false;
        try
        {
            SecurityBridgeFactory.getBridge().addUserToRole(roleId, user);
        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    /**
	 * 删除ePass用户信息
	 * 
	 * @param label
	 */
    public static void deleteUser(String label)
    {
        // Unlike the other delete methods, exceptions from the bridge propagate to the caller
        // here.
        SecurityBridgeFactory.getBridge().deleteUser(label);
    }
    
    /**
	 * 删除ePass组织机构信息
	 * 
	 * @param label
	 */
    public static void deleteOrganization(String label)
    {
        try
        {
            // Failures are printed and swallowed, so the caller cannot tell whether the node was
            // removed.
            SecurityBridgeFactory.getBridge().deleteAuthzNode(label);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }

    /**
	 * 删除ePass角色类型信息
	 * 
	 * @param roleTypeLabel
	 */
    public static void deleteRoleType(String roleTypeLabel)
    {
        try
        {
            // A failed delete is only printed here as well.
            SecurityBridgeFactory.getBridge().deleteRoleType(roleTypeLabel);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }

    /**
	 * 删除ePass角色信息
	 * 
	 * @param org
	 * @param roleType
	 */
    public static void deleteRole(String org, String roleType)
    {
        try
        {
            // A role is addressed by the name the bridge derives from organization and role type,
            // the same lookup getRoleID uses. That name is then passed to deleteRole.
            String roleName = SecurityBridgeFactory.getBridge().getRoleName(
                    org, roleType);
            SecurityBridgeFactory.getBridge().deleteRole(roleName);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }

    private static String randomPassword()
    {
        // 130 random bits are written in base 32, with each digit carrying 5 bits. This gives at
        // most 26 characters from 0-9 and a-v, and fewer when the leading bits are zero.
        return new BigInteger(130, new SecureRandom()).toString(32);
    }

    public static void main(String[] args)
    {

    }

    public List<User> getAllUsers()
    {
        List<User> usersList = new ArrayList<User>();
        IUserManager userManager = SecurityFactory.getInstance()
                .getUserManager();

        // The total count sizes a single fetch from offset 0, so every user is converted.
        int count = userManager.getUserCount(null);

        try
        {
            List userList = userManager.getUsers(null, 0, count, null);
            for (int i = 0; i < userList.size(); i++)
            {
            	User user=new User();
            	com.renrirex.platform.core.security.user.User epassuser=(com.renrirex.platform.core.security.user.User)userList.get(i);
            	// Workflow user ids come from the stored name, and user names come from the
            	// display name.
            	user.setUserId(epassuser.getName());
            	user.setUserName(epassuser.getDisplayName());
                usersList.add(user);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Null is returned on failure instead of the partial list, so callers must handle null
            // as well as empty.
            return null;
        }

        return usersList;
    }

    /**
	 * 获取过滤后的用户数
	 * 
	 * @param userId
	 * @param userName
	 * @return
	 */
    public int getUserNum(String userId, String userName)
    {
        // Both filter keys are set even when an argument is null; how a null criterion matches is
        // decided by the user manager.
        Filter filter = new Filter();
        filter.put("Name", userId);
        filter.put("DisplayName", userName);
        IUserManager userManager = SecurityFactory.getInstance()
                .getUserManager();

        try
        {
            // The count is the size of the list returned for offset 0 and limit -1.
            List userList = userManager.getUsers(filter, 0, -1, null);
            return userList.size();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // -1 marks a failed lookup, distinct from a real count of zero.
            return -1;
        }
    }
    
    /**
	 * 获取过滤后的角色数
	 * 
	 * @param roleId
	 * @param roleName
	 * @return
	 */
    public int getRoleNum(String roleId, String roleName)
    {
        Filter filter = new Filter();
        filter.put("Name", roleId);
        filter.put("DisplayName", roleName);
        List outOrgs = new ArrayList();
        try
        {
            IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
            outOrgs = atm.getRoles(filter, 0, -1, null);
            return outOrgs.size();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // This follows the same convention as getUserNum: -1 on failure.
            return -1;
        }
    }

    public List<User> getUserWithFilter(String userId, String userName,
            int offset, int limit)
    {
        List<User> usersList = new ArrayList<User>();
        IUserManager userManager = SecurityFactory.getInstance()
                .getUserManager();
        Filter filter = new Filter();
        filter.put("Name", userId);
        filter.put("DisplayName", userName);

        try
        {
            // offset and limit are passed straight to the user manager, so the paging rules are
            // its own.
            List userList = userManager.getUsers(filter, offset, limit, null);
            for (int i = 0; i < userList.size(); i++)
            {
            	User user=new User();
            	com.renrirex.platform.core.security.user.User epassuser=(com.renrirex.platform.core.security.user.User)userList.get(i);
            	user.setUserId(epassuser.getName());
            	user.setUserName(epassuser.getDisplayName());
                usersList.add(user);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Null is returned on failure, as in getAllUsers.
            return null;
        }

        return usersList;
    }
    
    /**
     * 过滤后的用户数, 不计流程启动人员(用户选择页不列出它). Like getUserNum, the whole filtered
     * set is fetched (limit -1).
     */
    public int getUserNumWithoutStarter(String userId, String userName)
    {
        // The starter is recognized by display name, not by id, when compared with the starter
        // constant.
        List<User> users = getUserWithFilter(userId, userName, 0, -1);
        for (User user : users)
        {
            if (OrgModelConstants.PROCESS_INS_STARTER.equals(user.getUserName()))
            {
                // The method returns at the first match, so at most one is subtracted; for
                // example, five users including the starter give 4.
                return users.size() - 1;
            }
        }
        return users.size();
    }
    
    /**
	 * 按角色ID和名称过滤并分页获取角色
	 * 
	 * @param userId
	 * @param userName
	 * @param offset
	 * @param limit
	 * @return
	 */
    public List<Role> getRolerWithFilter(String userId,String userName,int offset,int limit)
    {
    	List outOrgs = new ArrayList();
		List<Role> rolesList = new ArrayList<Role>();
		Filter filter = new Filter();
        filter.put("Name", userId);
        filter.put("DisplayName", userName);
		try
		{
			IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();		
			// Each role is a Userset. Its name becomes the subject id, and its display name is
			// wrapped in brackets; for example, Manager gives [Manager].
			outOrgs = atm.getRoles(filter, offset,limit,null); 			
			for(int i=0;i<outOrgs.size();i++)
			{  
				Userset userset = (Userset)outOrgs.get(i);
                Role myRole = new Role();
                String roleId= userset.getName();
                myRole.setSubjectId(roleId);
                String roleName="["+userset.getDisplayName()+"]";
                myRole.setSubjectName(roleName);              
                rolesList.add(myRole);
			}
			// On an exception, the roles converted so far are returned, possibly none, rather than
			// null.
			return rolesList;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
		return rolesList;
    }

    /**
	 * 获得所有的角色,这里分页处理无用.
	 * 
	 * @return
	 */
    public List<Role> getAllRoles()
    {
    	List outOrgs = new ArrayList();
		List<Role> rolesList = new ArrayList<Role>();
		try
		{
			IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
			
			// The role count sizes one fetch from offset 0, so all roles come back in a single
			// page.
			int count = atm.getRoleCount(null);
			
			outOrgs = atm.getRoles(null,0,count,null);		
			
			for(int i=0;i<outOrgs.size();i++)
			{  
				Userset userset = (Userset)outOrgs.get(i);
                Role myRole = new Role();
                String roleId=userset.getName();
                myRole.setSubjectId(roleId);
                String roleName="["+userset.getDisplayName()+"]";
                myRole.setSubjectName(roleName);              
                rolesList.add(myRole);
			}
			
			return rolesList;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// As in getRolerWithFilter, a failure returns the roles built before the error instead of
		// null.
		return rolesList;
    }

    /**
	 * 根据组织和角色类型获得角色的id
	 * 
	 * @param orgName
	 * @param roleType
	 * @return
	 */
    public String getRoleID(String orgName, String roleType)
    {
        // This is the same bridge lookup deleteRole performs before deleting, so the value
        // returned here is the name that deleteRole removes.
        String roleName = SecurityBridgeFactory.getBridge().getRoleName(
                orgName, roleType);

        return roleName;
    }
}
