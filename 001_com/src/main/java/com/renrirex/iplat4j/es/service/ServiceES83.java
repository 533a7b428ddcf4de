/*
 * Manages second-level groups, which are usersets of type "GroupL2", through the platform userset
 * manager: it lists them, creates, edits and deletes them, and maintains each group's candidate
 * admins, its active admin and its nested post usersets. Each changing handler reads rows from a
 * named block of the incoming EiInfo and checks the session user's right for that action through
 * PermUtil. It then applies the change and records successful operations through UserRecordBiz.
 * Finally it re-runs query, queryAdminGroup or queryKeyPost and puts its own status and message on
 * that fresh result. Admin membership lives in two companion usersets named by suffixing the group
 * name: "_canAdmin" for candidates and "_actAdmin" for the active admin. An exception inside a
 * handler's try block becomes status -1 carrying the exception message.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ES83;
import com.renrirex.iplat4j.es.domain.ES8302;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.PermUtil;
import com.renrirex.iplat4j.es.util.UserRecordBiz;
import com.renrirex.iplat4j.security.util.EHRUserUtils;
import com.renrirex.iplat4j.security.util.SecurityForEqmsx;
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

public class ServiceES83 extends ServiceEPBase {
	
	private static final Logger logger = Logger.getLogger(ServiceES82.class);
	
	// 岗位列表结果域
	private static final String POST_RESULT_BLOCK_ID = "keyPost";
	
	// 候选管理员列表结果域
	private static final String ADMIN_BLOCK_ID = "adminGroup";
	
	private static final String POST = "Post";
	
	/**
	 * Key under which a group or userset name is read from attributes, query rows and the
	 * QueryMap.
	 */
	private static final String NAME = "name";
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// The first page load shows the same GroupL2 list as an explicit query.
		return query(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		try {
			// An empty ES83 model is built only so its eiMetadata can describe the result block.
			ES83 es83 = new ES83();
			es83.fromMap(new HashMap());
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			// Forces the type to GroupL2, so queryUsersetList takes its flat, filtered branch
			// whatever type the request carried.
			queryMap.put("type", "GroupL2");
			List targets = queryUsersetList(queryMap);
			EiInfo outInfo = new EiInfo();
			// The incoming query block is copied back, so the page keeps its search conditions.
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			// Runs after queryUsersetList has called setCount on queryMap, so the total is already
			// known when the paging data is written to the result block.
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			// 返回es83的model作为元数据
			EiBlockMeta meta = es83.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			// Empty admin and post blocks are added so both exist on the page before
			// queryAdminGroup or queryKeyPost fills them.
			outInfo.addBlock(new EiBlock(ADMIN_BLOCK_ID));
			outInfo.addBlock(new EiBlock(POST_RESULT_BLOCK_ID));
			// 获取group的userSet对应的用户
			
			EiInfo info = new EiInfo();
			// Owner data comes from the ES82 service's queryOwner method, called through
			// SoaManager; its "result_owner" block is passed on as it is, and a failure there
			// lands in the catch below.
			info.set(EiConstant.serviceName, "ES82");
			info.set(EiConstant.methodName, "queryOwner");
			EiInfo out = SoaManager.call(info);
			EiBlock owner = out.getBlock("result_owner");
			outInfo.addBlock(owner);
			
			// The count is the number of rows on this page, not the total; for example, 3 rows
			// gives ep.2000 with the parameter "3", and 0 rows gives ep.1001.
			int count = targets.size();
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", new String[] {new StringBuilder(String.valueOf(count)).toString()});
			}
			
			return outInfo;
		} catch (Exception e) {
			// On failure the caller gets its own EiInfo back, with message es.0003 carrying "查询"
			// and "ExceptionClass - message".
			String msg = new StringBuilder(String.valueOf(e.getClass().getName())).append(" - ").append(e.getMessage()).toString();
			inInfo.setMsgByKey("es.0003", new String[] {"查询", msg});
			
			return inInfo;
		}
	}
	
	/**
	 * 查询二级群组岗位列表
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryKeyPost(EiInfo inInfo) {
		try {
			ES8302 bean = new ES8302();
			bean.fromMap(new HashMap());
			// The group name comes from the "name" attribute when present, otherwise from the
			// postLabel cell of row 0 of keyPost_inqu_status.
			String name = null == inInfo.getAttr().get(NAME) ? (String)inInfo.getBlock("keyPost_inqu_status").getCell(0, "postLabel") : (String)inInfo.getAttr().get(NAME);
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			queryMap.put(NAME, name);
			// Only usersets of type Post nested under the group are listed.
			queryMap.put("type", "Post");
			// Paging comes from the keyPost block itself, so post paging is independent of the
			// group list paging.
			queryMap.put("offset", inInfo.getBlock(POST_RESULT_BLOCK_ID).get("offset"));
			queryMap.put("limit", inInfo.getBlock(POST_RESULT_BLOCK_ID).get("limit"));
			List targets = queryGroupPostList(queryMap);
			EiInfo outInfo = new EiInfo();
			outInfo.setAttr(inInfo.getAttr());
			queryMap.setEiInfo(outInfo, POST_RESULT_BLOCK_ID);
			outInfo.getBlock(POST_RESULT_BLOCK_ID).setRows(targets);
			// 返回es8302的model作为元数据
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(POST_RESULT_BLOCK_ID).setBlockMeta(meta);
			int count = targets.size();
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", new String[] {new StringBuilder(String.valueOf(count)).toString()});
			}
			
			return outInfo;
		} catch (Exception e) {
			// Any failure returns the input unchanged and sets no message.
			return inInfo;
		}
	}
	
	/**
	 * 查询指定群组下的岗位
	 * @param queryMap
	 * @return
	 * @throws Exception
	 */
	public List queryGroupPostList(QueryMap queryMap) throws Exception {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		String name = (String)queryMap.get(NAME);
		String displayName = (String)queryMap.get("displayName");
		String type = (String)queryMap.get("type");
		Filter filter = new Filter();
		filter.put("UsersetType", type);
		// The first call fetches the requested page; the second, with offset 0 and limit -1,
		// supplies the total stored by setCount. For example, with 25 posts, offset 20 and limit
		// 10, the page holds 5 rows while the count is 25.
		List<Userset> list = usm.getNestedUsersets(name, filter, queryMap.getOffset(), queryMap.getLimit(), null);
		List<Userset> list1 = usm.getNestedUsersets(name, filter, 0, -1, null);
		queryMap.setCount(list1.size());
		List userList = new ArrayList();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			Userset userset = (Userset)iterator.next();
			ES8302 bean = new ES8302();
			String postName = userset.getName();
			bean.setName(postName);
			bean.setDisplayName(userset.getDisplayName());
			// 读取岗位人员
			List users = usm.getUsersOfUserset(postName, null, 0, 1, null);
			if (users.size() == 1) {
				User user = (User)users.get(0);
				bean.setUserName(user.getName());
				bean.setUserDisplayName(user.getDisplayName());
			}
			userList.add(bean);
		}
		return userList;
	}
	
	/**
	 * 查询子群组列表
	 * @param queryMap
	 * @return
	 * @throws Exception
	 */
	public List queryUsersetList(QueryMap queryMap) throws Exception {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		String name = (String)queryMap.get(NAME);
		String displayName = (String)queryMap.get("displayName");
		String type = (String)queryMap.get("type");
		Filter filter = new Filter();
		filter.put("UsersetType", type);
		List<Userset> list = null;
		// GroupL2 lists groups flat, adding Name and DisplayName filters only when they are
		// non-empty; any other type lists the usersets nested under the named parent.
		if ("GroupL2".equals(type)) {
			if (StringUtils.isNotEmpty(name)) {
				filter.put("Name", name);
			}
			if (StringUtils.isNotEmpty(displayName)) {
				filter.put("DisplayName", displayName);
			}
			// Same page-then-total pattern as queryGroupPostList.
			list = usm.getUsersets(filter, queryMap.getOffset(), queryMap.getLimit(), null);
			List<Userset> list1 = usm.getUsersets(filter, 0, -1, null);
			queryMap.setCount(list1.size());
		} else {
			list = usm.getNestedUsersets(name, filter, queryMap.getOffset(), queryMap.getLimit(), null);
			List<Userset> list1 = usm.getNestedUsersets(name, filter, 0, -1, null);
			queryMap.setCount(list1.size());
		}
		List userList = new ArrayList();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			Userset userset = (Userset)iterator.next();
			ES83 es83 = new ES83();
			es83.setName(userset.getName());
			es83.setDisplayName(userset.getDisplayName());
			// The userset description maps to descInfo, and its property, which holds the owner
			// login name, maps to property.
			es83.setDescInfo(userset.getDesc());
			es83.setProperty(userset.getProperty());
			userList.add(es83);
		}
		return userList;
	}

	/**
	 * 查询二级群组管理员
	 * @param queryMap
	 * @return
	 * @throws Exception
	 */
	private List queryUsers(QueryMap queryMap) throws Exception {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		String name = (String)queryMap.get(NAME);
		// Candidate admins are the members of the userset named after the group with "_canAdmin"
		// appended; group "G1" reads "G1_canAdmin". The active admin is read from the start of
		// its own set, so it is found whichever page of candidates is shown.
		List<User> users = usm.getUsersOfUserset((new StringBuilder(String.valueOf(name))).append("_canAdmin").toString(), null, queryMap.getOffset(), queryMap.getLimit(), null);
		List<User> activeUsers = usm.getUsersOfUserset((new StringBuilder(String.valueOf(name))).append("_actAdmin").toString(), null, 0, 1, null);
		List userList = new ArrayList();
		for (User user : users) {
			ESUser esUser;
			// Only the candidate whose login name matches the first member of the active set is
			// flagged active; an empty active set flags nobody.
			if (activeUsers.size() > 0 && activeUsers.get(0).getName().equals(user.getName())) {
				esUser = toESUser(user, true);
			} else {
				esUser = toESUser(user, false);
			}
			userList.add(esUser);
		}
		return userList;
	}
	
	private ESUser toESUser(User user, boolean isActive) {
		// Organisation name is looked up by login name, since the User itself only gives the org
		// code here.
		String orgName = EHRUserUtils.getUserOrgName(user.getName());
		String actDisplay = "";
		// The status text "已激活" is set only for the active admin and is blank for everyone else.
		if (isActive) {
			actDisplay = "已激活";
		}
		return new ESUser(user.getName(), user.getDisplayName(), user.getIDNumber(), user.getOrgCode(), orgName, user.getEmail(), actDisplay, user.getMobilePhone(), isActive);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		// Each row of the "result" block is a map holding name, displayName and property, where
		// property is the owner.
		EiBlock ei = inInfo.getBlock("result");
		List list = ei.getRows();
		Iterator it = list.iterator();
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		UserRecordBiz userRecordBiz = (UserRecordBiz) SpringApplicationContext.getBean("userRecordBiz");
		StringBuffer sb = new StringBuffer();
		// Status starts at 1 and drops to -1 only in the catch.
		int _status = 1;
		try {
			String sessionUser = UserSession.getLoginName();
			// The permission is checked once with a null target, because the groups being created
			// do not yet exist.
			if (!PermUtil.hasPerm(sessionUser, null, "GroupL2", "Add")) {
				throw new Exception(new StringBuilder("当前用户[").append(sessionUser).append("]没有权限创建二级群组").toString());
			}
			int count = 0;
			while (it.hasNext()) {
				Map p = (Map)it.next();
				String name = (String)p.get("name");
				String displayName = (String)p.get("displayName");
				String owner = (String)p.get("property");
				// Existing names are skipped and collected as "[name]," for the message; the
				// others are created and counted.
				if (usm.isUsersetExist(name)) {
					sb.append(new StringBuilder("[").append(name).append("]").toString()).append(",");
				} else {
					SecurityForEqmsx.createGroup(name, displayName, owner, "GroupL2");
					count++;
					userRecordBiz.recordUserOp(" ", new StringBuilder("创建二级群组[").append(name).append("/").append(displayName).append("]成功").toString());
				}
			}
			// Unless every row was created, the trailing comma becomes " 已存在"; for example, rows
			// G1 and G2 with G2 existing give count 1 and the message "[G2] 已存在". An empty row
			// list leaves the message empty.
			if (count == 0 || count != list.size()) {
				if (sb.length() > 0) {
					sb.delete(sb.length() - 1, sb.length()).append(" 已存在");
				}
			} else {
				sb = new StringBuffer("添加二级群组成功");
			}
		} catch (Exception e) {
			logger.debug("debug", e);
			_status = -1;
			sb.append(e.getMessage());
		} 
		// The group list is re-queried, so the page shows the result of the insert.
		EiInfo outInfo = query(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsg(sb.toString());
		return outInfo;
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		UserRecordBiz userRecordBiz = (UserRecordBiz) SpringApplicationContext.getBean("userRecordBiz");
		EiBlock ei = inInfo.getBlock("result");
		List list = ei.getRows();
		Iterator it = list.iterator();
		int _status = 1;
		String _msg = "";
		try {
			String sessionUser = UserSession.getLoginName();
			// Permission is checked per row against that group; the first refused or failing row
			// ends the loop, while rows already deleted stay deleted.
			while (it.hasNext()) {
				Map p = (Map)it.next();
				String name = (String)p.get("name");
				// 判断用户是否有权限删除
				if (!PermUtil.hasPerm(sessionUser, name, "GroupL2", "Delete")) {
					throw new Exception(new StringBuilder("当前用户[").append(sessionUser).append("]没有权限删除二级群组[").append(name).append("]").toString());
				}
				SecurityForEqmsx.deleteGroup(name);
				userRecordBiz.recordUserOp(" ", new StringBuilder("删除二级群组[").append(name).append("]成功").toString());
			}
			// The success text is set only after every row was processed.
			_msg = "删除二级群组成功";
		} catch (Exception e) {
			logger.debug("debug", e);
			_status = -1;
			_msg = e.getMessage();
		}
		EiInfo outInfo = query(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsg(_msg);
		return outInfo;
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		UserRecordBiz userRecordBiz = (UserRecordBiz) SpringApplicationContext.getBean("userRecordBiz");
		EiBlock ei = inInfo.getBlock("result");
		List list = ei.getRows();
		Iterator it = list.iterator();
		int _status = 1;
		String _msg = "";
		try {
			String sessionUser = UserSession.getLoginName();
			while (it.hasNext()) {
				Map p = (Map)it.next();
				String name = (String)p.get("name");
				// 判断用户是否有权限修改
				if (!PermUtil.hasPerm(sessionUser, name, "GroupL2", "Update")) {
					throw new Exception(new StringBuilder("当前用户[").append(sessionUser).append("]没有权限更新二级群组[").append(name).append("]").toString());
				}
				String displayName = (String)p.get("displayName");
				String owner = (String)p.get("property");
				// The display name is updated before the owner is checked, so a row whose owner
				// doesn't exist keeps its new display name when the exception ends the loop.
				SecurityForEqmsx.updateGroup(name, displayName);
				
				IUserManager um = SecurityFactory.getInstance().getUserManager();
				if (!um.isUserExist(owner)) {
					throw new Exception(new StringBuilder("用户[").append(owner).append("]不存在").toString());
				}
				
				IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
				// The owner is stored in the userset's property, the same field query shows as
				// property.
				Userset userset = usm.getUserset(name);
				userset.setProperty(owner);
				usm.updateUserset(userset);
				// The message is set on each successful row, so it stays empty when there are no
				// rows.
				_msg = "修改二级群组成功";
				userRecordBiz.recordUserOp(" ", new StringBuilder("修改二级群组[").append(name).append("]成功").toString());
			}
		} catch (Exception e) {
			logger.debug("debug", e);
			_status = -1;
			_msg = e.getMessage();
		} 
		EiInfo outInfo = query(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsg(_msg);
		return outInfo;
	}
	
	/**
	 * 查询二级群组管理员
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryAdminGroup(EiInfo inInfo) {
		try {
			ESUser esUser = new ESUser();
			esUser.fromMap(new HashMap());
			// The group name comes from the "name" attribute when present, otherwise from the name
			// cell of adminGroup_inqu_status.
			String name = null == inInfo.getAttr().get(NAME) ? (String)inInfo.getBlock("adminGroup_inqu_status").getCell(0, NAME) : (String)inInfo.getAttr().get(NAME);
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			queryMap.put(NAME, name);
			// queryUsers pages candidates using the paging the QueryMap took from inInfo.
			List users = queryUsers(queryMap);
			EiInfo outInfo = new EiInfo();
			queryMap.setEiInfo(outInfo, ADMIN_BLOCK_ID);
			outInfo.getBlock(ADMIN_BLOCK_ID).setRows(users);
			// 返回esUser的model作为元数据
			EiBlockMeta meta = esUser.eiMetadata;
			outInfo.getBlock(ADMIN_BLOCK_ID).setBlockMeta(meta);
			int count = users.size();
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", new String[] {new StringBuilder(String.valueOf(count)).toString()});
			}
			
			return outInfo;
		} catch (Exception e) {
			// Any failure returns the input unchanged and sets no message.
			return inInfo;
		}
	}
	
	public EiInfo addAdminBySelect(EiInfo inInfo) {
		// The group name is resolved the same way as in queryAdminGroup, so the re-query after
		// adding targets the same group.
		String name =  null == inInfo.getAttr().get(NAME) ? (String)inInfo.getBlock("adminGroup_inqu_status").getCell(0, NAME) : (String)inInfo.getAttr().get(NAME);
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		UserRecordBiz userRecordBiz = (UserRecordBiz) SpringApplicationContext.getBean("userRecordBiz");
		IUserManager um = SecurityFactory.getInstance().getUserManager();
		EiBlock ei = inInfo.getBlock(ADMIN_BLOCK_ID);
		List list = ei.getRows();
		Iterator it = list.iterator();
		StringBuffer sb = new StringBuffer();
		int _status = 1;
		try {
			String sessionUser = UserSession.getLoginName();
			// One permission check covers all rows, since they all go to the same group.
			if (!PermUtil.hasPerm(sessionUser, name, "GroupL2", "AddCanAdmin")) {
				throw new Exception(new StringBuilder("当前用户[").append(sessionUser).append("]没有权限添加二级群组候选管理员").toString());
			}
			int count = 0;
			while (it.hasNext()) {
				Map p = (Map)it.next();
				String loginName = (String)p.get("loginName");
				// Users already in the candidate set are listed as existing; unknown users abort
				// the loop with an error, and users added before that stay added.
				if (usm.isMemberOfUserset((new StringBuilder(String.valueOf(name))).append("_canAdmin").toString(), loginName)) {
					sb.append(new StringBuilder("[").append(loginName).append("]").toString()).append(",");
				} else {
					if (!um.isUserExist(loginName)) {
						throw new Exception(new StringBuilder("管理员[").append(loginName).append("]不存在").toString());
					}
					usm.addMember((new StringBuilder(String.valueOf(name))).append("_canAdmin").toString(), loginName);
					count++;
					userRecordBiz.recordUserOp(" ", new StringBuilder("为二级群组[").append(name).append("]添加二级群组管理员[").append(name).append("/").append(loginName).append("]成功").toString());
				}
			}
			// Full success only when every selected row was added; otherwise the collected names
			// get " 已存在".
			if (count == list.size()) {
				sb = new StringBuffer("添加成功");
			} else {
				sb.delete(sb.length() - 1, sb.length()).append(" 已存在");
			}
		} catch (Exception e) {
			logger.debug("debug", e);
			_status = -1;
			sb.append(e.getMessage());
		}
		EiInfo outInfo = queryAdminGroup(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsg(sb.toString());
		return outInfo;
	}
	
	public EiInfo addPostBySelect(EiInfo inInfo) {
		String name = null == inInfo.getAttr().get(NAME) ? (String)inInfo.getBlock("adminGroup_inqu_status").getCell(0, NAME) : (String)inInfo.getAttr().get(NAME);
		// The block holding the selected posts is named by the "blockId" attribute, or else by the
		// blockId cell of inqu_status.
		String blockId = null == inInfo.getAttr().get("blockId") ? (String)inInfo.getBlock("inqu_status").getCell(0, "blockId") : (String)inInfo.getAttr().get("blockId");
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		UserRecordBiz userRecordBiz = (UserRecordBiz) SpringApplicationContext.getBean("userRecordBiz");
		EiBlock ei = inInfo.getBlock(blockId);
		List list = ei.getRows();
		Iterator it = list.iterator();
		StringBuffer sb = new StringBuffer();
		int _status = 1;
		try {
			String sessionUser = UserSession.getLoginName();
			if (!PermUtil.hasPerm(sessionUser, name, "GroupL2", "AddPost")) {
				throw new Exception(new StringBuilder("当前用户[").append(sessionUser).append("]没有权限给二级群组[").append(name).append("]添加岗位").toString());
			}
			int count = 0;
			while (it.hasNext()) {
				Map p = (Map)it.next();
				String addedName = (String)p.get("name");
				// Posts already nested are listed as existing; a post name with no userset aborts
				// the loop.
				if (usm.isNestedUserset(name, addedName)) {
					sb.append(new StringBuilder("[").append(p.get("name")).append("]").toString()).append(",");
				} else {
					if (!usm.isUsersetExist(addedName)) {
						throw new Exception(new StringBuilder("[").append(p.get("name")).append("]不存在").toString());
					}
					usm.addNestedUserset(name, (String)p.get("name"));
					count++;
					userRecordBiz.recordUserOp(" ", new StringBuilder("为二级群组[").append(name).append("]添加岗位[").append(addedName).append("/").append("]成功").toString());
				}
			}
			if (count == list.size()) {
				sb = new StringBuffer("添加成功");
			} else {
				sb.delete(sb.length() - 1, sb.length()).append(" 已存在");
			}
		} catch (Exception e) {
			logger.debug("debug", e);
			_status = -1;
			sb.append(e.getMessage());
		}
		// The post list is re-queried, so the page shows the new nesting.
		EiInfo outInfo = queryKeyPost(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsg(sb.toString());
		return outInfo;
	}
	
	/**
	 * 指定活动管理员
	 * @param inInfo
	 * @return
	 */
	public EiInfo actAdmin(EiInfo inInfo) {
		// Unlike the query handlers, the group name here is read only from the
		// adminGroup_inqu_status block.
		String setName = (String)inInfo.getBlock("adminGroup_inqu_status").getCell(0, NAME);
		SecurityFactory.getInstance().getUserManager();
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		UserRecordBiz userRecordBiz = (UserRecordBiz) SpringApplicationContext.getBean("userRecordBiz");
		EiBlock ei = inInfo.getBlock(ADMIN_BLOCK_ID);
		List list = ei.getRows();
		Iterator it = list.iterator();
		int _status = 1;
		String _msg = "";
		try {
			String sessionUser = UserSession.getLoginName();
			if (!PermUtil.hasPerm(sessionUser, setName, "GroupL2", "SetActAdmin")) {
				throw new Exception(new StringBuilder("当前用户[").append(sessionUser).append("]没有权限给二级群组[").append(setName).append("]设置活动管理员").toString());
			}
			while (it.hasNext()) {
				Map p = (Map)it.next();
				String name = (String)p.get("loginName");
				String actName = new StringBuilder(String.valueOf(setName)).append("_actAdmin").toString();
				// The current first active admin is removed before the new one is added, so each
				// pass leaves one active admin; with rows A then B selected, B ends up active.
				List<User> users = usm.getUsersOfUserset(actName, null, 0, 1, null);
				if (users.size() > 0) {
					usm.removeMember(actName, users.get(0).getName());
				}
				usm.addMember(new StringBuilder(String.valueOf(setName)).append("_actAdmin").toString(), name);
				userRecordBiz.recordUserOp(" ", new StringBuilder("激活二级群组[").append(setName).append("]管理员[").append(name).append("/").append("]成功").toString());
			}
		} catch (Exception e) {
			logger.debug("debug", e);
			_status = -1;
			_msg = e.getMessage();
		}
		EiInfo outInfo = queryAdminGroup(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsg(_msg);
		return outInfo;
	}
	
	/**
	 * 撤销活动管理员
	 * @param inInfo
	 * @return
	 */
	public EiInfo revokeActAdmin(EiInfo inInfo) {
		String setName = (String)inInfo.getBlock("adminGroup_inqu_status").getCell(0, NAME);
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		UserRecordBiz userRecordBiz = (UserRecordBiz) SpringApplicationContext.getBean("userRecordBiz");
		int _status = 1;
		String _msg = "";
		try {
			String sessionUser = UserSession.getLoginName();
			if (!PermUtil.hasPerm(sessionUser, setName, "GroupL2", "RevokeActAdmin")) {
				throw new Exception(new StringBuilder("当前用户[").append(sessionUser).append("]没有权限给收回二级群组[").append(setName).append("]的活动管理员").toString());
			}
			
			Userset us = usm.getUserset(setName);
			String owner = us.getProperty();
			// Revoking hands the active role back to the owner stored in the property, so a blank
			// or missing owner stops here.
			if (null == owner || "".equals(owner.trim())) {
				throw new Exception(new StringBuilder("二级群组[").append(setName).append("]的还没有拥有者，请系统管理员先给该群组设置拥有者，再收回活动管理员给拥有者").toString());
			}
			
			// 将群组活动管理员应该为群组拥有者
			String actName = new StringBuilder(String.valueOf(setName)).append("_actAdmin").toString();
			List<User> users = usm.getUsersOfUserset(actName, null, 0, 1, null);
			// An active admin who already is the owner is reported as an error; any other active
			// admin is removed and the removal is recorded.
			if (users.size() > 0) {
				String actUserName = users.get(0).getName();
				if (actUserName.equals(owner)) {
					throw new Exception(new StringBuilder("二级群组[").append(setName).append("]的活动管理员已经是拥有者[").append(owner).append("]，无需收回").toString());
				}
				usm.removeMember(actName, actUserName);
				userRecordBiz.recordUserOp(" ", new StringBuilder("将二级群组[").append(setName).append("]的活动管理员收回给该群组拥有者[").append(owner).append("]成功").toString());
			}
			
			// The owner is added even when the active set was empty, so revoking also fills an
			// empty active slot.
			usm.addMember(new StringBuilder(String.valueOf(setName)).append("_actAdmin").toString(), owner);
			_msg = new StringBuilder("成功将二级群组[").append(setName).append("]的活动管理员收回给该群组拥有者[").append(owner).append("]").toString();
		} catch (Exception e) {
			logger.debug("debug", e);
			_status = -1;
			_msg = e.getMessage();
		}
		EiInfo outInfo = queryAdminGroup(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsg(_msg);
		return outInfo;
	}
	
	public EiInfo deleteUserset(EiInfo inInfo) {
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		UserRecordBiz userRecordBiz = (UserRecordBiz) SpringApplicationContext.getBean("userRecordBiz");
		String setName = (String)inInfo.getBlock("adminGroup_inqu_status").getCell(0, NAME);
		// The "type" cell of inqu_status names the block holding the selected rows; "adminGroup"
		// means candidate removal, and any other value means post removal.
		String blockId = (String)inInfo.getBlock("inqu_status").getCell(0, "type");
		EiBlock ei = inInfo.getBlock(blockId);
		int _status = 1;
		String _msg = "";
		try {
			String sessionUser = UserSession.getLoginName();
			// Each kind of removal needs its own right, checked once for the whole group before
			// any row is touched.
			if (ADMIN_BLOCK_ID.equals(blockId)) {
				if (!PermUtil.hasPerm(sessionUser, setName, "GroupL2", "DeleteCanAdmin")) {
					throw new Exception(new StringBuilder("当前用户[").append(sessionUser).append("]没有权限给二级群组[").append(setName).append("]删除候选管理员").toString());
				}
			} else {
				if (!PermUtil.hasPerm(sessionUser, setName, "GroupL2", "DeletePost")) {
					throw new Exception(new StringBuilder("当前用户[").append(sessionUser).append("]没有权限给二级群组[").append(setName).append("]删除岗位").toString());
				}
			}
			List list = ei.getRows();
			Iterator it = list.iterator();
			while (it.hasNext()) {
				Map p = (Map)it.next();
				if (ADMIN_BLOCK_ID.equals(blockId)) {
					String name = (String)p.get("loginName");
					// A removed candidate is also taken out of the active set, so they cannot
					// remain the active admin.
					usm.removeMember((new StringBuilder(String.valueOf(setName))).append("_actAdmin").toString(), name);
					usm.removeMember((new StringBuilder(String.valueOf(setName))).append("_canAdmin").toString(), name);
				} else {
					String name = (String)p.get("name");
					// Removing a post only ends its nesting under the group; the post userset
					// itself is left in place.
					usm.removeNestedUserset(setName, name);
					if (ADMIN_BLOCK_ID.equals(blockId)) {
						userRecordBiz.recordUserOp(" ", new StringBuilder("将二级群组[").append(setName).append("]的候选管理员[").append(name).append("]删除成功").toString());
					} else {
						userRecordBiz.recordUserOp(" ", new StringBuilder("将二级群组[").append(setName).append("]的岗位[").append(name).append("]删除成功").toString());
					}
				}
			}
			if (ADMIN_BLOCK_ID.equals(blockId)) {
				_msg = new StringBuilder("删除二级群组[").append(setName).append("]的候选管理员成功").toString();
			} else {
				_msg = new StringBuilder("删除二级群组[").append(setName).append("]的岗位成功").toString();
			}
		} catch (Exception e) {
			logger.debug("debug", e);
			_status = -1;
			_msg = e.getMessage();
		}
		EiInfo outInfo = null;
		// Only the keyPost block re-queries posts; any other block id refreshes the admin list.
		if (POST_RESULT_BLOCK_ID.equals(blockId)) {
			outInfo = queryKeyPost(inInfo);
		} else {
			outInfo = queryAdminGroup(inInfo);
		}
		outInfo.setStatus(_status);
		outInfo.setMsg(_msg);
		return outInfo;
	}
	
}
