/*
 * Manages the project administrator list. query asks the security bridge for the admin count and
 * one page of admins and returns them with ESUser column metadata. insert and delete both go
 * through execute, which turns each result-block row into an ESUser and passes it to a callback
 * that runs an add or delete administrator command for its login name. execute then reruns query
 * and replaces its status and message with the outcome.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.AddSystemAdministrator;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteSystemAdministrator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceES25 extends ServiceEPBase {

	/**
	 * Success leaves status 1. Targets run in order; an exception stops the rest, while earlier
	 * commands stay done. On success the message gets the target count and opt, e.g. three rows in
	 * insert give "3" and its label.
	 */
	public EiInfo execute(String opt, EiInfo inInfo, ESCallback callback) {
		// return info
		int _status = 1;
		String _msgKey = null;
		String[] _msgParam = null;
		
		try {
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			
			List targets = getTargets(inInfo);
			for (int i = 0; i < targets.size(); i++) {
				Object t = targets.get(i);
				callback.execute(t, queryMap);
			}
			_msgKey = "es.1000";
			_msgParam = new String[] { String.valueOf(targets.size()), opt };
			
		} catch (Exception e) {
			_status = -1;			
			_msgKey = "es.0003";
			// The error text joins the exception class and message, e.g. a NullPointerException
			// with no message gives "java.lang.NullPointerException - null".
			String msg = e.getClass().getName() + " - " + e.getMessage();
			_msgParam = new String[] { opt + "记录", msg };
		}
		
		// query result block
		EiInfo out = query(inInfo);
		// The result block always comes from a fresh query, whatever happened above.
		out.setStatus(_status);
		out.setMsgByKey(_msgKey, _msgParam);
		return out;
	}
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		try {
			// bean for metadata
			Map map = new HashMap();
			// A blank ESUser is made only to read its eiMetadata.
			DaoEPBase bean = this.map2target(map);
			
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			List targets = queryTarget(queryMap);			
			
			EiInfo outInfo = new EiInfo();
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
				
			int count = targets.size();
			// count is the size of this page, so an empty page gives ep.1001 and otherwise ep.2000
			// with that size.
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);				
			} else {
				outInfo.setMsgByKey("ep.2000", new String[] { String.valueOf(count) });							
			}
			return outInfo;
		
		} catch (Exception e) {
			// On failure the input returns with only a message; no status is set here.
			String msg = e.getClass().getName() + " - " + e.getMessage();
			inInfo.setMsgByKey("es.0003", new String[] { "查询", msg });
			return inInfo;
		}
	}
	
	@Override
	public EiInfo insert(EiInfo inInfo) {
		return execute("添加", inInfo, new ESCallback() {
			@Override
			public void execute(Object target, QueryMap qm) throws Exception {
				ESUser eUser = (ESUser)target;
				String user = eUser.getLoginName();
				// Rows without a login name are skipped but still counted in execute's total.
				if (user != null) {			
					AddSystemAdministrator cmd = new AddSystemAdministrator(user);
					CommandInvoker.invoke(cmd);
				}
			}
		});
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) {		
		return execute("删除", inInfo, new ESCallback() {
			@Override
			public void execute(Object target, QueryMap qm) throws Exception {
				ESUser eUser = (ESUser)target;
				String user = eUser.getLoginName();
				if (user != null) {			
					DeleteSystemAdministrator cmd = new DeleteSystemAdministrator(user);
					CommandInvoker.invoke(cmd);
				}
			}
		});
	}
	
	protected List getTargets(EiInfo inInfo) {
		List ret = new ArrayList();
		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		// Every row is converted in order; none is filtered.
		int newRowCount = rBlock.getRowCount();
		for (int i = 0; i < newRowCount; i++) {
			Map row = rBlock.getRow(i);
			Object tg = map2target(row);
			ret.add(tg);
		}
		return ret;
	}
	
	public DaoEPBase map2target(Map map) {
		ESUser eUser = new ESUser();
		eUser.fromMap(map);
		return eUser;
	}

	/**
	 * query target objects
	 * @param queryMap
	 * @return
	 * @throws Exception
	 */
	public List queryTarget(QueryMap queryMap) throws Exception {
		// 通过安全桥接查询工程管理员
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		// The total is stored on the query map before the page is fetched by offset and limit.
		int count = bridge.getProjectAdminCount();
		queryMap.setCount(count);
		return bridge.getProjectAdmins(queryMap.getOffset(), queryMap.getLimit());		
	}	
}
