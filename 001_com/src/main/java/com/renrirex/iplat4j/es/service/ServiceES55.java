/*
 * Lists the pages and buttons granted to a role and revokes selected grants. query reads the role
 * from "parent" and reads a type filter, a source code and a label from the query block. It
 * collects matching grants from the SecurityBridge as ESPostAuth rows, and pageList cuts them to
 * the current page and fills in display names from the database. An optional "pipeline" value lets
 * the caller send and receive the result block under another block id. delete revokes each
 * selected row according to its source and type, then calls query so that the listing and the
 * message come back together.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESPermissionManager;
import com.renrirex.iplat4j.es.domain.ESPostAuth;
import com.renrirex.iplat4j.security.SecurityEntryPoint;
import com.renrirex.iplat4j.security.SecurityEntryPointImpl;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceES55 extends ServiceEPBase {

	/**
	 * Column names shared by the query block and the result rows.
	 */
	private final static String AUTH_TYPE = "type";
	private final static String AUTH_SOURCE = "source";
	private final static String AUTH_LABEL = "label";

	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = super.initLoad(inInfo);

		EiBlock block = outInfo.getBlock(EiConstant.resultBlock);
		// ESPostAuth metadata is added so that the first load has the same result columns as later
		// queries.
		block.addBlockMeta((new ESPostAuth()).initMetaData());

		return outInfo;
	}

	public EiInfo query(EiInfo inInfo) {

		EiInfo outInfo = new EiInfo();

		List rows = new ArrayList();
		List allContent = new ArrayList();

		// 查询条件，存在pipeline时取对应的数据块
		String tempLabel = inInfo.getCellStr("inqu_status", 0, AUTH_LABEL);
		// When a pipeline names another block, that block is used as the result block and its
		// label filter is read from "<pipeline>_label".
		String pipeline = inInfo.getCellStr("inqu_status", 0, "pipeline");

		if (pipeline != null) {

			EiBlock authBlock = inInfo.getBlock(pipeline);
			if (authBlock != null) {
				// The pipeline block is renamed to the result block id so that the rest of the
				// code reads it as the standard result.
				authBlock.getBlockMeta().setBlockId(EiConstant.resultBlock);

				inInfo.addBlock(authBlock);
			}

			tempLabel = inInfo.getCellStr("inqu_status", 0, new StringBuilder().append(pipeline).append("_label").toString());
			inInfo.setCell("inqu_status", 0, AUTH_LABEL, tempLabel);
		}

		if (tempLabel != null) {
			// The label filter is upper-cased before QueryMap reads it, so a filter of "es50" is
			// matched as "ES50".
			inInfo.setCell("inqu_status", 0, AUTH_LABEL, tempLabel.toUpperCase());
		}

		QueryMap queryMap = QueryMap.getQueryMap(inInfo);

		// These parses run outside the try, so a missing or non-numeric type or source is thrown
		// to the caller instead of being turned into an error message.
		int queryType = Integer.parseInt((String) queryMap.get(AUTH_TYPE));

		int source = Integer.parseInt((String) queryMap.get(AUTH_SOURCE));

		String label = (String) queryMap.get(AUTH_LABEL);

		try {

			SecurityBridge b = SecurityBridgeFactory.getBridge();

			// 角色标识
			String role = getRoleName(queryMap);

			// 角色类型标识
			String roleType = null;

			List instances = null;

			// Source 0 combines the role's direct grants with its role type's grants, 1 is direct
			// only, 2 is role type only, and 3 treats the "parent" value itself as a role type.
			switch (source) {

			case 0: {

				// 直接
				instances = b.getRoleAuthorizedAOInstances(role, label, 0, -1);

				// 继承角色类型权限

				roleType = b.getRoleTypeOfRole(role);

				instances.addAll(b.getRoleTypeAuthorizedAOInstances(roleType, label, 0, -1));

			}
				break;
			case 1: {
				// 直接
				instances = b.getRoleAuthorizedAOInstances(role, label, 0, -1);
			}
				break;
			case 2: {
				// 继承

				roleType = b.getRoleTypeOfRole(role);

				instances = b.getRoleTypeAuthorizedAOInstances(roleType, label, 0, -1);
			}
				break;
			case 3: {
				// 角色授权

				roleType = role;

				instances = b.getRoleTypeAuthorizedAOInstances(roleType, label, 0, -1);
			}
				break;
			}

			Iterator it = instances.iterator();
			while (it.hasNext()) {

				ESPermissionManager instance = (ESPermissionManager) it.next();

				// Type 0 keeps pages and buttons, 1 keeps pages only, and 2 keeps buttons only;
				// pages are stored as type 1 and buttons as type 2.
				if ((queryType == 0 || queryType == 1) && instance.getType().equals("TYP_PAGE")) {
					ESPostAuth auth = new ESPostAuth();
					auth.setLabel(instance.getName());
					auth.setName(instance.getDisplayName());

					// Page
					auth.setType(1);

					// A grant that comes from POST is marked source "1"; every other source is
					// marked "2", which matches the codes delete expects.
					auth.setSource(instance.getSource().equals("POST") ? "1" : "2");

					allContent.add(auth);
				}

				if ((queryType == 0 || queryType == 2) && instance.getType().equals("TYP_ELEM")) {
					ESPostAuth auth = new ESPostAuth();
					auth.setLabel(instance.getName());

					// Button
					auth.setName(instance.getDisplayName());
					auth.setType(2);
					auth.setSource(instance.getSource().equals("POST") ? "1" : "2");

					allContent.add(auth);
				}
			}

			// Only the current page of allContent is copied into rows, with display names looked
			// up.
			pageList(queryMap, allContent, rows);

		} catch (Exception e) {
			e.printStackTrace();

			// 设置异常状态
			inInfo.setStatus(-1);
			inInfo.setMsgByKey("es.0003", new String[] { "查询", new StringBuilder().append("资源不存在").append(e.getMessage()).toString() });

		}

		// 设置返回结果
		int status = inInfo.getStatus();

		// Status 0 is treated as a plain query. When delete has set status 1 or -1, its message
		// and status are copied onto the output instead of the row count.
		if (status == 0) {
			int num = 0;
			if (rows != null) {
				num = rows.size();
			}
			if (num == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", new String[] { String.valueOf(num) });
			}
		} else {
			outInfo.setMsg(inInfo.getMsg());
			outInfo.setMsgKey(inInfo.getMsgKey());
			outInfo.setDetailMsg(inInfo.getDetailMsg());
			outInfo.setStatus(inInfo.getStatus());
		}

		// 设置查询块信息
		outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
		outInfo.setAttr(inInfo.getAttr());

		// 设置分页数据
		queryMap.setEiInfo(outInfo, EiConstant.resultBlock);

		outInfo.getBlock(EiConstant.resultBlock).setRows(rows);
		outInfo.getBlock(EiConstant.resultBlock).setBlockMeta((new ESPostAuth()).initMetaData());

		// The result block is handed back under the pipeline id so that the caller finds it where
		// it sent it.
		if (pipeline != null) {
			EiBlock retBlock = outInfo.getBlock(EiConstant.resultBlock);

			if (retBlock != null) {
				retBlock.getBlockMeta().setBlockId(pipeline);

				outInfo.addBlock(retBlock);
			}
		}

		return outInfo;
	}

	public EiInfo delete(EiInfo inInfo) {

		// Each selected row is revoked according to its source code (1 role, 2 the role's role
		// type, 3 the role itself as a role type) and its type (1 page, 2 button).
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);

		// 角色名称
		String role = getRoleName(queryMap);

		int status = 1;
		try {

			// 取实体块
			EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);

			int newRowCount = rBlock.getRowCount();
			for (int i = 0; i < newRowCount; i++) {
				Map row = rBlock.getRow(i);

				int source = Integer.parseInt((String) row.get(AUTH_SOURCE));

				int queryType = Integer.parseInt((String) row.get(AUTH_TYPE));

				String label = (String) row.get(AUTH_LABEL);

				SecurityEntryPoint sep = SecurityEntryPointImpl.getInstance();

				if (source == 1) {
					if (queryType == 1) {
						sep.deleteRolePageAccess(role, label);
					}
					if (queryType == 2) {
						sep.deleteRoleElemAccess(role, label);
					}
				} else if (source == 2) {

					String roleType = sep.getRoleTypeOfRole(role);

					if (queryType == 1) {
						sep.deleteRoleTypePageAccess(roleType, label);
					}
					if (queryType == 2) {
						sep.deleteRoleTypeElemAccess(roleType, label);
					}
				} else if (3 == source) {

					String roleType = role;

					if (queryType == 1) {
						sep.deleteRoleTypePageAccess(roleType, label);
					}
					if (queryType == 2) {
						sep.deleteRoleTypeElemAccess(roleType, label);
					}
				}
			}

			// 设置成功信息
			inInfo.setMsgByKey("es.1000", new String[] { String.valueOf(newRowCount), I18nMessages.getText("label.delete", "删除") });

		} catch (Exception e) {
			e.printStackTrace();

			status = -1;
			inInfo.setMsgByKey("es.0320", new String[] { e.getMessage() });

		}

		// The status is set before re-querying so that query copies this message instead of its
		// own row count.
		inInfo.setStatus(status);

		// 调用查询方法
		return this.query(inInfo);
	}

	private String getRoleName(QueryMap queryMap) {
		// The role always comes from the "parent" query value, both when listing and when
		// revoking.
		return (String) queryMap.get("parent");
	}

	/**
	 * Sets the total count for paging and copies the window that starts at offset, with at most
	 * limit entries, into rows.
	 */
	public static void pageList(QueryMap queryMap, List sourceList, List rows) {

		int totalNum = sourceList.size();
		queryMap.setCount(totalNum);
		int limit = queryMap.getLimit();
		int offset = queryMap.getOffset();

		Dao dao = (Dao) SpringApplicationContext.getBean("dao");

		// With offset 20, limit 10 and 25 entries, entries 20 to 24 are copied.
		for (int i = offset; i < offset + limit && i < totalNum; i++) {

			// 设置控件与菜单的名称
			ESPostAuth auth = (ESPostAuth) sourceList.get(i);
			Map param = new HashMap();
			List l = null;

			// page
			if (1 == auth.getType()) {

				param.put("form_ename_e", auth.getLabel());

				// Page display names come from the form name column; if nothing matches, the
				// bridge's display name is kept.
				l = dao.query("Security.queryPage", param, 0, 1);
				if (l.size() != 0) {
					Map ret = (Map) l.get(0);
					auth.setName((String) ret.get("form_cname"));
				}

			} else {

				// button.
				if (2 == auth.getType()) {
					// Button labels are expected in the form "FORM.BUTTON"; any other number of
					// dot-separated parts skips the lookup.
					String[] token = auth.getLabel().split("\\.");

					if (token.length == 2) {
						param.put("form_ename", token[0]);
						param.put("button_ename_e", token[1]);
						l = dao.query("Security.queryButton", param, 0, 1);
						if (l.size() != 0) {
							Map ret = (Map) l.get(0);
							auth.setName((String) ret.get("button_cname"));
						}
					}
				}
			}
			// The entry is added whether or not a name was found.
			rows.add(sourceList.get(i));
		}
	}
}
