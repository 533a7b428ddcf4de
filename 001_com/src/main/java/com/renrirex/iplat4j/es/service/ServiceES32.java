/*
 * Manages which users belong to a role. query lists the members of the role given by the "parent"
 * query value, one page at a time. insert and delete read users from the posted result block and
 * add or remove them through security commands. Each then sets a status and a message and re-runs
 * query, so the reply carries the updated member list.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.AddRoleMember;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteRoleMember;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 用户的角色权限信息<br>
 * 由用户来管理他拥有的角色权限信息
 * 
 * @see ServiceEPBase
 * 
 */
public class ServiceES32 extends ServiceEPBase {
	private final static Logger logger = Logger.getLogger(ServiceES32.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// The result block gets ESUser metadata, so the page has its column definitions before any
		// query runs.
		ESUser user = new ESUser();
		EiInfo info = super.initLoad(inInfo);
		info.getBlock("result").addBlockMeta(user.eiMetadata);
		return info;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		// 传出参数对象
		EiInfo outInfo = new EiInfo();
		// The query block and the attributes are copied into the new reply, so the filter and
		// paging values come back to the page.
		outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
		//attribute信息的设置
		outInfo.setAttr(inInfo.getAttr());
		// 新增一个Block
		EiBlock resultBlock = outInfo.addBlock(EiConstant.resultBlock);
		resultBlock.setBlockMeta(new ESUser().eiMetadata);
		// getRoleName returns null when "parent" has no content; the method then returns only a
		// message and the empty result block, and the security bridge is never called.
		String businessUnitPost = this.getRoleName(queryMap);
		/** 设置と画面连接 **/
		// 获得前端传入的参数
		if (businessUnitPost == null) {
			outInfo.setMsg(I18nMessages.getText("label.ESRoleInfoNotPassedIn", "角色信息未传入"));
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			return outInfo;
		}

		String userId = inInfo.getBlock(EiConstant.queryBlock).getCellStr(0, "userId");
		String userCname = inInfo.getBlock(EiConstant.queryBlock).getCellStr(0, "userCname");

		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// The total count and the page use the same filters. totalnum feeds the pager through
		// setCount, while num counts only this page; for example, 45 members with offset 40 and
		// limit 20 give totalnum 45 and num 5.
		int totalnum = b.getRoleMemberCount(businessUnitPost, userId, userCname);
		List members = b.getRoleMembers(businessUnitPost, userId, userCname, queryMap.getOffset(), queryMap.getLimit());
		int num = members.size();

		if (num == 0) {
			// ep.1001 is used for an empty page; otherwise ep.2000 is filled with the number of
			// rows on this page.
			outInfo.setMsgByKey("ep.1001", null);
		}
		else {
			// 界面提示的文言设置
			outInfo.setMsgByKey("ep.2000", new String[] { String.valueOf(num) });
		}
		// 将queryMap设置到EiInfo中
		queryMap.setCount(totalnum);
		queryMap.setEiInfo(outInfo, EiConstant.resultBlock);

		resultBlock.setRows(members);
		return outInfo;
	}

	// 获取角色名
	private String getRoleName(QueryMap queryMap) {
		// The raw "parent" value is used as the role id itself.
		String roleId = (String)queryMap.get("parent");
		if (!StringUtils.hasContent(roleId)) {
			return null;
		}

		return roleId;
	}

	// 多角色用户查询判别
	private List getMultiRole(QueryMap queryMap) {
		List BussibessList = new ArrayList();
		String BussString;
		BussString = (String)queryMap.get("bussiness");

		// A null or blank value gives an empty list, so insert adds users only to the main role.
		if (BussString == null || BussString.trim().length() == 0)
			return BussibessList;

		// Parts are not trimmed, so "A, B" gives the roles "A" and " B".
		String[] strings = BussString.split(",");
		for (int i = 0; i < strings.length; i++) {
			BussibessList.add(strings[i]);
		}
		return BussibessList;
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		String role = this.getRoleName(queryMap);
		List multiBussiness = this.getMultiRole(queryMap);
		// 1 marks success and -1 marks a caught exception.
		int status = 1;
		// Holds the login name of the last row tried, so the error message names the user whose
		// command threw; commands already run are not reversed in this method.
		String name = "";
		try {
			EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
			int newRowCount = rBlock.getRowCount();
			int realCount = newRowCount;
			for (int i = 0; i < newRowCount; i++) {
				Map row = rBlock.getRow(i);
				ESUser eUser = new ESUser();
				eUser.fromMap(row);
				name = eUser.getLoginName();
				AddRoleMember cmd = new AddRoleMember(role, name);
				CommandInvoker.invoke(cmd);
				// Each user is also added to every extra role from getMultiRole.
				for (Iterator iter = multiBussiness.iterator(); iter.hasNext();) {
					String post = (String)iter.next();
					cmd = new AddRoleMember(post, name);
					CommandInvoker.invoke(cmd);
				}
			}
			inInfo.setMsgByKey("es.1000", new String[] { String.valueOf(realCount), I18nMessages.getText("label.add", "添加") });
		}
		catch (Exception e) {
			logger.error(e);
			status = -1;
			inInfo.setMsgByKey("es.0320", new String[] { name });
		}
		inInfo.setStatus(status);
		// The list is re-queried so the reply shows membership after the changes.
		return query(inInfo);
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		String role = this.getRoleName(queryMap);
		int status = 1;
		String name = "";
		try {
			EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
			int newRowCount = rBlock.getRowCount();
			for (int i = 0; i < newRowCount; i++) {
				Map row = rBlock.getRow(i);
				ESUser eUser = new ESUser();
				eUser.fromMap(row);
				name = eUser.getLoginName();
				// Users are removed only from the main role, never from the "bussiness" roles that
				// insert also adds them to.
				DeleteRoleMember cmd = new DeleteRoleMember(role, name);
				CommandInvoker.invoke(cmd);
			}
			inInfo.setMsgByKey("es.1000", new String[] { String.valueOf(newRowCount), I18nMessages.getText("label.delete", "删除") });
		}
		catch (Exception e) {
			logger.error(e);
			status = -1;
			inInfo.setMsgByKey("es.0320", new String[] { name });
		}
		inInfo.setStatus(status);
		return query(inInfo);
	}
}
