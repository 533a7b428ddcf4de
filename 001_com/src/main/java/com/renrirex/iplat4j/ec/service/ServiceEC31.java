/*
 * Manages users, role types and role membership for the current project through the security
 * bridge, all within one organization node, "defaultOrg". initLoad makes sure that node exists,
 * then fills the user and role blocks and an empty roleUser block. The user operations change both
 * the bridge and the ES01 table, whose userClass lists the projects a user belongs to. The
 * role-type operations change only the bridge. Each change answers with a freshly built user list,
 * role list or role member list. The query methods add their block to the EiInfo they are given
 * and return that same object, so callers can chain them.
 */
package com.renrirex.iplat4j.ec.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ec.domain.ERoleType;
import com.renrirex.iplat4j.ec.domain.EUser;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.hierarchy.HierachyConstants;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.user.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEC31 extends ServiceEPBase {
	

	
	@Override
	public EiInfo initLoad(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		boolean isAuthNodeExists = b.isAuthzNodeExists("defaultOrg");
		// The node is created under the project organization only when missing, so later loads
		// reuse it.
		if (!isAuthNodeExists) {
			String root = EpassProjectGetter.getProjectOrganization();
			b.createAuthzNode(root, "defaultOrg", "defaultOrg", "defaultOrg", "", "", "", "");
		}
		outInfo = queryAllUser(outInfo);
		outInfo = quertRoleType(outInfo);
		
		
		EUser eroleUser = new EUser();
		EiBlock ruBlock = new EiBlock("roleUser");
		// roleUser starts empty with EUser meta; queryRoleUser fills it for one role.
		ruBlock.setBlockMeta(eroleUser.eiMetadata);
	
		outInfo.setBlock(ruBlock);
		return outInfo;
	}
	
	public EiInfo queryAllUser(EiInfo inInfo){
		EiInfo outInfo = inInfo;
		EUser euser = new EUser();
		EiBlock uBlock = new EiBlock("user");
		uBlock.setBlockMeta(euser.eiMetadata);
		IUserManager userManager = SecurityFactory.getInstance().getUserManager();
		List userList = userManager.getUsers(null, 0, -1, null);
		// Each user from the user manager becomes an EUser row: name to userId, display name to
		// userCname, plus mobile, email and creation date.
		for (int i = 0; i < userList.size(); i++) {
			EUser u = new EUser();
			User user = (User) userList.get(i);
			u.setUserId(user.getName());
		    u.setUserCname(user.getDisplayName());
		    u.setUserMobile(user.getMobilePhone());
		    u.setUserEmail(user.getEmail());
		    u.setRecCreateTime(user.getCreateDate());
			uBlock.addRow(u);
		}
		inInfo.setBlock(uBlock);
		return outInfo;
	}
	
	public EiInfo queryRoleUser(EiInfo inInfo){
		EiInfo outInfo = inInfo;
		String roleTypeCode = inInfo.getString("label");
		EUser eroleUser = new EUser();
		EiBlock ruBlock = new EiBlock("roleUser");
		ruBlock.setBlockMeta(eroleUser.eiMetadata);
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// The role name is built from the label, e.g. label "editor" gives
		// "_ROLE:editor@defaultOrg"; each member is read as an ESUser and tagged with that label.
		List users = b.getRoleMembers("_ROLE:"+roleTypeCode+"@defaultOrg", null, null, 0, -1);
		for (int i = 0; i < users.size(); i++) {
			EUser u = new EUser();
			ESUser user = (ESUser) users.get(i);
			u.setUserId(user.getLoginName());
		    u.setUserCname(user.getDisplayName());
		    u.setUserMobile(user.getMobile());
		    u.setUserEmail(user.getEmail());
		    u.setRoleLabel(roleTypeCode);
			ruBlock.addRow(u);
		}
		inInfo.setBlock(ruBlock);
		return outInfo;
	}
	
	//查询项目所有角色类
	public EiInfo quertRoleType(EiInfo inInfo){
		EiInfo outInfo = inInfo;
		EiBlock uRole = new EiBlock("role");
		ERoleType eRoleType = new ERoleType();
		uRole.setBlockMeta(eRoleType.eiMetadata);
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String project = FrameworkInfo.getProjectEname();
		// Lists the project's roles within defaultOrg; each row's name is the bridge's display
		// name for the role's post type label.
		List roles = b.getProjectRoles(project, "defaultOrg", 0, -1);
		for (int i = 0; i < roles.size(); i++) {
			ESPost role = (ESPost) roles.get(i);
			ERoleType roleType = new ERoleType();
			roleType.setLabel(role.getPostTypeLabel());
			roleType.setName(b.getRoleTypeDisplayName(role.getPostTypeLabel()));
			uRole.addRow(roleType);
		}
		inInfo.setBlock(uRole);
		return outInfo;
	}
	
	public EiInfo createrUser(EiInfo inInfo){
		String userId = inInfo.getCellStr("user",0,"userId");
		String userCname = inInfo.getCellStr("user",0,"userCname");
		// An empty mobile or email is replaced by a single space, as is the id card number, before
		// being written to the bridge user below.
		String userMobile = "".equals(inInfo.getCellStr("user",0,"userMobile"))?" ":inInfo.getCellStr("user",0,"userMobile");
		String userEmail = "".equals(inInfo.getCellStr("user",0,"userEmail"))?" ":inInfo.getCellStr("user",0,"userEmail");
		String idcardNo = " ";
		String orgCode = "";
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// The project name is stored in brackets, e.g. "P" becomes "[P]", in the userClass value.
		String project = "["+FrameworkInfo.getProjectEname()+"]";
		// The bridge user is created before ES01 is checked, with userId passed as both the first
		// and third argument.
		b.createUser(userId, userCname, userId);
		
		Map queryMap = new HashMap();
		queryMap.put("userId", userId);
		List list = dao.query("ES01.distinctQuery",queryMap);
		Tes01 es01 = new Tes01();
		es01.setUserId(userId);
		es01.setUserCname(userCname);
		es01.setOrgCode("defaultOrg");
		es01.setOrgName("defaultOrg");
		es01.setIdcardNo(idcardNo);
		es01.setRecCreator(String.valueOf(UserSession.getLoginName()));
		String timeStr = HierachyConstants.SIMPLE_DATE_FORMAT.format(new Date());
		es01.setRecCreateTime(timeStr);
		
		// With no ES01 row, one is inserted listing only this project. Otherwise the project is
		// merged into the existing userClass through UserProjects, the row is updated, and the
		// bridge user's display name and org are refreshed.
		if(list.size() <= 0){
			es01.setUserClass(project);
			dao.insert("ES01.insert",es01);
		}else{
			//人员表里面存在的修改 人员表和插件
			Tes01 temp = (Tes01)list.get(0);
			String uc = temp.getUserClass();
		    UserProjects up = new UserProjects(uc);
			up.addProject(project);
			es01.setUserClass(up.getProjectString());
			dao.update("ES01.update",es01);
			
			ESUser user = (ESUser)b.getUser(userId);
			if (user != null) {
				user.setDisplayName(userCname);
				user.setOrgCode("defaultOrg");
				b.updateUser(user);
			}
		}
		// After either branch the bridge user is overwritten with the form's contact fields and an
		// empty orgCode.
		ESUser user = new ESUser(userId, userCname, idcardNo, orgCode, userEmail, "", userMobile, true);
		b.updateUser(user);
		EiInfo outInfo = new EiInfo();
		// The answer is a new EiInfo holding only the rebuilt user block.
		return queryAllUser(outInfo);
	}
	
	public EiInfo editUser(EiInfo inInfo){
		String userId = inInfo.getCellStr("user",0,"userId");
		String userCname = inInfo.getCellStr("user",0,"userCname");
		String userMobile = inInfo.getCellStr("user",0,"userMobile");
		String userEmail = inInfo.getCellStr("user",0,"userEmail");
		// Unlike createrUser, editing takes the id card number from the form, passes blank fields
		// through unchanged and leaves ES01 untouched.
		String idcardNo = inInfo.getCellStr("user",0,"idcardNo");
		String orgCode = "";
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		ESUser user = new ESUser(userId, userCname, idcardNo, orgCode, userEmail, "", userMobile, true);
		b.updateUser(user);
		EiInfo outInfo = new EiInfo();
		return queryAllUser(outInfo);
	}
	
	public EiInfo delUser(EiInfo inInfo){
		String userId = inInfo.getCellStr("user",0,"userId");
		String project = FrameworkInfo.getProjectEname();
		Map queryMap = new HashMap();
		queryMap.put("userId", userId);
		List list = dao.query("ES01.distinctQuery",queryMap);
		// A missing ES01 row is replaced by an empty Tes01, so the project removal below still
		// runs.
		Tes01 es01 = list.size() > 0 ? (Tes01)list.get(0) : new Tes01();
	    es01.setUserId(userId);
	    es01.setOrgCode("defaultOrg");
	    es01.setOrgName("defaultOrg");
		UserProjects up = new UserProjects(es01.getUserClass());
		up.removeProject(project);
		// When no projects remain, the ES01 row and the bridge user are both deleted; otherwise
		// only the shortened project list is saved.
		if(up.getProjectCount() == 0){
			dao.delete("ES01.delete", es01);
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.deleteUser(es01.getUserId());
		}else{
			es01.setUserClass(up.getProjectString());
			dao.update("ES01.update",es01);
		}
		EiInfo outInfo = new EiInfo();
		return queryAllUser(outInfo);
	}
	
	public EiInfo createrRoleType(EiInfo inInfo) {
		String roleTypeCode = inInfo.getCellStr("role",0,"label");
		String roleTypeName = inInfo.getCellStr("role",0,"name");
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String project = FrameworkInfo.getProjectEname();
		// The role type is created for the project, then a role of that type in defaultOrg, which
		// is the role queryRoleUser and the grant methods address.
		b.createRoleType(project, roleTypeCode, roleTypeName);
		b.createRole("defaultOrg", roleTypeCode);
		EiInfo outInfo = new EiInfo();
		return quertRoleType(outInfo);
	}
	
	public EiInfo editRoleType(EiInfo inInfo){
		String roleTypeCode = inInfo.getCellStr("role",0,"label");
		String roleTypeName = inInfo.getCellStr("role",0,"name");
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		b.updateRoleTypeDisplayName(roleTypeCode, roleTypeName);
		// initLoad builds a new EiInfo, re-checks the defaultOrg node and returns the user, role
		// and empty roleUser blocks.
		return initLoad(inInfo);
	}
	
	public EiInfo delRoleType(EiInfo inInfo){
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		EiBlock block = inInfo.getBlock("role");
		int rowCount = block.getRowCount();
		// Every row in the role block is deleted by its label, so several role types can be
		// removed in one call.
		for (int i = 0; i < rowCount; i++) {
			String roleTypeCode = inInfo.getCellStr("role",i,"label");
			b.deleteRoleType(roleTypeCode);
		}
		EiInfo outInfo = new EiInfo();
		return quertRoleType(outInfo);
	}
	
	public EiInfo grantUserToRole(EiInfo inInfo){
		String label = inInfo.getString("label");
		List userId = (ArrayList)inInfo.get("userId");
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		for (int i = 0; i < userId.size(); i++) {
			// The value under "userId" is read as a list; each entry's toString is added to the
			// role that getRoleName resolves for defaultOrg and the label.
			b.addUserToRole(b.getRoleName("defaultOrg",label), userId.get(i).toString());
		}
		EiInfo outInfo = new EiInfo();
		// The label is carried into the new EiInfo so queryRoleUser returns that role's updated
		// members.
		outInfo.set("label", label);
		return queryRoleUser(outInfo);
	}
	
	public EiInfo revokeUserToRole(EiInfo inInfo){
		String label = inInfo.getString("label");
		List userId = (ArrayList)inInfo.get("userId");
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		for (int i = 0; i < userId.size(); i++) {
			// Mirrors grantUserToRole, removing each listed user from the resolved role.
			b.removeUserFromRole(b.getRoleName("defaultOrg",label), userId.get(i).toString());
		}
		EiInfo outInfo = new EiInfo();
		outInfo.set("label", label);
		return queryRoleUser(outInfo);
	}
}
