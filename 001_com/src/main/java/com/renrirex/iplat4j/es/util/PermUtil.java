/*
 * Decides whether a user may perform an operation on a group or post resource, going through a
 * fixed chain of checks where the first match grants access. Project and system admins come from
 * SecurityBridge. All other checks use the IUsersetManager from SecurityFactory: membership of the
 * project admin userset, ownership of the named group userset (its property holds the owner's
 * name), and membership of the group's activity-admin userset, whose name SecurityForEqmsx
 * derives. Without a match the answer is false.
 */
package com.renrirex.iplat4j.es.util;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.util.SecurityForEqmsx;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.List;

public class PermUtil {
	public static List permList = null;
	
	public final static String ADMIN_GROUP_L1 = "AdminGroupL1";
	public final static String ADMIN_GROUP_L2 = "AdminGroupL2";
	public final static String GROUP_L1_OWNER = "GroupL1Owner" ;          // L1组负责人
	public final static String GROUP_L2_OWNER = "GroupL2Owner";          // L2组负责人
	public final static String GROUP_L1_ACT_ADMIN = "GroupL1ActAdmin";    // L1组活动管理员
	public final static String GROUP_L2_ACT_ADMIN = "GroupL2ActAdmin";    // L2组活动管理员
	
	/**
	 * In hasPerm, GROUPL1, GROUPL2 and POST are compared against resType, and the operation names
	 * against opt; GROUPL2 is also the UsersetType filter value in isAdminGroupL2.
	 */
	public final static String GROUPL1 = "GroupL1";
	public final static String GROUPL2 = "GroupL2";
	public final static String ADD = "Add";
	public final static String DELETE = "Delete";
	public final static String UPDATE = "Update";
	public final static String POST = "Post";
	public final static String ADD_MEMBER = "AddMember";
	public final static String DELETE_MEMBER = "DeleteMember";
	public final static String ADD_CAN_ADMIN = "AddCanAdmin";           // 任命副负责人
	public final static String DELETE_CAN_ADMIN = "DeleteCanAdmin";      // 撤销副负责人
	public final static String SET_ACT_ADMIN = "SetActAdmin";           // 任命活动管理员
	public final static String REVOKE_ACT_ADMIN = "RevokeActAdmin";      // 撤销活动管理员
	public final static String ADD_POST = "AddPost";                    // 增加岗位
	public final static String DELETE_POST = "DeletePost";              // 删除岗位
	public final static String ADD_GROUPL2 = "AddGroupL2";              // 在L1层增加L2组 
	public final static String DELETE_GROUPL2 = "DeleteGroupL2";        // 在L1层删除L2组 
	public final static String GRANT = "Grant";
	public final static String REVOKE = "Revoke";
	
	
	/**
	 * resType and opt are dereferenced with equals, so null values throw unless the user is a
	 * project or system admin.
	 */
	public static boolean hasPerm(String user,String resName, String resType,  String opt){
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		
		// 判断是否为项目管理员或系统管理员
		if (b.isProjectAdmin(user) || b.isSystemAdmin(user)) {
			return true;
		}
		// Members of the project admin userset may add groups of either level and fully manage
		// posts, whatever resName is.
		if (isAdminGroupL1(user) && (((resType.equals(GROUPL1) || resType.equals(GROUPL2)) && opt.equals(ADD)) ||   // 新建L1以下层级节点
				(resType.equals(POST) &&(opt.equals(ADD)||opt.equals(DELETE)|| opt.equals(UPDATE) ||          // 增加、删除、编辑
										 opt.equals(ADD_MEMBER) || opt.equals(DELETE_MEMBER))))) {            // 岗位增加岗位成员、删除岗位成员 进行成员管理
			return true;
		}				
		
		// L1组管理权限判断
		if (resType.equals(GROUPL1) && resName != null) {
			IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
			Userset us = usm.getUserset(resName);
			// Ownership means the named userset's property equals the user; owners may delete or
			// edit the group and appoint or revoke its deputy and activity admins.
			if (us.getProperty()!=null && us.getProperty().equals(user) &&
					(opt.equals(DELETE)||opt.equals(UPDATE)||opt.equals(ADD_CAN_ADMIN)||opt.equals(DELETE_CAN_ADMIN)    // 删除本组、编辑本组、任命本组副负责人、撤销本组副负责人
							||opt.equals(SET_ACT_ADMIN)|| opt.equals(REVOKE_ACT_ADMIN))) {                                   // 任命活动管理员、撤销活动管理员
				return true;
			}
			// 判断是否为L1组的活动管理员
			if (isGroupActMember(resName, user) && 
					(opt.equals(ADD_POST)||opt.equals(DELETE_POST)||opt.equals(ADD_GROUPL2)||opt.equals(DELETE_GROUPL2)||
					 opt.equals(GRANT)||opt.equals(REVOKE))) {                
				return true;
			}			
		}	
		
		// isAdminGroupL2 is true for the owner or activity admin of any L2 group, not only
		// resName.
		if (isAdminGroupL2(user) && resType.equals(POST) &&
				(opt.equals(ADD)||opt.equals(DELETE)||opt.equals(UPDATE)||opt.equals(ADD_MEMBER)||opt.equals(DELETE_MEMBER))) {
			return true;
		}
		
		// L2组管理权限判断
		if (resType.equals(GROUPL2) && resName != null) {
			IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
			Userset us = usm.getUserset(resName);
			if (us.getProperty()!=null && us.getProperty().equals(user) &&
					(opt.equals(DELETE)||opt.equals(UPDATE)||opt.equals(ADD_CAN_ADMIN)||opt.equals(DELETE_CAN_ADMIN) ||
					 opt.equals(SET_ACT_ADMIN)|| opt.equals(REVOKE_ACT_ADMIN))) {              
				return true;
			}
			// 判断是否为L2组活动管理员
			if (isGroupActMember(resName, user) &&					
					(opt.equals(ADD_POST)||opt.equals(DELETE_POST))) {                
				return true;
			}
		}		
		
		return false;
	}
	

	
	/**
	 * The activity-admin userset name is derived from the group name by SecurityForEqmsx.
	 */
	private static boolean isGroupActMember(String groupName, String userName) {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		String actGroupLabel = SecurityForEqmsx.getGroupActAdminLabel(groupName);
		return usm.isMemberOfUserset(actGroupLabel, userName);
	}
	
	private static boolean isAdminGroupL2(String userName) {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		Filter filter = new Filter();
		filter.put("UsersetType", GROUPL2);
	
		List l2Groups = usm.getUsersets(filter, 0, -1, null);  
		// Scans every userset of type GroupL2 and stops at the first one the user owns or
		// administers as activity admin.
		for (int i=0; i<l2Groups.size(); i++) {
			Userset userset = (Userset)l2Groups.get(i);
			if (usm.isMemberOfUserset(SecurityForEqmsx.getGroupActAdminLabel(userset.getName()), userName) ||
					(userset.getProperty()!=null && userset.getProperty().equals(userName))) {
				return true;
			}
		}
		return false;
	}
	
	private static boolean isAdminGroupL1(String user) {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		String adminGroupL1 = SecurityForEqmsx.getProjectAdminGroup();
		return usm.isMemberOfUserset(adminGroupL1, user);
	}
	
}
