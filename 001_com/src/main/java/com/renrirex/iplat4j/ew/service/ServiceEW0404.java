/*
 * Serves a user and role picker. initLoad adds empty Users and Roles blocks, and the other methods
 * fill them with two-column rows holding an id and a name read from EpassSubjectManager. Paging
 * comes from the offset attribute on the target block, plus limit for the query methods. Filters
 * come from row 0 of the inqu_status block. Each fill method adds its own column metadata before
 * writing cells, and sets a count attribute to the total number of matches rather than the page
 * size, so a grid can page through the results.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.auth.EpassSubjectManager;
import com.renrirex.ieasyflow.engine.identity.Role;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ew.util.EiInfoUtilWF;

import java.util.List;
import java.util.Map;

public class ServiceEW0404 extends ServiceEPBase{
	
	/**
	 *  页面初始化，添加空的用户块和角色块
	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo){
		// Both blocks start with no metadata or rows; the methods below look them up by these
		// names and add their columns later.
		EiBlock usrsBlock = new EiBlock("Users");
		EiBlock rolesBlock = new EiBlock("Roles");
		inInfo.addBlock(usrsBlock);
		inInfo.addBlock(rolesBlock);
		return inInfo;
	}
	
	/**
	 * 获取用户列表
	 * @param info
	 * @return
	 */
	public EiInfo GetUsers(EiInfo info){
		// The Users block must already be in the request, as initLoad provides it, because its
		// attributes supply the paging offset.
		EiBlock eiBlock = info.getBlock("Users");
		EiColumn eicol1 = new EiColumn("UserId");
		eicol1.setDescName("用户Id");
		EiColumn eicol2 = new EiColumn("UserName");
		eicol2.setDescName("用户名称");

		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		
		EpassSubjectManager epsMgr = new EpassSubjectManager();
		List<User> users = epsMgr.getAllUsers();

		
		Map map = eiBlock.getAttr();		
		// The offset attribute is cast to String, so it must arrive as text; a negative offset
		// makes the method return null instead of the info.
		int offset = Integer.parseInt((String)map.get("offset"));
		
		int count = users.size();
		if(offset<0){
			return null;
		}
		int startIndex = offset;
		int i = 0;
		// Pages are a fixed ten users wide and ignore any limit, and rows are written from index
		// 0. Example: offset 20 with 25 users fills rows 0 to 4 from users 20 to 24, while an
		// offset of 25 or more writes no rows.
		for(i=startIndex;i<(startIndex+10) && i<count;i++){
			User user = users.get(i);
			eiBlock.setCell(i-startIndex, "UserId", user.getUserId());
			eiBlock.setCell(i-startIndex, "UserName", user.getUserName());
		}
		
		// Both spellings carry the full user count, not the number of rows on this page.
		eiBlock.set("count", String.valueOf(count));
		eiBlock.set("Count",String.valueOf(count));
		
		
		return info;
	}
	
	/**
	 * 查询用户数据
	 * @param info
	 * @return
	 */
	public EiInfo GetQueryUsers(EiInfo info){
		EiBlock eiBlock = info.getBlock("Users");
		EiColumn eicol1 = new EiColumn("UserId");
		eicol1.setDescName("用户Id");
		EiColumn eicol2 = new EiColumn("UserName");
		eicol2.setDescName("用户名称");

		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		
		EpassSubjectManager epsMgr = new EpassSubjectManager();
		
		// Filters come from the first inqu_status row, and both the usrId and usrName keys must be
		// present for toString to succeed.
		String usrId = info.getBlock("inqu_status").getRow(0).get("usrId").toString();
		String usrName = info.getBlock("inqu_status").getRow(0).get("usrName").toString();
		
		Map map = eiBlock.getAttr();
		int offset = Integer.parseInt(map.get("offset").toString());// 起始位置
		int limit = Integer.parseInt(map.get("limit").toString());// 每页记录数
		
		// The manager filters and pages on its side, returning at most limit users starting at
		// offset.
		List users = epsMgr.getUserWithFilter(usrId, usrName, offset, limit);
		// Scans from the end and removes at most one user named PRCESS_INS_STARTER, then
		// back-fills with the first user of the following page so the page keeps its length.
		// Example: with limit 10 and the starter on this page, 9 users remain, and the first user
		// at offset+limit makes 10 rows again.
		for(int i = users.size() - 1; i >= 0; i--){
			User user = (User)users.get(i);
			if(user.getUserName().equals("PRCESS_INS_STARTER")){
				users.remove(user);
				List nextUsers = epsMgr.getUserWithFilter(usrId, usrName, offset+limit, limit);
				if(nextUsers.size() != 0)
					users.add(nextUsers.get(0));
				break;
			}
		}
		//总数中扣除流程启动用户
		int count = epsMgr.getUserNumWithoutStarter(usrId, usrName);
		// Here count is stored as an int, whereas GetUsers and GetRoles store it as a String.
		eiBlock.set("count", count);
		for(int j = 0; j<users.size();j++){
			User user = (User)users.get(j);
			eiBlock.setCell(j, "UserId", user.getUserId());
			eiBlock.setCell(j, "UserName", user.getUserName());
		}
		info.setStatus(0);
		
		return info;
	}
	
	/**
	 * 查询角色列表
	 * @param info
	 * @return
	 */
	public EiInfo GetQueryRoles(EiInfo info){
		// The request is printed as XML before the roles are filled, and the result is printed
		// again afterwards.
		System.out.println(EiInfoUtilWF.toXML(info));
		EiBlock eiBlock = info.getBlock("Roles");
		EiColumn eicol1 = new EiColumn("RoleId");
		eicol1.setDescName("角色Id");
		EiColumn eicol2 = new EiColumn("RoleName");
		eicol2.setDescName("角色名称");

		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
	
		String roleId = info.getBlock("inqu_status").getRow(0).get("roleId").toString();
		String roleName = info.getBlock("inqu_status").getRow(0).get("roleName").toString();
		
		Map map = eiBlock.getAttr();
		int offset = Integer.parseInt(map.get("offset").toString());
		int limit = Integer.parseInt(map.get("limit").toString());
		
		EpassSubjectManager epsMgr = new EpassSubjectManager();
		// Role filtering and paging run inside the manager, as they do for users; no role is
		// excluded here.
		List roles = epsMgr.getRolerWithFilter(roleId, roleName, offset, limit);
		for(int i = 0; i<roles.size();i++){
			Role role = (Role)roles.get(i);
			eiBlock.setCell(i, "RoleId", role.getSubjectId());
			eiBlock.setCell(i, "RoleName", role.getSubjectName());
		}
		// The total comes from a separate count query with the same filters, so it can be larger
		// than the number of rows on this page.
		int count = epsMgr.getRoleNum(roleId, roleName);
		eiBlock.set("count", count);
		System.out.println(EiInfoUtilWF.toXML(info));
		return info;
	}
	
	/**
	 * 获取角色列表
	 * @param info
	 * @return
	 */
	public EiInfo GetRoles(EiInfo info){
		System.out.println(EiInfoUtilWF.toXML(info));
		// Unlike the other fill methods, this one builds a fresh EiInfo and Roles block, so
		// nothing from the request reaches the reply; every role is returned without paging, and
		// count equals the row count.
		EiInfo outInfo = new EiInfo();
		EiBlock eiBlock = new EiBlock("Roles");
		EiColumn eicol1 = new EiColumn("RoleId");
		eicol1.setDescName("角色Id");
		EiColumn eicol2 = new EiColumn("RoleName");
		eicol2.setDescName("角色名称");

		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		
		EpassSubjectManager epsMgr = new EpassSubjectManager();
		List<Role> roles = epsMgr.getAllRoles();

		for(int i = 0; i<roles.size();i++){
			Role role = roles.get(i);
			eiBlock.setCell(i, "RoleId", role.getSubjectId());
			eiBlock.setCell(i, "RoleName", role.getSubjectName());
		}
		eiBlock.set("count", String.valueOf(roles.size()));
		outInfo.addBlock(eiBlock);
		System.out.println(EiInfoUtilWF.toXML(outInfo));
		return outInfo;
	}
}
