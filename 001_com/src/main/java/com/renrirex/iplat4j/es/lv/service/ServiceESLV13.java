/*
 * Serves the organization-mapping list selected by the "org" query parameter, with SQL taken from
 * the ES02 sqlMap category. query refuses to run without that parameter. insert and delete go
 * through each row of the result block and issue an add or delete mapping command that pairs the
 * parameter with the row's orgCode. Both writes run through execute, which applies the callback to
 * every row and then reruns query on the same input, so the reply carries the refreshed rows plus
 * a status of 1 or -1 and a message.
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
import com.renrirex.iplat4j.es.domain.EhrOrgImportInfo;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.AddHROGMapping;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteHROGMapping;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceESLV13 extends IbatisCrudService {
	private static final String PARENT = "org";
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		String querySql = this.composeSqlMap("query");
	    String countSql = this.composeSqlMap("count");
		
	    EiInfo out = null;

	    QueryMap queryInfo = QueryMap.getQueryMap(inInfo);
	    
	    //校验查询参数是否传参
		String org = (String) queryInfo.get(PARENT);
		// A missing or empty org returns the input itself, with a result block added and a message
		// set, before any SQL runs.
		if (!StringUtils.hasContent(org)) {
			inInfo.addBlock(EiConstant.resultBlock);
			inInfo.setMsg(I18nMessages.getText("label.ESOrgLabelNotInput","组织机构标签未传入"));
			return inInfo;
		}
		
		out = this.query(inInfo, querySql,
				countSql, queryInfo);
	    
		return out;
	}
	
	/**
	 * 获取XML中使用的sqlMap分类
	 */
	@Override
	public String getSqlMapCategory() {
		return "ES02";
	}
	
	@Override
	public EiBlockMeta initMetaData() {
		EhrOrgImportInfo ehrOrgImportInfo = new EhrOrgImportInfo();
		return ehrOrgImportInfo.eiMetadata;
	}
	
	@Override
	public EiInfo insert(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.insert", "添加"), inInfo, new ESCallback() {
			@Override
			public void execute(Object target, QueryMap queryMap) throws Exception {
				String parent = (String) queryMap.get(PARENT);
				// Targets here are the raw row maps that getTargets collects, not EhrOrgImportInfo
				// objects, so orgCode is read straight from the map.
				String hrOrg = (String) ((Map) target).get("orgCode");
				
				AddHROGMapping cmd = new AddHROGMapping(parent, hrOrg, dao);
				
				CommandInvoker.invoke(cmd);
			}
		});
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) {
		return execute(I18nMessages.getText("label.delete", "删除"), inInfo, new ESCallback() {
			@Override
			public void execute(Object target, QueryMap queryMap) throws Exception {
				String parent = (String) queryMap.get(PARENT);
				String hrOrg = (String) ((Map) target).get("orgCode");
				
				DeleteHROGMapping cmd = new DeleteHROGMapping(parent, hrOrg, dao);
				
				CommandInvoker.invoke(cmd);
			}
		});
	}
	
	protected EiInfo execute(String opt, EiInfo inInfo, ESCallback callback) {
		// Status stays 1 only if every callback finishes. The first exception stops the loop, so
		// later rows are not processed, and it sets -1 with es.0003, naming the operation and the
		// exception class and message.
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
			// For example, three inserted rows give es.1000 with the parameters "3" and the insert
			// label.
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
		// The reply is rebuilt by this class's query on the same input, so a missing org still
		// yields its early result, whose message is then replaced by the one set below.
		EiInfo out = query(inInfo);
		out.setStatus(_status);
		out.setMsgByKey(_msgKey, _msgParam);
		return out;
	}
	
	/**
	 * 将用户传入的map转换为目标对象
	 */
	public DaoEPBase map2target(Map map) {
		EhrOrgImportInfo ehrOrg = new EhrOrgImportInfo();
		ehrOrg.fromMap(map);

		return ehrOrg;
	}
	
	/**
	 * 获取目标对象集合
	 */
	protected List getTargets(EiInfo inInfo) {
		List ret = new ArrayList();

		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		// Rows are added as plain maps without going through map2target, which is why the
		// callbacks cast targets to Map.
		int newRowCount = rBlock.getRowCount();
		for (int i = 0; i < newRowCount; i++) {
			Map row = rBlock.getRow(i);
			ret.add(row);
		}
		return ret;
	}

}
