/*
 * Serves a picker for posts and groups stored as usersets in the platform security module.
 * queryPost and queryGroup read a name filter from inqu_status and offset and limit from their
 * block, then call getUsersetCount and queryUsersetList, which turn a QueryMap's name, displayName
 * and type into the same Filter for the IUsersetManager. The callers copy the results into a new
 * EiInfo that keeps the request's attributes; posts are paged by the manager, while groups of two
 * types are fetched whole, joined and paged in memory.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEW0119 extends ServiceEPBase {
	private static final String POST_BLOCK_ID = "Posts";
	private static final String GROUP_BLOCK_ID = "Groups";
	/**
	 * Userset type values put under the type key and sent as the Filter's UsersetType.
	 */
	private static final String POST = "Post";
	private static final String GROUPL1 = "GroupL1";
	private static final String GROUPL2 = "GroupL2";
	/**
	 * Key that the query methods put the name filter under and that the userset helpers read it
	 * from.
	 */
	private static final String NAME = "name";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// 创建block
		EiBlock postsBlock = new EiBlock(POST_BLOCK_ID);
		EiBlock groupsBlock = new EiBlock(GROUP_BLOCK_ID);
		inInfo.addBlock(postsBlock);
		inInfo.addBlock(groupsBlock);
		return inInfo;
	}

	// 高级查询岗位
	public EiInfo queryPost(EiInfo inInfo) {
		// Any exception, including missing paging attributes, returns the input with status -1.
		try {
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			String name = (String) inInfo.get("inqu_status-0-postName");
			Map map = inInfo.getBlock(POST_BLOCK_ID).getAttr();
			int offset = Integer.parseInt(map.get("offset").toString());
			int limit = Integer.parseInt((map.get("limit").toString()));
			//查询总记录数
			queryMap.put(NAME,name);
			queryMap.put("type",POST);
			queryMap.put("limit", -999999);
			// The total is taken before the paged fetch; getUsersetCount reads only name,
			// displayName and type from the map, so count covers all matching posts.
			int count = this.getUsersetCount(queryMap);
			//分页查询
			queryMap.put("offset",offset);
			queryMap.put("limit",limit);
			List targets = this.queryUsersetList(queryMap);
			EiInfo outInfo = new EiInfo();
			// The response is a new EiInfo with the request's attributes, and offset and limit are
			// echoed on the block beside count.
			outInfo.setAttr(inInfo.getAttr());
			EiBlock eiBlock = outInfo.addBlock(POST_BLOCK_ID);
			EiColumn eicol1 = new EiColumn("PostName");
			eicol1.setDescName("PostName");
			EiColumn eicol2 = new EiColumn("PostDisplayName");
			eicol2.setDescName("PostDisplayName");
			eiBlock.addMeta(eicol1);
			eiBlock.addMeta(eicol2);
			for (int i = 0; i < targets.size(); i++) {
				User user = (User) targets.get(i);
				eiBlock.setCell(i, "PostName", user.getUserId());
				eiBlock.setCell(i, "PostDisplayName", user.getUserName());
			}
			eiBlock.set("count", count);
			eiBlock.set("offset", offset);
			eiBlock.set("limit", limit);
			
			return outInfo;

		} catch (Exception e) {
			e.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.setMsg(e.getMessage());
			return inInfo;
		}
	}

	// 组查询
	public EiInfo queryGroup(EiInfo inInfo) {
		// Fetches every GroupL2 and GroupL1 userset matching the name, joins them with GroupL1
		// first and pages the joined list in memory; errors are handled as in queryPost. Example:
		// 3 GroupL1 and 5 GroupL2 matches with offset 5 and limit 5 write joined items 5 to 7, all
		// GroupL2, into rows 0 to 2, with count 8.
		try {
			String name = (String) inInfo.get("inqu_status-0-groupName");
			Map map = inInfo.getBlock(GROUP_BLOCK_ID).getAttr();
			int offset = Integer.parseInt(map.get("offset").toString());
			int limit = Integer.parseInt((map.get("limit").toString()));
			
			QueryMap queryMapL2 = QueryMap.getQueryMap(inInfo);
			queryMapL2.put(NAME,name);
			queryMapL2.put("type",GROUPL2);
			queryMapL2.put("limit", -999999);
			List targetsL2 = this.queryUsersetList(queryMapL2);
			
			QueryMap queryMapL1 = QueryMap.getQueryMap(inInfo);
			queryMapL1.put(NAME,name);
			queryMapL1.put("type",GROUPL1);
			queryMapL1.put("limit", -999999);
			List targetsL1 = this.queryUsersetList(queryMapL1);
			
			// addAll needs a mutable list, which queryUsersetList provides by returning a new
			// ArrayList.
			targetsL1.addAll(targetsL2);
			
			int count = (this.getUsersetCount(queryMapL2)+this.getUsersetCount(queryMapL1));
			EiInfo outInfo = new EiInfo();
			outInfo.setAttr(inInfo.getAttr());
			EiBlock eiBlock = outInfo.addBlock(GROUP_BLOCK_ID);
			EiColumn eicol1 = new EiColumn("GroupName");
			eicol1.setDescName("GroupName");
			EiColumn eicol2 = new EiColumn("GroupDisplayName");
			eicol2.setDescName("GroupDisplayName");
			eiBlock.addMeta(eicol1);
			eiBlock.addMeta(eicol2);
			for (int i = offset, j=0; i < offset + limit && i < targetsL1.size(); i++,j++) {
				User user = (User) targetsL1.get(i);
				eiBlock.setCell(j, "GroupName", user.getUserId());
				eiBlock.setCell(j, "GroupDisplayName", user.getUserName());
			}
			eiBlock.set("count", count);
			eiBlock.set("offset", offset);
			eiBlock.set("limit", limit);
			return outInfo;
		} catch (Exception e) {
			e.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.setMsg(e.getMessage());
			return inInfo;
		}
	}

	/**
	 * Always filters by the map's type; name and displayName join the filter only when neither
	 * null nor empty, so without them every userset of that type is counted.
	 */
	public int getUsersetCount(QueryMap queryMap) {

		IUsersetManager usm = SecurityFactory.getInstance()
				.getUsersetManager();
		String name = (String) queryMap.get(NAME);
		String displayName = (String) queryMap.get("displayName");
		String type = (String) queryMap.get("type");
		Filter filter = new Filter();
		filter.put("UsersetType", type);
		if (StringUtils.isNotEmpty(name)) {
			filter.put("Name", name);
		}
		if (StringUtils.isNotEmpty(displayName)) {
			filter.put("DisplayName", displayName);
		}

		return  usm.getUsersetCount(filter);
	}
	
	/**
	 * Builds the same filter as getUsersetCount, fetches one page with the map's offset and limit
	 * and wraps each Userset in a new User whose subject id is the userset name and whose subject
	 * name is its display name.
	 */
	public List queryUsersetList(QueryMap queryMap) throws Exception {
			IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
			String name = (String) queryMap.get(NAME);
			String displayName = (String) queryMap.get("displayName");
			String type = (String) queryMap.get("type");
			Filter filter = new Filter();
			filter.put("UsersetType", type);
			if (StringUtils.isNotEmpty(name)) {
				filter.put("Name", name);
			}
			if (StringUtils.isNotEmpty(displayName)) {
				filter.put("DisplayName", displayName);
			}
			List usersets = usm.getUsersets(filter, queryMap.getOffset(),
					queryMap.getLimit(), null);
			List<User> userList = new  ArrayList<User>();
			for(Object o : usersets){
				Userset userset = (Userset)o;
				User user = new User();
				user.setSubjectId(userset.getName());
				user.setSubjectName(userset.getDisplayName());
				userList.add(user);
			}
			return userList;
	}
	
}
