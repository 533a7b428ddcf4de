/*
 * Lists, grants and revokes the page and button permissions of the role named by the "parent"
 * query parameter. queryTarget asks the security bridge for the instances granted to the role and
 * to its role type, and keeps the page and element types as ESObject rows. pageList then cuts the
 * requested page out of that list in memory and fills in display names from the Security page and
 * button queries. insert and delete turn each result-block row into an ESObject and grant or
 * revoke page or element access according to attr1. execute then reruns query so the reply shows
 * the refreshed list with a status and message.
 */
package com.renrirex.iplat4j.es.lv.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESObject;
import com.renrirex.iplat4j.es.domain.ESPermissionManager;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.GrantRoleElemAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.GrantRolePageAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRoleElemAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRolePageAccess;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceESLV16 extends ServiceEPBase {
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		try {
			// An empty ESObject is built only so its metadata can be set on the result block.
			DaoEPBase bean = this.map2target(new HashMap());

			List rows = new ArrayList();
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			List targets = this.queryTarget(queryMap);
			pageList(queryMap, targets, rows);
			EiInfo outInfo = new EiInfo();
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			// The getBlock calls that follow expect this call to have left a result block in
			// outInfo.
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			outInfo.getBlock(EiConstant.resultBlock).setRows(rows);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			// count is the size of the current page, not the total: with offset 20 and limit 10
			// over 25 instances, pageList copies 5 rows.
			int count = rows.size();
			if (count == 0)
				outInfo.setMsgByKey("ep.1001", null);
			else {
				outInfo.setMsgByKey("ep.2000", new String[] { new StringBuilder(String.valueOf(count)).toString() });
			}
			return outInfo;
		} catch (Exception e) {
			// On failure the input is returned unchanged except for an es.0003 message that names
			// the query label and the exception.
			String msg = new StringBuilder(String.valueOf(e.getClass().getName())).append(" - ").append(e.getMessage())
					.toString();
			inInfo.setMsgByKey("es.0003", new String[] { I18nMessages.getText("label.query", "查询"), msg });
		}
		return inInfo;
	}
	
	@Override
	public EiInfo insert(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.insert", "添加"), inInfo, new ESCallback() {
			@Override
			public void execute(Object target, QueryMap queryMap) throws Exception {
				ESObject eObj = (ESObject) target;
				String role = getRoleName(queryMap);
				
				// attr1 holds the kind set by queryTarget and attr4 the instance name. Rows of any
				// other kind are skipped without error.
				if ("PAGE".equals(eObj.getAttr1())) {
					GrantRolePageAccess cmd = new GrantRolePageAccess(role, eObj.getAttr4());
					CommandInvoker.invoke(cmd);
				} else if ("ELEM".equals(eObj.getAttr1())) {
					GrantRoleElemAccess cmd = new GrantRoleElemAccess(role, eObj.getAttr4());
					CommandInvoker.invoke(cmd);
				}
			}
		});
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.delete", "删除"), inInfo, new ESCallback() {
			@Override
			public void execute(Object target, QueryMap queryMap) throws Exception {
				ESObject eObj = (ESObject) target;
				String role = getRoleName(queryMap);
				if ("PAGE".equals(eObj.getAttr1())) {
					RevokeRolePageAccess cmd = new RevokeRolePageAccess(role, eObj.getAttr4());
					CommandInvoker.invoke(cmd);
				} else if ("ELEM".equals(eObj.getAttr1())) {
					RevokeRoleElemAccess cmd = new RevokeRoleElemAccess(role, eObj.getAttr4());
					CommandInvoker.invoke(cmd);
				}
			}
		});
	}
	
	/**
	 * Applies the callback to each ESObject target. The first exception stops the loop and yields
	 * status -1 with es.0003. Otherwise es.1000 reports the target count and the operation name.
	 * The exception is not printed here.
	 */
	protected EiInfo execute(String opt, EiInfo inInfo, ESCallback callback) {
		int _status = 1;
		String _msgKey = null;
		String[] _msgParam = null;
		try {
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			List targets = this.getTargets(inInfo);
			for (int i = 0; i < targets.size(); i++) {
				Object t = targets.get(i);
				callback.execute(t, queryMap);
			}
			_msgKey = "es.1000";
			_msgParam = new String[] { new StringBuilder(String.valueOf(targets.size())).toString(), opt };
		} catch (Exception e) {
			_status = -1;
			_msgKey = "es.0003";
			_msgParam = new String[] {
					new StringBuilder(String.valueOf(opt)).append(I18nMessages.getText("label.record", "记录")).toString(),
					new StringBuilder(String.valueOf(e.getClass().getName())).append(" - ").append(e.getMessage())
							.toString() };
		}
		// query rebuilds the list for the same parent role, so the reply shows the grants as they
		// stand after the changes.
		EiInfo out = query(inInfo);
		out.setStatus(_status);
		out.setMsgByKey(_msgKey, _msgParam);
		return out;
	}
	
	/**
	 * 将用户传入的map转换为目标对象
	 */
	public DaoEPBase map2target(Map map) {
		ESObject obj = new ESObject();
		obj.fromMap(map);

		return obj;
	}
	
	/**
	 * Treats a parent value without content as null, so callers test only for null.
	 */
	private String getRoleName(QueryMap queryMap) {
		String roleId = (String) queryMap.get("parent");
		if (!StringUtils.hasContent(roleId))
			return null;
		return roleId;
	}
	
	/**
	 * 获取承载页面目标对象的集合
	 * @throws Exception 
	 */
	public List queryTarget(QueryMap queryMap) throws Exception {
		List ret = new ArrayList();
		List list = null;
		String role = null;

		role = getRoleName(queryMap);

		// Without a role the list is empty, which query reports as ep.1001.
		if (role == null) {
			return ret;
		}

		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		int count = bridge.getRoleAuthorizedAOInstanceCount(role);
		// This count covers only the role's own instances. pageList later overwrites it with the
		// size of the filtered list, which also includes role-type grants.
		queryMap.setCount(count);

		// Offset 0 and limit -1 are passed to both lookups; paging is applied afterwards by
		// pageList.
		list = bridge.getRoleAuthorizedAOInstances(role, null, 0, -1);
		String roleType = bridge.getRoleTypeOfRole(role);
		// Role-type grants are appended after the role's own, so an instance granted both ways
		// appears twice.
		list.addAll(bridge.getRoleTypeAuthorizedAOInstances(roleType, null, 0, -1));

		// Only TYP_PAGE and TYP_ELEM instances become rows. attr3 and attr4 both take the instance
		// name, attr5 the display name, and attr6 is "1" when the source is POST and "2"
		// otherwise.
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			ESPermissionManager instance = (ESPermissionManager) iterator.next();
			if (instance.getType().equals("TYP_PAGE")) {
				ESObject esRes = new ESObject();
				esRes.setAttr1("PAGE");
				esRes.setAttr2(I18nMessages.getText("label.ESPage", "页面"));
				esRes.setAttr3(instance.getName());
				esRes.setAttr4(instance.getName());
				esRes.setAttr5(instance.getDisplayName());
				esRes.setAttr6(instance.getSource().equals("POST") ? "1" : "2");
				ret.add(esRes);
			} else if(instance.getType().equals("TYP_ELEM")) {
				ESObject esRes = new ESObject();
				esRes.setAttr1("ELEM");
				esRes.setAttr2(I18nMessages.getText("label.ESButton", "按钮"));
				esRes.setAttr3(instance.getName());
				esRes.setAttr4(instance.getName());
				esRes.setAttr5(instance.getDisplayName());
				esRes.setAttr6(instance.getSource().equals("POST") ? "1" : "2");
				ret.add(esRes);
			}
		}
		return ret;
	}
	
	/**
	 * 获取目标对象集合
	 */
	protected List getTargets(EiInfo inInfo) {
		List ret = new ArrayList();

		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		int newRowCount = rBlock.getRowCount();
		for (int i = 0; i < newRowCount; i++) {
			Map row = rBlock.getRow(i);
			// These rows come from the client's result block and are rebuilt into ESObject through
			// map2target, so the callbacks can cast them.
			Object tg = this.map2target(row);
			ret.add(tg);
		}
		return ret;
	}

	/**
	 * Copies the slice from offset up to offset+limit, bounded by the list size, into rows and
	 * records the full size as the count. For example, offset 10 and limit 10 over 15 items copy
	 * items 10 to 14. Each copied item has attr5 refreshed from the Security page or button query
	 * and keeps the bridge's display name when no record comes back.
	 */
	public static void pageList(QueryMap queryMap, List sourceList, List rows) {
		int totalNum = sourceList.size();
		queryMap.setCount(totalNum);
		int limit = queryMap.getLimit();
		int offset = queryMap.getOffset();

		// Being static, the method fetches the dao bean from the Spring context instead of using
		// an instance field.
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		for (int i = offset; i < offset + limit && i < totalNum; ++i) {
			ESObject auth = (ESObject) sourceList.get(i);
			Map param = new HashMap<String, String>();
			List result = null;
			
			if ("PAGE".equals(auth.getAttr1())) {
				param.put("form_ename_e", auth.getAttr4());
				result = dao.query("Security.queryPage", param, 0, 1);
				if (result.size() != 0) {
					Map ret = (Map) result.get(0);
					auth.setAttr5((String) ret.get("form_cname"));
				}
			} else if ("ELEM".equals(auth.getAttr1())) {
				// Element names are split on the dot into form and button, so "a.b" queries form a
				// and button b. Names that split into any other number of parts keep their display
				// name.
				String[] token = auth.getAttr4().split("\\.");
				if (token.length == 2) {
					param.put("form_ename", token[0]);
					param.put("button_ename_e", token[1]);
					result = dao.query("Security.queryButton", param, 0, 1);
					if (result.size() != 0) {
						Map ret = (Map) result.get(0);
						auth.setAttr5((String) ret.get("button_cname"));
					}
				}
			}
			
			// The same ESObject whose attr5 was just updated is added, so the change is also
			// visible through sourceList.
			rows.add(sourceList.get(i));
		}
	}
	
}
