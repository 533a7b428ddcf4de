/*
 * Serves a picker that queries users, roles and posts with filters and paging, all through the
 * process engine's AppContextService held in a field. Each query method reads offset and limit
 * from its block's attributes, adds two id/name column definitions, writes one row per record of
 * the page and stores the filtered total as count. For posts, queryTarget fetches a page, converts
 * each Userset into an ES82 through toTqa06 and returns the total, and GetQueryPosts copies label
 * and Chinese name into the Posts block.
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

public class ServiceEW0114 extends ServiceEPBase {
	private AppContextService appContextService = ProcessEngineDelegation
			.getAppContextService();

	/**
	 * Adds empty Users, Roles and Posts blocks; the query methods look these up by id and read
	 * offset and limit from their attributes.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// 创建block
		EiBlock usrsBlock = new EiBlock("Users");
		EiBlock rolesBlock = new EiBlock("Roles");
		EiBlock postsBlock = new EiBlock("Posts");
		inInfo.addBlock(usrsBlock);
		inInfo.addBlock(rolesBlock);
		inInfo.addBlock(postsBlock);
		return inInfo;
	}

	// 高级查询用户
	public EiInfo GetQueryUsers(EiInfo info) {
		EiBlock eiBlock = info.getBlock("Users");
		EiColumn eicol1 = new EiColumn("UserId");
		eicol1.setDescName("用户Id");
		EiColumn eicol2 = new EiColumn("UserName");
		eicol2.setDescName("用户名称");
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);

		// usrId and usrName must be present in row 0 of inqu_status, since toString is called on
		// them.
		String usrId = info.getBlock("inqu_status").getRow(0).get("usrId")
				.toString();
		String usrName = info.getBlock("inqu_status").getRow(0).get("usrName")
				.toString();
		Map map = eiBlock.getAttr();
		int offset = Integer.parseInt(map.get("offset").toString());
		int limit = Integer.parseInt((map.get("limit").toString()));
		List users = appContextService.getUserWithFilter(usrId, usrName,
				offset, limit);

		// 触发流程开始人设定下的虚拟用户，排除掉
		for (int i = users.size() - 1; i >= 0; i--) {
			User user = (User) users.get(i);
			if (user.getUserName().equals("PRCESS_INS_STARTER")) {
				users.remove(user);
				// 从下一页补一条数据
				List nextUsers = appContextService.getUserWithFilter(usrId, usrName,
						(offset + limit), limit);
				if (nextUsers.size() != 0)
					users.add(nextUsers.get(0));
				break;
			}
		}

		int count = appContextService.getUserNum(usrId, usrName);
		// The total drops by one for the hidden starter user when the filter matches it.
		for (User u : appContextService.getUserWithFilter(usrId, usrName, 0, count)) {
			if ("PRCESS_INS_STARTER".equals(u.getUserName())) {
				count--;
				break;
			}
		}
		eiBlock.set("count", count);
		for (int k = 0; k < users.size(); k++) {
			User user = (User) users.get(k);
			eiBlock.setCell(k, "UserId", user.getUserId());
			eiBlock.setCell(k, "UserName", user.getUserName());
		}
		// Status 0 is set on the returned info; the other query methods here do not call
		// setStatus.
		info.setStatus(0);
		return info;
	}

	// 高级查询角色
	public EiInfo GetQueryRoles(EiInfo info) {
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
		// Page and total both use roleId and roleName, so count is the filtered total; request and
		// response are printed as XML to standard output.
		List roles = appContextService.getRoleWithFilter(roleId, roleName,
				offset, limit);
		for (int i = 0; i < roles.size(); i++) {
			Role role = (Role) roles.get(i);
			eiBlock.setCell(i, "RoleId", role.getSubjectId());
			eiBlock.setCell(i, "RoleName", role.getSubjectName());
		}
		int count = appContextService.getRoleNum(roleId, roleName);
		eiBlock.set("count", count);
		System.out.println(EiInfoUtilWF.toXML(info));
		return info;
	}

	// 高级查询岗位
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
		int limit = Integer.parseInt((map.get("limit").toString()));
		map2target(new HashMap());
		// The QueryMap is built from the request and given the Posts block's offset and limit;
		// queryTarget reads postId, postName and parent from it, fills targets with the page and
		// returns the total.
		QueryMap queryMap = QueryMap.getQueryMap(info);
		queryMap.setLimit(limit);
		queryMap.setOffset(offset);
		List targets = new ArrayList();
		int count = queryTarget(queryMap, targets);

		for (int i = 0; i < targets.size(); i++) {
			ES82 post = (ES82) targets.get(i);
			// Only the label and Chinese name reach the block, though toTqa06 fills more fields.
			eiBlock.setCell(i, "PostId", post.getPostLabel());
			eiBlock.setCell(i, "PostName", post.getPostCname());
		}
		eiBlock.set("count", count);
		System.out.println(EiInfoUtilWF.toXML(info));
		return info;
	}

	public DaoEPBase map2target(Map map) {
		// Returns a new ES82 filled from the map by fromMap, typed as its DaoEPBase base.
		ES82 post = new ES82();
		post.fromMap(map);
		return post;
	}

	/**
	 * Appends one ES82 per post of the requested page to the caller's list and returns the number
	 * of all matching posts, not the page size; page and total come from AppContextService with
	 * postId, postName and the map's offset and limit.
	 */
	public int queryTarget(QueryMap queryMap, List posts) throws Exception {
		SecurityFactory.getInstance().getUsersetManager();
		String parent = ((String) queryMap.get("parent"));
		String postId = ((String) queryMap.get("postId"));
		String postName = ((String) queryMap.get("postName"));
		Filter filter = new Filter();
		filter.put("UsersetType", "Post");
		if (null != postId) {
			filter.put("Name", postId);
		}
		if (null != postName) {
			filter.put("DisplayName", postName);
		}
		if (null != parent) {
			filter.put("Ext3", parent);
		}
		List admins = appContextService.getPostWithFilter(postId, postName,queryMap.getOffset(), queryMap.getLimit());
		int totalCount = appContextService.getPostNum(postId, postName);
		for (int i = 0; i < admins.size(); i++) {
			posts.add(toTqa06((Userset) admins.get(i)));
		}
		return totalCount;
	}

	/**
	 * Copies a Userset into a new ES82: name to post label, display name to Chinese name, Ext1 to
	 * phone, Ext2 to profession, Ext3 to parent, plus the record audit fields by key; each value
	 * read through get is cast, so it must be a String or null.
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
		bean.setArchiveFlag ((String) userset.get("archive_flag"));
		bean.setProfession((String) userset.get("Ext2"));
		bean.setParent((String) userset.get("Ext3"));
		
		return bean;
	}

}
