/*
 * Lists users and roles from EpassSubjectManager and writes them into EiBlocks as UserId/UserName
 * or RoleId/RoleName rows for a picker screen. initLoad adds the empty Users and Roles blocks that
 * GetUsers, GetQueryUsers and GetQueryRoles later look up. Those three methods read their paging
 * values from the block's attributes, so a request must carry the block with an "offset"
 * attribute, plus "limit" for the two query methods. Each method stores a total in the block's
 * "count" attribute for the client pager. GetRoles builds its own EiInfo and needs no incoming
 * block.
 */
package com.renrirex.iplat4j.ew.dm.service;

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

public class ServiceEWDM2001 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Both blocks start with no columns; each query method adds its column meta when it fills
		// its block.
		EiBlock usrsBlock = new EiBlock("Users");
		EiBlock rolesBlock = new EiBlock("Roles");
		inInfo.addBlock(usrsBlock);
		inInfo.addBlock(rolesBlock);
		return inInfo;
	}
	
	/**
	 * Pages through every user with a fixed window of 10 and never reads a limit attribute. With
	 * offset 20 and 25 users, rows 0-4 get users 20-24; with offset 30 no row is set, but count is
	 * still 25.
	 */
	public EiInfo GetUsers(EiInfo info) {
		EiBlock eiBlock = info.getBlock("Users");
		EiColumn eicol1 = new EiColumn("UserId");
		eicol1.setDescName("用户Id");
		EiColumn eicol2 = new EiColumn("UserName");
		eicol2.setDescName("用户名称");
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		EpassSubjectManager epsMgr = new EpassSubjectManager();
		// 系统获取所有用户--分页
		List<User> users = epsMgr.getAllUsers();
		Map map = eiBlock.getAttr();
		// The cast needs offset to arrive as a String; a missing value makes parseInt throw
		// NumberFormatException.
		int offset = Integer.parseInt((String)map.get("offset"));
		int count = users.size();
		// A negative offset returns null instead of the info, so the caller receives no response
		// object.
		if(offset<0){
			return null;
		}
		int startIndex = offset;
		int i=0;;
		for (i = startIndex; i < startIndex + 10; i++) {
			if(i>=count){
				break;
			}
			User user = users.get(i);
			// The row index is relative to the page, so the block holds at most rows 0 to 9.
			eiBlock.setCell(i - startIndex, "UserId", user.getUserId());
			eiBlock.setCell(i - startIndex, "UserName", user.getUserName());
			
		}
		// The total is stored as text under both "count" and "Count", so a reader of either key
		// sees the full user count, not the page size.
		eiBlock.set("count", String.valueOf(count));
		eiBlock.set("Count",String.valueOf(count));
		return info;
	}

	/**
	 * Returns one filtered page of users, matched on usrId and usrName from row 0 of inqu_status.
	 * Both values must be non-null, or toString throws before any query runs.
	 */
	public EiInfo GetQueryUsers(EiInfo info) {
		EiBlock eiBlock = info.getBlock("Users");
		EiColumn eicol1 = new EiColumn("UserId");
		eicol1.setDescName("用户Id");
		EiColumn eicol2 = new EiColumn("UserName");
		eicol2.setDescName("用户名称");
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		EpassSubjectManager epsMgr = new EpassSubjectManager();
		// 查询条件
		String usrId = info.getBlock("inqu_status").getRow(0).get("usrId")
				.toString();
		String usrName = info.getBlock("inqu_status").getRow(0).get("usrName")
				.toString();
		// 分页
		Map map = eiBlock.getAttr();
		int offset = Integer.parseInt(map.get("offset").toString());
		int limit = Integer.parseInt(map.get("limit").toString());
		// 获取用户
		List users = epsMgr.getUserWithFilter(usrId, usrName, offset, limit);
		// 排除流程启动者用户，并用下一页的第一个用户补足
		for (int i = users.size() - 1; i >= 0; i--) {
			User user = ((User) users.get(i));

			if (user.getUserName().equals("PRCESS_INS_STARTER")) {
				users.remove(user);
				List list = epsMgr.getUserWithFilter(usrId, usrName, offset
						+ limit, limit);
				if (list.size() != 0) {
					users.add(list.get(0));
				}
				break;

			}
		}
		// The count comes from a separate query that leaves out the starter user, so it matches
		// the rows the pager can actually show.
		int count = epsMgr.getUserNumWithoutStarter(usrId, usrName) ;// 获取数量(不计流程启动人员)
		eiBlock.set("count", count);
		for (int j = 0; j < users.size(); j++) {
			User user = (User) users.get(j);
			eiBlock.setCell(j, "UserId", user.getUserId());
			eiBlock.setCell(j, "UserName", user.getUserName());
		}
		// Status 0 is set only in this method; the other methods leave the incoming status as it
		// was.
		info.setStatus(0);
		return info;
	}
	
	/**
	 * Returns one filtered page of roles. Unlike the user query, it passes the page through with
	 * nothing removed, and it prints the whole info as XML before and after filling it.
	 */
	public EiInfo GetQueryRoles(EiInfo info) {
		System.out.println(EiInfoUtilWF.toXML(info));
		EiBlock eiBlock = info.getBlock("Roles");
		EiColumn eicol1 = new EiColumn("RoleId");
		eicol1.setDescName("角色Id");
		EiColumn eicol2 = new EiColumn("RoleName");
		eicol2.setDescName("角色名称");
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		// 查询条件
		String roleId = info.getBlock("inqu_status").getRow(0).get("roleId")
				.toString();
		String roleName = info.getBlock("inqu_status").getRow(0).get("roleName")
				.toString();
		// 分页
		Map map = eiBlock.getAttr();
		int offset = Integer.parseInt(map.get("offset").toString());
		int limit = Integer.parseInt(map.get("limit").toString());
		EpassSubjectManager epsMgr = new EpassSubjectManager();
		List roles = epsMgr.getRolerWithFilter(roleId, roleName, offset, limit);
		
		for (int i = 0; i < roles.size(); i++) {
			Role role = (Role) roles.get(i);
			eiBlock.setCell(i, "RoleId", role.getSubjectId());
			eiBlock.setCell(i, "RoleName", role.getSubjectName());
		}
		
		int count = epsMgr.getRoleNum(roleId, roleName);
		eiBlock.set("count", count);
		System.out.println(EiInfoUtilWF.toXML(info));
		return info;
	}

	/**
	 * Returns a new EiInfo that holds only a Roles block with every role. The incoming info is
	 * only printed, and count is the list size as text.
	 */
	public EiInfo GetRoles(EiInfo info) {
		System.out.println(EiInfoUtilWF.toXML(info));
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
		for (int i = 0; i < roles.size(); i++) {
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
