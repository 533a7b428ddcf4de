/*
 * Manages the administrators of the organization given by the "org" query parameter, with SQL from
 * the ES13 sqlMap category. query refuses to run without that parameter and otherwise defers to
 * the inherited query. insert and delete issue add or delete administrator commands for each row's
 * orgAdm, and update writes each row through the update statement after stamping it with org. All
 * three writes convert result-block rows to ES13 through getTargets and map2target and run inside
 * execute. execute ends by rerunning query to return the refreshed list with a status and message.
 */
package com.renrirex.iplat4j.es.lv.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.IbatisCrudService;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.es.domain.ES13;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.AddOrganizationAdministrator;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteOrganizationAdministrator;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceESLV71 extends IbatisCrudService {
	private  static final String ORG = "org";
	
	@Override
	public String getSqlMapCategory() {
		return "ES13";
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		//校验查询参数是否传参
		String org = (String) queryMap.get(ORG);
		// Without org the input comes back with a result block added and a message set, before any
		// SQL runs.
		if (!StringUtils.hasContent(org)) {
			inInfo.addBlock(EiConstant.resultBlock);
			inInfo.setMsg(I18nMessages.getText("label.ESOrgLabelNotInput","组织机构标签未传入"));
			return inInfo;
		}
		
		return super.query(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.insert", "添加"), inInfo, new ESCallback() {
			@Override
			public void execute(Object target, QueryMap queryMap) throws Exception {
				String org = (String) queryMap.get(ORG);
				
				ES13 es13 = (ES13) target;
				
				AddOrganizationAdministrator cmd = new AddOrganizationAdministrator(org, es13.getOrgAdm(), dao);
				CommandInvoker.invoke(cmd);
			}
		});
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.delete", "删除"), inInfo, new ESCallback() {
			@Override
			public void execute(Object target, QueryMap queryMap) throws Exception {
				String org = (String) queryMap.get(ORG);
				
				ES13 es13 = (ES13) target;
				
				DeleteOrganizationAdministrator cmd = new DeleteOrganizationAdministrator(org, es13.getOrgAdm(), dao);
				CommandInvoker.invoke(cmd);
			}
		});
	}
	
	@Override
	public EiInfo update(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.update", "修改"), inInfo, new ESCallback() {
			@Override
			public void execute(Object target, QueryMap queryMap) throws Exception {
				// The statement name is composed inside the callback, so it is rebuilt for each
				// row.
				String updateSql = composeSqlMap("update");
				
				ES13 es13 = (ES13) target;
				String org = (String)queryMap.get(ORG);
				// org from the query replaces whatever orgCode the row carried before the row is
				// written.
				es13.setOrgCode(org);
				
				dao.update(updateSql, es13);
			}
		});
	}
	
	@Override
	public EiBlockMeta initMetaData() {
		ES13 es13 = new ES13();
		return es13.eiMetadata;
	}
	
	/**
	 * 将用户传入的map转换为目标对象
	 */
	public DaoEPBase map2target(Map map) {
		ES13 es13 = new ES13();
		es13.fromMap(map);

		return es13;
	}
	
	/**
	 * Runs the callback on each ES13 target. The first exception stops the loop, prints its stack
	 * trace and produces status -1 with es.0003. Otherwise es.1000 reports the row count and the
	 * operation name.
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
			e.printStackTrace();
			_status = -1;
			_msgKey = "es.0003";
			_msgParam = new String[] {
					new StringBuilder(String.valueOf(opt)).append(I18nMessages.getText("label.record", "记录")).toString(),
					new StringBuilder(String.valueOf(e.getClass().getName())).append(" - ").append(e.getMessage())
							.toString() };
		}
		// This calls the class's own query, so a missing org still yields the early result, which
		// then receives the status and message set below.
		EiInfo out = query(inInfo);
		out.setStatus(_status);
		out.setMsgByKey(_msgKey, _msgParam);
		return out;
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
			// Each row becomes an ES13, so the callbacks can cast targets and read getOrgAdm.
			Object tg = this.map2target(row);
			ret.add(tg);
		}
		return ret;
	}

}
