/*
 * Fills EiInfo blocks with user and role listings taken from EpassSubjectManager, for paged lookup
 * screens. Each method adds UserId/UserName or RoleId/RoleName column metadata, reads paging and
 * filter attributes from the block, writes matching rows into cells from row 0, and sets a "count"
 * attribute to the total number of matches. GetUsers, GetQueryUsers and GetQueryRoles fill the
 * request's own block, while GetRoles builds a new EiInfo. The methods share no state, and each
 * one creates its own manager.
 */
package com.renrirex.iplat4j.ew.es.service;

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

public class ServiceEWES00 extends ServiceEPBase {
	    
	
	public EiInfo GetUsers(EiInfo info){
		EiBlock eiBlock = info.getBlock("Users");
		EiColumn eicol1 = new EiColumn("UserId");
		eicol1.setDescName("用户Id");
		EiColumn eicol2 = new EiColumn("UserName");
		eicol2.setDescName("用户名称");
		eiBlock.addMeta( eicol1);
		eiBlock.addMeta( eicol2);
		EpassSubjectManager epsMgr = new EpassSubjectManager();
		List<User> users = epsMgr.getAllUsers();
		Map map = eiBlock.getAttr();
		// The "offset" attribute must be a numeric string; a missing value makes Integer.parseInt
		// throw NumberFormatException.
		int offset = Integer.parseInt((String)map.get("offset"));
		int count = users.size();
		int i =0;
		// A negative offset returns null instead of the EiInfo.
		if(offset<0) return null;
		// Page size is fixed at 10: with offset 20 and 25 users, rows 0 to 4 get users 20 to 24.
		for(i=offset;i<offset+10&&i<count;i++){
			User user = users.get(i);
			eiBlock.setCell(i-offset,"UserId",user.getUserId());
			eiBlock.setCell(i-offset,"UserName",user.getUserName());
				}
		// Both "count" and "Count" hold the total number of users, as strings.
		eiBlock.set("count",String.valueOf(count));
		eiBlock.set("Count",String.valueOf(count));
			
		return info;
	    }

	
	public EiInfo GetQueryUsers(EiInfo info){
		EiBlock eiBlock = info.getBlock("Users");
		EiColumn eicol1 = new EiColumn("UserId");
		eicol1.setDescName("用户Id");
		EiColumn eicol2 = new EiColumn("UserName");
		eicol2.setDescName("用户名称");
		eiBlock.addMeta( eicol1);
		eiBlock.addMeta( eicol2);
		EpassSubjectManager epsMgr = new EpassSubjectManager();
		String filter = eiBlock.getAttr().get("filter").toString();
		int j = filter.lastIndexOf("name:");
		// The filter must contain "name:" after a three-character prefix; for example,
		// "id:42,name:bob" gives j=6, usrId "42" and usrName "bob". If "name:" is missing, j is -1
		// and substring throws.
		String usrId = filter.substring(3,j-1);
		String usrName = filter.substring(j+5);
		Map map = eiBlock.getAttr();
		int offset = Integer.parseInt((String)map.get("offset"));
		int limit = Integer.parseInt((String)map.get("limit"));
		List users = epsMgr.getUserWithFilter(usrId,usrName,offset,limit);
		//从用户列表中移除PRCESS_INS_STARTER，并用下一页的第一个用户补位
		for(int i=users.size()-1;i>=0;i--){
			User user = (User)users.get(i);
			if(user.getUserName().equals("PRCESS_INS_STARTER")){
				users.remove(user);
				List nextUsers = epsMgr.getUserWithFilter(usrId,usrName,offset+limit,limit);
				if(nextUsers.size()!=0) users.add(nextUsers.get(0));
				break;
			}
		}
		// The total leaves out the PRCESS_INS_STARTER user when it is among the matches, since
		// it is removed from the listing.
		int count = epsMgr.getUserNumWithoutStarter(usrId,usrName);
		// Here count is set as an int, whereas GetUsers stores it as a string.
		eiBlock.set("count",count);
		for(int i=0;i<users.size();i++){
			User user = (User)users.get(i);
			eiBlock.setCell(i,"UserId",user.getUserId());
			eiBlock.setCell(i,"UserName",user.getUserName());
				}
		return info;
	}
	
	public EiInfo GetQueryRoles(EiInfo info){
		// The request is printed as XML to standard output, and the filled reply is printed again
		// before returning.
		System.out.println(EiInfoUtilWF.toXML(info));
		EiBlock eiBlock = info.getBlock("Roles");
		EiColumn eicol1 = new EiColumn("RoleId");
		eicol1.setDescName("角色Id");
		EiColumn eicol2 = new EiColumn("RoleName");
		eicol2.setDescName("角色名称");
		eiBlock.addMeta( eicol1);
		eiBlock.addMeta( eicol2);
		String filter = eiBlock.getAttr().get("filter").toString();
		int j = filter.lastIndexOf("name:");
		// This uses the same "id:...name:..." filter layout as GetQueryUsers, with the same
		// exception when "name:" is absent.
		String roleId = filter.substring(3,j-1);
		String roleName = filter.substring(j+5);
		Map map = eiBlock.getAttr();
		int offset = Integer.parseInt((String)map.get("offset"));
		int limit = Integer.parseInt((String)map.get("limit"));
		EpassSubjectManager epsMgr = new EpassSubjectManager();
		List roles = epsMgr.getRolerWithFilter(roleId,roleName,offset,limit);
		for(int i=0;i<roles.size();i++){
			Role role = (Role)roles.get(i);
			eiBlock.setCell(i,"RoleId",role.getSubjectId());
			eiBlock.setCell(i,"RoleName",role.getSubjectName());
				}
		int count  = epsMgr.getRoleNum(roleId,roleName);
		eiBlock.set("count",count);
		System.out.println(EiInfoUtilWF.toXML(info));
		return info;
	}
	
	

	
	public EiInfo GetRoles(EiInfo info) {

		System.out.println(EiInfoUtilWF.toXML(info));
		EiInfo outInfo = new EiInfo();
		// A fresh block is built, so the request's attributes are ignored and every role is
		// returned without paging.
		EiBlock eiBlock = new EiBlock("Roles");
		EiColumn eicol1 = new EiColumn("RoleId");
		eicol1.setDescName("角色Id");
		EiColumn eicol2 = new EiColumn("RoleName");
		eicol2.setDescName("角色名称");
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);

		EpassSubjectManager epsMgr = new EpassSubjectManager();
		List<Role> roles = epsMgr.getAllRoles();

		int i = 0;

		for (i = 0; i < roles.size(); i++) {
			Role role = roles.get(i);
			eiBlock.setCell(i, "RoleId", role.getSubjectId());
			eiBlock.setCell(i, "RoleName", role.getSubjectName());
		}
		eiBlock.set("count",String.valueOf(roles.size()));

		outInfo.addBlock(eiBlock);

		System.out.println(EiInfoUtilWF.toXML(outInfo));
		return outInfo;
	}
	

	
}
