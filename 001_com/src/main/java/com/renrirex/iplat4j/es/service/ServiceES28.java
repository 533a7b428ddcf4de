/*
 * Manages role proxies. query lists the proxies of the role named by the "parent" query value
 * through the ES28.query statement. insert, update and delete turn the result-block rows into ES28
 * beans and run one security command per row through CommandInvoker. execute is the shared driver:
 * it applies a callback to every row, re-runs query so the reply carries the refreshed list, then
 * overwrites status and message with the operation's outcome. remove deletes proxies selected by
 * ES28.needToRemove for today's date.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.domain.ES28;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.AddRoleProxy;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteRoleProxy;
import com.renrirex.iplat4j.security.hierarchy.cmd.UpdateRoleProxy;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceES28 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo){
		ES28 bean = new ES28();
		return super.initLoad(inInfo,bean);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		String role = getRoleName(queryMap);

		ES28 bean = new ES28();
		
		// Copies the role into the inqu_status block so the generic super.query sees it as a
		// condition; a blank parent becomes null here.
		inInfo.set("inqu_status-0-roleName", role);
		// super.query takes the SQL id and the bean from these method parameters, and the bean
		// also supplies the result columns.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ES28.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		
		EiInfo outInfo = super.query(inInfo,true);
		
		return outInfo;
	}

	/**
	 * 添加角色代理。添加成功后，自动查询
	 */
	@Override
	public EiInfo insert(final EiInfo inInfo) {
		return execute(I18nMessages.getText("label.add", "添加"), inInfo,
				new ESCallback() {
					@Override
					public void execute(Object target, QueryMap qm)
							throws Exception {
						// The role comes from the query map, not from the row, so every inserted
						// row is attached to the role currently selected.
						String role = getRoleName(qm);

						ES28 bean = (ES28) target;

						String proxy = bean.getProxy();
						String remark = bean.getRemark();

						// Adding 7 to DAY_OF_WEEK moves the date a full week ahead, so a new
						// proxy's end time is seven days after the moment of insertion.
						Calendar currentDate = Calendar.getInstance();
						currentDate.add(Calendar.DAY_OF_WEEK, 7);
						Date effectEndDate = currentDate.getTime();				
						String effectEndTime = DateUtils.toDateStr8(effectEndDate);
						
						Command cmd = new AddRoleProxy(dao, role, proxy, effectEndTime, remark);
						
						CommandInvoker.invoke(cmd);
					}
				});
	}

	/**
	 * 修改角色代理。修改成功后，自动查询
	 */
	@Override
	public EiInfo update(final EiInfo inInfo) {
		return execute(I18nMessages.getText("label.update", "修改"), inInfo,
				new ESCallback() {
					@Override
					public void execute(Object target, QueryMap qm)
							throws Exception {
						ES28 bean = (ES28) target;
						
						Command cmd = new UpdateRoleProxy(dao, bean);
						
						CommandInvoker.invoke(cmd);
					}
				});
	}

	/**
	 * 删除角色代理。删除成功后，自动查询
	 */
	@Override
	public EiInfo delete(final EiInfo inInfo) {
		return execute(I18nMessages.getText("label.delete", "删除"), inInfo,
				new ESCallback() {
					@Override
					public void execute(Object target, QueryMap qm)
							throws Exception {
						ES28 bean = (ES28) target;

						// 删除角色代理
						Command cmd = new DeleteRoleProxy(dao, bean);
						
						CommandInvoker.invoke(cmd);
					}
				});
	}

	protected EiInfo execute(String opt, final EiInfo inInfo,
			final ESCallback callback) {
		int _status = 1;
		String _msgKey = null;
		String[] _msgParam = null;
		try {
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			List targets = getTargets(inInfo);
			// The loop stops at the first exception, so rows after a failing one are skipped while
			// earlier rows have already gone through CommandInvoker.
			for (int i = 0; i < targets.size(); i++) {
				Object t = targets.get(i);
				callback.execute(t, queryMap);
			}
			_msgKey = "es.1000";
			_msgParam = new String[] { targets.size() + "", opt
					};
		} catch (Exception e) {
			_status = -1;
			_msgKey = "es.0003";
			_msgParam = new String[] {
					opt + I18nMessages.getText("label.record", "记录"),
					e.getClass().getName() + " - " + e.getMessage() };
		}
		// query runs on both paths; status and message are set after it so they replace the
		// message query set itself.
		EiInfo out = query(inInfo);
		out.setStatus(_status);
		out.setMsgByKey(_msgKey, _msgParam);
		return out;
	}

	protected List getTargets(EiInfo inInfo) {
		List ret = new ArrayList();
		// Only rows of the result block become targets, each a new ES28 filled by fromMap.
		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		int newRowCount = rBlock.getRowCount();
		for (int i = 0; i < newRowCount; i++) {
			Map row = rBlock.getRow(i);
			Object tg = map2target(row);
			ret.add(tg);
		}
		return ret;
	}

	private DaoEPBase map2target(Map map) {
		ES28 bean = new ES28();
		bean.fromMap(map);
		return bean;
	}
	
	/**
	 * 获取待查询代理的角色ID
	 * @param queryMap
	 * @return
	 */
	private String getRoleName(QueryMap queryMap) {
		String roleId = (String) queryMap.get("parent");
		if (!StringUtils.hasContent(roleId)) {
			return null;
		}
		return roleId;
	}
	
	public EiInfo remove (EiInfo inInfo){
		// Today's date string is passed to ES28.needToRemove as effectEndTime, and the rows that
		// statement returns are the proxies deleted below.
		String now = DateUtils.curDateStr8();
		SecurityBridgeFactory.getBridge();
		
		int _status = 1;
		String name="";
		int newRowCount = 0;
		try{	
			Map map = new HashMap();
			map.put("effectEndTime", now);
			List list = dao.query("ES28.needToRemove", map);
			
			for(int i = 0; i<list.size();i++){
				ES28 bean = (ES28)list.get(i);
				Command cmd = new DeleteRoleProxy(dao, bean);
				
				CommandInvoker.invoke(cmd);
				// Counts deletions for the es.1000 message; if any deletion throws, the es.0320
				// message and status -1 are set instead.
				newRowCount++;
			}
			inInfo.setMsgByKey("es.1000",
					new String[] {String.valueOf(newRowCount), I18nMessages.getText("label.delete", "删除") });
		}catch(Exception e){
			_status = -1;
			inInfo.setMsgByKey("es.0320", new String[] {
					name});
		}
		inInfo.setStatus(_status);
		// The reply is the result of query on the same inInfo, so it lists the proxies left after
		// removal.
		return query(inInfo);
	}
}
