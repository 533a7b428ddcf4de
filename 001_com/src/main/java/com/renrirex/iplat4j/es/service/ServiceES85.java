/*
 * Serves a user-management page that pages through platform users and manages which Post usersets
 * each user belongs to. query turns platform users into ESUser rows in the result block and adds
 * an empty post block. addPost and deletePost first check the session user's permission, then
 * change membership through IUsersetManager. Both finish by calling queryPost, which refills the
 * post block on the same EiInfo, and then they overwrite its status and message. The target user
 * comes from the attribute "name" or from cell 0 of the "post_inqu_status" block.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ES82;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.PermUtil;
import com.renrirex.iplat4j.es.util.UserUtil;
import com.renrirex.iplat4j.security.util.EHRUserUtils;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.user.User;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ServiceES85 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceES85.class);
	private final static String POST_RESULT_BLOCK_ID = "post";
	public static final String ADMIN_EQMSX = "_$ADMIN_eqmsx";
	public static final String ATTRIBUTE_BLOCK_ID = "attribute_Desc";
	/**
	 * Serves both as the permission resource checked in addPost and deletePost and as the
	 * UsersetType filter value in queryPost.
	 */
	public static final String POST = "Post";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// The first load runs the same search as query, using whatever query block the request
		// carries.
		return query(inInfo);
	}

	/**
	 * 查询用户信息
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		try {
			ESUser esUser = new ESUser();
			// This instance exists only to supply eiMetadata for the result block's columns.
			esUser.fromMap(new HashMap<String, Object>());

			QueryMap queryMap = QueryMap.getQueryMap(inInfo);

			List users = queryUsers(queryMap);

			EiInfo outInfo = new EiInfo();
			// The query block and attributes are copied back so the page keeps its criteria, and
			// setEiInfo writes the paging values into the result block.
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);

			outInfo.getBlock(EiConstant.resultBlock).setRows(users);

			EiBlockMeta meta = esUser.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			// An empty post block is added so the page has it before any user is selected.
			outInfo.addBlock(new EiBlock(POST_RESULT_BLOCK_ID));

			int count = users.size();
			// The count is the size of this page, not the total. Three rows give key ep.2000 with
			// argument "3".
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001",null);
			} else {
				outInfo.setMsgByKey("ep.2000",
						new String[]{count + ""});
			}

			return outInfo;
		} catch (Exception e) {
			// On failure the input EiInfo is returned, carrying key es.0003 with the exception
			// class name and message.
			String msg = e.getClass().getName() + " - " + e.getMessage();
			inInfo.setMsgByKey("es.0003", new String[]{"查询",msg});
			return inInfo;
		}

	}

	/**
	 * 添加用户所属岗位
	 *
	 * @param inInfo
	 * @return
	 */
	public EiInfo addPost(EiInfo inInfo) {
		// When the attribute "name" is null, the user name is read from row 0 of
		// "post_inqu_status".
		String name=  inInfo.getAttr().get("name")==null?(String)inInfo.getBlock("post_inqu_status").getCell(0,"name"):(String) inInfo.getAttr().get("name") ;

		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		EiBlock ei = inInfo.getBlock(POST_RESULT_BLOCK_ID);
		List list = ei.getRows();
		Iterator it = list.iterator();
		String postName;
		int _status = 1;
		String _msg = null;
		try {
			String sessionUser = UserSession.getLoginName();
			// The permission check runs before any change. Throwing here sends control to the
			// catch, which sets status -1 and uses the exception text as the message.
			if(!PermUtil.hasPerm(sessionUser, null, POST, "AddMember")){
				throw new Exception("当前用户["+sessionUser+"]没有权限给用户关联岗位");
			}
			StringBuffer sb = new StringBuffer("岗位编号为：");
			int count = 0;
			List<String> users = new ArrayList<String>();
			while (it.hasNext()) {
				Map p = (Map) it.next();
				postName = (String) p.get("postLabel");
				// A post the user already holds is added to the message, skipped and not counted.
				if (usm.isMemberOfUserset(postName, name)) {
					_status = -1;
					sb.append(postName).append(",");
					continue;
				}
				// A missing post aborts the loop, and memberships already added for earlier rows
				// stay in place.
				if (!usm.isUsersetExist(postName)) {
					throw new Exception("岗位[" + postName + "]不存在");
				}
				User u = null;
				// Lookup errors are ignored, so u stays null and the post is treated as having no
				// user.
				try {
					u = UserUtil.getUserInfoByJob(postName);
				} catch (Exception e) {}
				// A post that already has any linked user is refused.
				if (u != null) {
					throw new Exception("岗位[" + postName + "]已关联用户["+u.getName()+u.getDisplayName()+"]" );
				}
				count++;
				usm.addMember(postName, name);
				if(users.size() == 0){
					users.add(postName);
				}
			}
			// For example, with 3 rows where P1 is already held, count is 2, so the message
			// becomes "岗位编号为：P1,的岗位已关联" and status is -1.
			if (count == list.size()) {
				sb = new StringBuffer("用户关联岗位成功");
			} else {
				_status = -1;
				sb.append("的岗位已关联");
			}
			_msg = sb.toString();

		} catch (Exception e) {
			logger.debug("debug", e);
			_status = -1;
			_msg = e.getMessage();
			inInfo.setStatus(-1);
		}

		// 返回岗位结果
		EiInfo outInfo = queryPost(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsg(_msg);
		return outInfo;
	}

	/**
	 * 查询用户岗位信息
	 */
	public EiInfo queryPost(EiInfo inInfo) {

		try {
			ES82 postDomain = new ES82();
			postDomain.fromMap(new HashMap<String, Object>());
			
			String name=  inInfo.getAttr().get("name")==null?(String)inInfo.getBlock("post_inqu_status").getCell(0,"name"):(String) inInfo.getAttr().get("name") ;
				
			// 获取分页用offet和limit
			int offset = (Integer) inInfo.getBlock(POST_RESULT_BLOCK_ID).getAttr().get("offset");
			int limit = (Integer) inInfo.getBlock(POST_RESULT_BLOCK_ID).getAttr().get("limit");

			// 调用接口查询
			IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
			Filter filter = new Filter();
			filter.put("UsersetType", POST);
			List<Userset> list = usm.getUsersetsOfUser(name, filter, offset, limit, null);
			
			// The total is counted separately from the page, using the same Post filter, and
			// stored as "count" for the pager.
			int countOfUserset = usm.getUsersetCountOfUser(name,filter);
			inInfo.getBlock(POST_RESULT_BLOCK_ID).getAttr().put("count",countOfUserset);
			// 组装岗位记录
			List userList = new ArrayList();
			for (Userset userset : list) {
				ES82 postRecord = new ES82();
				postRecord.setPostLabel(userset.getName());
				postRecord.setPostCname(userset.getDisplayName());
				// Ext1 maps to phone and Ext2 to profession.
				postRecord.setPhone(userset.getExt1());
				postRecord.setProfession(userset.getExt2());
				postRecord.setAttribute(userset.getAttribute());
				userList.add(postRecord);
			}
			inInfo.setAttr(inInfo.getAttr());
			inInfo.getBlock(POST_RESULT_BLOCK_ID).setRows(userList);
			EiBlockMeta meta = postDomain.eiMetadata;
			inInfo.getBlock(POST_RESULT_BLOCK_ID).setBlockMeta(meta);

			int count = list.size();
			// 组织返回提示
			if (count == 0) {
				inInfo.setMsgByKey("ep.1001", null);
			} else {
				inInfo.setMsgByKey("ep.2000",new String[]{count + ""});
			}
		} catch (Exception e) {
		}
		return inInfo;
	}

	/**
	 * 解除用户与列表中选中岗位的关联
	 *
	 * @param inInfo
	 * @return
	 */
	public EiInfo deletePost(EiInfo inInfo) {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		// Unlike addPost, the user name is read only from the "post_inqu_status" block.
		String userName  = (String) inInfo.getBlock("post_inqu_status").getCell(0,"name");
		EiBlock ei = inInfo.getBlock(POST_RESULT_BLOCK_ID);
		int _status = 1;
		String _msg = null;
		try {
			String sessionUser = UserSession.getLoginName();
			if(!PermUtil.hasPerm(sessionUser, null, POST, "DeleteMember")){
				throw new Exception("当前用户["+sessionUser+"]没有权限给用户解除关联岗位");
			}
			List list = ei.getRows();
			Iterator it = list.iterator();
			String postName = "";
			// Rows are removed one by one, so a failure partway through leaves earlier removals
			// done.
			while (it.hasNext()) {
				Map p = (Map) it.next();
				postName = (String) p.get("postLabel");
				usm.removeMember(postName, userName);
			}
		} catch (Exception e) {
			logger.debug("debug", e);
			_status = -1;
			_msg = e.getMessage();
		}

		// 返回岗位结果
		EiInfo outInfo = queryPost(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsg(_msg);
		return outInfo;
	}

	private List queryUsers(QueryMap queryMap) throws Exception {
		IUserManager um = SecurityFactory.getInstance().getUserManager();

		String name = (String) queryMap.get("loginName");
		String displayName = (String) queryMap.get("displayName");

		Filter filter = new Filter();
		// Empty or null criteria add no filter entry, so blank fields match all users.
		if (StringUtils.isNotEmpty(name)) {
			filter.put("Name", name);
		}
		if (StringUtils.isNotEmpty(displayName)) {
			filter.put("DisplayName", displayName);
		}

		List<User> users = um.getUsers(filter, queryMap.getOffset(), queryMap
				.getLimit(), null);

		// The total count is stored on queryMap so setEiInfo can report it for paging.
		queryMap.setCount(um.getUserCount(filter));

		List<ESUser> userList = new ArrayList<ESUser>();

		for (User user : users) {
			// Every row built here is marked inactive.
			ESUser esUser = toESUser(user, false);
			userList.add(esUser);
		}
		return userList;
	}

	
	private ESUser toESUser(User user, boolean isActive) {
		// The organisation name is looked up once per user on the page.
		String orgName = EHRUserUtils.getUserOrgName(user.getName());
		return new ESUser(user.getName(), user.getDisplayName(), user
				.getIDNumber(), user.getOrgCode(), orgName, user.getEmail(),
				null, user.getMobilePhone(), isActive);
	}

}
