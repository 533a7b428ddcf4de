/*
 * Manages user groups through the platform's userset manager. Each base group label gets two
 * companion groups, candidate admins and active admins, whose labels are the base label plus a
 * fixed suffix. createGroup builds all three and adds the owner to both companions. updateGroup
 * and deleteGroup find the companions by the same suffix rule, which getGroupCanAdminLabel and
 * getGroupActAdminLabel also follow. getProjectAdminGroup creates one admin group per project on
 * first use, and the other mutating methods turn any exception into a false result.
 */
package com.renrirex.iplat4j.security.util;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

public class SecurityForEqmsx {
	
	/** 项目管理员组标识前缀 */
	public static final String ADMIN_GROUPL1_PREFIX = "_$ADMIN_GroupL1_";
	/** 类型：一级组 */
	public static final String TYPE_GROUP_L1 = "GroupL1";
	/** 类型：二级组 */
	public static final String TYPE_GROUP_L2 = "GroupL2";
	/** 标识后缀：候选管理员 */
	public static final String CAN_ADMIN_GROUP_LABEL_EXE = "_canAdmin";
	/** 标识后缀：活动管理员 */
	public static final String ACT_ADMIN_GROUP_LABEL_EXE = "_actAdmin";
	/** 名称后缀：候选管理员 */
	public static final String CAN_ADMIN_GROUP_NAME_EXE = "_"+"候选管理员";
	/** 名称后缀：活动管理员 */
	public static final String ACT_ADMIN_GROUP_NAME_EXE = "_"+"活动管理员";
	/** 类型：候选管理员 */
	public static final String TYPE_GROUP_CAN_ADMIN = "GroupCanAdmin";
	/** 类型：活动管理员 */
	public static final String TYPE_GROUP_ACT_ADMIN = "GroupActAdmin";
	/**
	 * 获取项目管理员组标识，该组不存在时先创建
	 * @return
	 */
	public static String getProjectAdminGroup(){
		String projectEname =FrameworkInfo.getProjectEname() ;
		// The label is keyed by the project's English name: for a project "demo" it becomes
		// "_$ADMIN_GroupL1_demo", so every caller in the same project gets the same group.
		String groupLabel = ADMIN_GROUPL1_PREFIX+projectEname ;
        IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
        // Creation runs only when the set is missing; an existing group is returned untouched.
        if(!usm.isUsersetExist(groupLabel)){
            try{
                // The label is passed for all three arguments.
                usm.createUserset(groupLabel, groupLabel, groupLabel);
                // The type and ext3 are set on the object returned by getUserset after creation
                // and then saved with updateUserset.
                Userset adminGroup = usm.getUserset(groupLabel);
                adminGroup.setUsersetType("Admingroup");
                adminGroup.setExt3(groupLabel);
                usm.updateUserset(adminGroup);
            }catch(Exception e){
                // A creation failure is only printed, and the label is still returned below.
                e.printStackTrace();
            }
        }
        // The label is returned whether or not the group now exists.
        return groupLabel;
	}
	/**
	 * 功能描述：用于创建一个组，同时创建候选管理员组和活动管理员组，并把拥有者加入这两个组
	 * @param groupLabel 组的标识
	 * @param groupName  组的名称
	 * @param owner  组拥有者
	 * @param groupType  组的类型
	 * @return
	 */
	public static boolean createGroup(String groupLabel, String groupName, String owner, String groupType){
		try{
			// The session login name is read once and serves both as the recorded creator and as
			// the fallback owner.
			String user = UserSession.getLoginName();
			// owner 未指定时，默认为当前会话用户
			if(owner==null||"".equals(owner.trim())){
				owner=user ;
			}
			IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
			Userset group = new Userset(groupLabel);
			group.setDisplayName(groupName);
			group.setIndex(0);
			group.setUsersetType(groupType);
			group.setDesc(user); // 创建人
			group.setProperty(owner); // group 的owner 
			// The base group is created first; if this call throws, neither companion is created
			// and the method returns false.
			usm.createUserset(group);
			//候选管理员组
			String canAdminGroupLabel = groupLabel + CAN_ADMIN_GROUP_LABEL_EXE;
			String canAdminGroupName = groupName +CAN_ADMIN_GROUP_NAME_EXE ;
			//活动管理员组
			String actAdminGroupLabel = groupLabel + ACT_ADMIN_GROUP_LABEL_EXE;
			String actAdminGroupName = groupName +ACT_ADMIN_GROUP_NAME_EXE ;
			Userset canAdmin = new Userset(canAdminGroupLabel);
			canAdmin.setDisplayName(canAdminGroupName);
			canAdmin.setUsersetType(TYPE_GROUP_CAN_ADMIN);
		    canAdmin.setIndex(0);
			usm.createUserset(canAdmin);
			// The owner is added right after the companion set is created, because addMember
			// targets a set that must already exist.
			usm.addMember(canAdminGroupLabel, owner);
			Userset actAdmin = new Userset(actAdminGroupLabel);
				actAdmin.setDisplayName(actAdminGroupName);
				actAdmin.setIndex(0);
				actAdmin.setUsersetType(TYPE_GROUP_ACT_ADMIN);
			usm.createUserset(actAdmin);
			// Both companions end up with the same owner as their only member added here.
			usm.addMember(actAdminGroupLabel, owner);
			// True is reached only after all five manager calls succeed; sets created before a
			// later failure are left in place.
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 功能描述：用于创建一个组，拥有者为当前会话用户
	 * @param groupLabel 组的标识
	 * @param groupName  组的名称
	 * @param groupType  组的类型
	 * @return
	 */
	public static boolean createGroup(String groupLabel, String groupName, String groupType){
		// Passing null makes the four-argument overload substitute the current session's login
		// name as owner.
		return createGroup(groupLabel, groupName, null, groupType) ;
	}
	/**
	 * 功能描述：修改组的名称，同时修改候选管理员组和活动管理员组的名称
	 * @param groupLabel
	 * @param groupName
	 * @return
	 */
    public static boolean updateGroup(String groupLabel, String groupName){
        try{
            IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
            // The base group is renamed and saved first, then the candidate group, then the active
            // group; an exception at any step stops the rest and returns false.
            Userset group = usm.getUserset(groupLabel);
            group.setDisplayName(groupName);
            usm.updateUserset(group);
            // The companion labels must be built with the same suffixes as in createGroup, or the
            // lookups below find different sets.
            String canAdminGroupLabel = groupLabel + CAN_ADMIN_GROUP_LABEL_EXE;
            String canAdminGroupName = groupName +CAN_ADMIN_GROUP_NAME_EXE ;
            String actAdminGroupLabel = groupLabel + ACT_ADMIN_GROUP_LABEL_EXE;
            String actAdminGroupName = groupName +ACT_ADMIN_GROUP_NAME_EXE ;
            Userset canAdmin = usm.getUserset(canAdminGroupLabel);
            canAdmin.setDisplayName(canAdminGroupName);
            usm.updateUserset(canAdmin);
            Userset actAdmin = usm.getUserset(actAdminGroupLabel);
            actAdmin.setDisplayName(actAdminGroupName);
            usm.updateUserset(actAdmin);
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }
	/**
	 * 功能描述：删除一个组，同时删除其候选管理员组和活动管理员组
	 * @param groupLabel
	 * @return
	 */
	public static boolean deleteGroup(String groupLabel){
		try{
			IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
			String canAdminGroupLabel = groupLabel + CAN_ADMIN_GROUP_LABEL_EXE ;
			String actAdminGroupLabel = groupLabel + ACT_ADMIN_GROUP_LABEL_EXE ;
			// Companions are deleted before the base group; an exception stops the remaining
			// deletes and yields false.
			usm.deleteUserset(canAdminGroupLabel);
			usm.deleteUserset(actAdminGroupLabel);
			usm.deleteUserset(groupLabel);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 功能描述：通过组标识，获取该组的候选管理员组的标识
	 * @param groupLabel
	 * @return
	 */
	public static String getGroupCanAdminLabel(String groupLabel){
		// The result matches the label createGroup used, e.g. "dept01" gives "dept01_canAdmin".
		String canAdminGroupLabel = groupLabel + CAN_ADMIN_GROUP_LABEL_EXE ;
		return canAdminGroupLabel ;
	}
	/**
	 * 功能描述：通过组标识，获取该组的活动管理员组的标识
	 * @param groupLabel
	 * @return
	 */
	public static String getGroupActAdminLabel(String groupLabel){
		// The result matches createGroup's active-admin label, e.g. "dept01" gives
		// "dept01_actAdmin".
		String actAdminGroupLabel = groupLabel + ACT_ADMIN_GROUP_LABEL_EXE ;
		return actAdminGroupLabel ;
	}
}
