/*
 * Supplies paged pick-lists of users, roles and posts from the workflow engine's
 * AppContextService. initLoad adds empty Users, Roles and Posts blocks. Each Get method then reads
 * offset and limit from its own block's attributes and writes two id/name columns plus a total
 * count back into that block. Users and roles take their filter values from row 0 of inqu_status.
 * Posts go through queryTarget, which turns each Userset returned by the engine into an ES82 bean
 * via toTqa06.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.identity.Role;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ES82;
import com.renrirex.iplat4j.ew.util.EiInfoUtilWF;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEW0120 extends ServiceEPBase {

	private AppContextService appContextService = ProcessEngineDelegation.getAppContextService();

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// These block names must match the getBlock calls in the three Get methods, which later
		// fill these same blocks.
		EiBlock usrsBlock = new EiBlock("Users");
		EiBlock rolesBlock = new EiBlock("Roles");
		EiBlock postsBlock = new EiBlock("Posts");
		inInfo.addBlock(usrsBlock);
		inInfo.addBlock(rolesBlock);
		inInfo.addBlock(postsBlock);
		return inInfo;
	}

	public EiInfo GetQueryUsers(EiInfo info) {
		EiBlock eiBlock = info.getBlock("Users");
		EiColumn eicol1 = new EiColumn("UserId");
		eicol1.setDescName("用户Id");
		EiColumn eicol2 = new EiColumn("UserName");
		eicol2.setDescName("用户名称");
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		// A missing usrId or usrName key in inqu_status row 0 makes toString throw
		// NullPointerException.
		String usrId = info.getBlock("inqu_status").getRow(0).get("usrId").toString();
		String usrName = info.getBlock("inqu_status").getRow(0).get("usrName").toString();
		Map map = eiBlock.getAttr();
		int offset = Integer.parseInt(map.get("offset").toString());
		int limit = Integer.parseInt(map.get("limit").toString());
		List<User> users = appContextService.getUserWithFilter(usrId, usrName, offset, limit);
		// the process starter placeholder user is hidden and replaced by the first user of the next page
		for (int i = users.size() - 1; i >= 0; --i) {
			User user = users.get(i);
			if (user.getUserName().equals("PRCESS_INS_STARTER")) {
				users.remove(user);
				List<User> nextUsers = appContextService.getUserWithFilter(usrId, usrName, offset + limit, limit);
				if (nextUsers.size() != 0)
					users.add(nextUsers.get(0));
				break;
			}
		}
		// The total leaves out the placeholder. When the filter matches it, count is lowered by
		// one, so 26 matches including it report 25, in line with the hidden row.
		int count = appContextService.getUserNum(usrId, usrName);
		boolean starterMatched = false;
		if (count > 0) {
			for (User u : appContextService.getUserWithFilter(usrId, usrName, 0, count)) {
				if ("PRCESS_INS_STARTER".equals(u.getUserName()))
					starterMatched = true;
			}
		}
		eiBlock.set("count", starterMatched ? count - 1 : count);
		for (int i = 0; i < users.size(); i++) {
			User user = users.get(i);
			eiBlock.setCell(i, "UserId", user.getUserId());
			eiBlock.setCell(i, "UserName", user.getUserName());
		}
		info.setStatus(0);
		return info;
	}

	public EiInfo GetQueryRoles(EiInfo info) {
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
		List<Role> roles = appContextService.getRoleWithFilter(roleId, roleName, offset, limit);
		for (int i = 0; i < roles.size(); i++) {
			Role role = roles.get(i);
			// Rows start at index 0 whatever the offset, because the block holds only the current
			// page.
			eiBlock.setCell(i, "RoleId", role.getSubjectId());
			eiBlock.setCell(i, "RoleName", role.getSubjectName());
		}
		int count = appContextService.getRoleNum(roleId, roleName);
		eiBlock.set("count", count);
		System.out.println(EiInfoUtilWF.toXML(info));
		return info;
	}

	public EiInfo GetQueryPosts(EiInfo info) throws Exception {
		System.out.println(EiInfoUtilWF.toXML(info));
		EiBlock eiBlock = info.getBlock("Posts");
		EiColumn eicol1 = new EiColumn("PostId");
		eicol1.setDescName("岗位Id");
		EiColumn eicol2 = new EiColumn("PostName");
		eicol2.setDescName("岗位名称");
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		Map map = eiBlock.getAttr();
		int offset = Integer.parseInt(map.get("offset").toString());
		int limit = Integer.parseInt(map.get("limit").toString());
		map2target(new HashMap());
		// QueryMap reads the post filter values (postId, postName, parent) from the request. The
		// block's paging attributes then replace its offset and limit before queryTarget runs.
		QueryMap queryMap = QueryMap.getQueryMap(info);
		queryMap.setLimit(limit);
		queryMap.setOffset(offset);
		List posts = new ArrayList();
		int count = queryTarget(queryMap, posts);
		for (int i = 0; i < posts.size(); i++) {
			ES82 post = (ES82) posts.get(i);
			eiBlock.setCell(i, "PostId", post.getPostLabel());
			eiBlock.setCell(i, "PostName", post.getPostCname());
		}
		eiBlock.set("count", count);
		System.out.println(EiInfoUtilWF.toXML(info));
		return info;
	}

	public DaoEPBase map2target(Map map) {
		ES82 tqa06 = new ES82();
		tqa06.fromMap(map);
		return tqa06;
	}

	/**
	 * Returns the total number of posts matching postId and postName. It also appends the current
	 * page, converted by toTqa06, to the caller's posts list, using the window given by queryMap's
	 * offset and limit.
	 */
	public int queryTarget(QueryMap queryMap, List posts) throws Exception {
		SecurityFactory.getInstance().getUsersetManager();
		String parent = (String) queryMap.get("parent");
		String postId = (String) queryMap.get("postId");
		String postName = (String) queryMap.get("postName");
		Filter filter = new Filter();
		filter.put("UsersetType", "Post");
		if (postId != null)
			filter.put("Name", postId);
		if (postName != null)
			filter.put("DisplayName", postName);
		if (parent != null)
			filter.put("Ext3", parent);
		List admins = appContextService.getPostWithFilter(postId, postName, queryMap.getOffset(), queryMap.getLimit());
		int totalCount = appContextService.getPostNum(postId, postName);
		for (int i = 0; i < admins.size(); i++) {
			posts.add(toTqa06((Userset) admins.get(i)));
		}
		return totalCount;
	}

	/**
	 * Maps a Userset onto an ES82 bean: name to post label, display name to post name, Ext1 to
	 * phone, Ext2 to profession and Ext3 to parent. The record columns are read by key and cast to
	 * String.
	 */
	private ES82 toTqa06(Userset userset) {
		ES82 bean = new ES82();
		bean.setPostLabel(userset.getName());
		bean.setPostCname(userset.getDisplayName());
		bean.setAttribute(userset.getAttribute());
		bean.setPhone(userset.getExt1());
		bean.setRecCreator((String) userset.get("rec_creator"));
		bean.setRecCreateTime((String) userset.get("rec_create_time"));
		bean.setRecRevisor((String) userset.get("rec_revisor"));
		bean.setRecReviseTime((String) userset.get("rec_revise_time"));
		bean.setArchiveFlag((String) userset.get("archive_flag"));
		bean.setProfession((String) userset.get("Ext2"));
		bean.setParent((String) userset.get("Ext3"));
		return bean;
	}

}
