/*
 * Serves the user and role pickers of a workflow screen: initLoad adds empty Users and Roles
 * blocks, and each query method later adds two id/name column definitions to its block and writes
 * one row per user or role. Users come from an EpassSubjectManager created per call, and filtered
 * roles come from the process engine's AppContextService held in a field. The paged methods read
 * offset (and limit) from the block's attributes and store a total as count.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.auth.EpassSubjectManager;
import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.identity.Role;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ew.util.EiInfoUtilWF;

import java.util.List;
import java.util.Map;

public class ServiceEW0101 extends ServiceEPBase {
	private static String COMPANY_COUNTRY_CODE = "inqu_status-0-companyCountryCode";
	private static String COUNTRY_CODE = "inqu_status-0-countryCode";
	private AppContextService appContextService = ProcessEngineDelegation
			.getAppContextService();

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// 创建block
		EiBlock usrsBlock = new EiBlock("Users");
		EiBlock rolesBlock = new EiBlock("Roles");
		inInfo.addBlock(usrsBlock);
		inInfo.addBlock(rolesBlock);
		return inInfo;
	}

	// 查询所有用户
	public EiInfo GetUsers(EiInfo info) {
		// Loads every user and pages in memory with a fixed size of 10, so the block's limit
		// attribute is not read; a negative offset makes the method return null.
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
		// offset must be stored as a numeric String; a missing value makes parseInt throw
		// NumberFormatException.
		int offset = Integer.parseInt((String) map.get("offset"));

		int count = users.size();

		if (offset < 0) {
			return null;
		}
		int startIndex = offset, i = 0;
		// Example: offset 20 with 25 users writes users 20 to 24 into rows 0 to 4; an offset at or
		// past the end writes no rows.
		for (i = startIndex; i < startIndex + 10 && i < count; i++) {
			User user = users.get(i);
			eiBlock.setCell(i - startIndex, "UserId", user.getUserId());
			eiBlock.setCell(i - startIndex, "UserName", user.getUserName());
		}

		// The total number of users is stored, not the rows written on this page. Both "count"
		// and "Count" are set to the same value.
		eiBlock.set("count", String.valueOf(count));
		eiBlock.set("Count", String.valueOf(count));
		return info;
	}

	// 高级查询
	public EiInfo GetQueryUsers(EiInfo info) {
		EiBlock eiBlock = info.getBlock("Users");
		EiColumn eicol1 = new EiColumn("UserId");
		eicol1.setDescName("用户Id");
		EiColumn eicol2 = new EiColumn("UserName");
		eicol2.setDescName("用户名称");
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);

		EpassSubjectManager epsMgr = new EpassSubjectManager();
		// usrId and usrName must be present in row 0 of inqu_status, since toString is called on
		// them; filtering and paging happen inside getUserWithFilter.
		String usrId = info.getBlock("inqu_status").getRow(0).get("usrId")
				.toString();
		String usrName = info.getBlock("inqu_status").getRow(0).get("usrName")
				.toString();
		Map map = eiBlock.getAttr();
		int offset = Integer.parseInt(map.get("offset").toString());
		int limit = Integer.parseInt((map.get("limit").toString()));
		List users = epsMgr.getUserWithFilter(usrId, usrName, offset, limit);

		// 触发流程开始人设定下的虚拟用户，排除掉
		for (int i = users.size() - 1; i >= 0; i--) {
			User user = (User) users.get(i);
			if (user.getUserName().equals("PRCESS_INS_STARTER")) {
				users.remove(user);
				// 从下一页补一条数据
				List nextUsers = epsMgr.getUserWithFilter(usrId, usrName,
						(offset + limit), limit);
				if (nextUsers.size() != 0)
					users.add(nextUsers.get(0));
				break;
			}
		}

		// The total leaves out the hidden starter user when it matches the filter.
		int count = epsMgr.getUserNumWithoutStarter(usrId, usrName);
		eiBlock.set("count", count);
		// Rows start at 0 whatever the offset, because the list holds only the requested page.
		for (int k = 0; k < users.size(); k++) {
			User user = (User) users.get(k);
			eiBlock.setCell(k, "UserId", user.getUserId());
			eiBlock.setCell(k, "UserName", user.getUserName());
		}
		return info;
	}

	// 按条件查询角色
	public EiInfo GetQueryRoles(EiInfo info) {
		// The request is printed as XML to standard output, and the filled response is printed
		// again at the end.
		System.out.println(EiInfoUtilWF.toXML(info));
		EiBlock eiBlock = info.getBlock("Roles");
		EiColumn eicol1 = new EiColumn("RoleId");
		eicol1.setDescName("角色Id");
		EiColumn eicol2 = new EiColumn("RoleName");
		eicol2.setDescName("角色名称");
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);

		String roleId = info.getBlock("inqu_status").getRow(0).get("roleId")
				.toString();
		String roleName = info.getBlock("inqu_status").getRow(0)
				.get("roleName").toString();

		Map map = eiBlock.getAttr();
		int offset = Integer.parseInt(map.get("offset").toString());
		int limit = Integer.parseInt((map.get("limit").toString()));
		List<Role> roles = appContextService.getRoleWithFilter(roleId, roleName,
				offset, limit);
		for (int i = 0; i < roles.size(); i++) {
			Role role = roles.get(i);
			eiBlock.setCell(i, "RoleId", role.getSubjectId());
			eiBlock.setCell(i, "RoleName", role.getSubjectName());
		}
		// The total uses the same roleId and roleName as the page, so count is the filtered total,
		// not the number of rows written.
		int count = appContextService.getRoleNum(roleId, roleName);
		eiBlock.set("count", count);
		System.out.println(EiInfoUtilWF.toXML(info));
		return info;
	}

	// 查询所有角色
	public EiInfo GetRoles(EiInfo info) {
		// Returns every role without filter or paging in a new EiInfo holding only a fresh Roles
		// block; the incoming info is only printed. count is stored as a String here.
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
