/*
 * Reads and maintains configuration items stored through the EDCC03 statements, keyed by project,
 * item key and module. The read methods turn a top-level project, key and module into query
 * conditions. A two-character module is treated as a first-level module name and a four-character
 * one as a second-level name. getValue also falls back to GLOBAL module names when nothing
 * matches. The batch methods walk the result block's rows, require configEnvId and fkey on each,
 * and stop at the first bad row with status -1; inserts also pass a uniqueness count first.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.GeneralUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.cc.domain.EDCC02;
import com.renrirex.iplat4j.ed.cc.domain.EDCC03;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ConfigService设计时系统服务类
 */
public class ServiceEDConfig extends ServiceBase {
	
	/**
	 * Name of the extra block that queryConfigList fills from EDCC02.query alongside the EDCC03
	 * result.
	 */
	private static final String BLOCK_CONFIGENV = "configEnv";
	
	
	/**
	 * Runs a single EDCC03.queryValue query with no fallback; a module of any other length, such
	 * as three characters, adds no module condition at all.
	 */
	public EiInfo get(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		
		// 项目英文名
		inInfo.set("inqu_status-0-projectEname", inInfo.get("project"));
		// 配置项key
		inInfo.set("inqu_status-0-fkey", inInfo.get("key"));
		// 模块名
		String module = inInfo.getString("module");
		if (!"".equals(module)) {
			if (module.length() == 2) {
				inInfo.set("inqu_status-0-moduleEname_1", module);
			} else if (module.length() == 4) {
				inInfo.set("inqu_status-0-moduleEname_2", module);
			}
		}	
		
		outInfo = super.query(inInfo, "EDCC03.queryValue", new EDCC03());
		// The first result row's fvalue is also stored under the key's own name, so for key
		// "timeout" the caller reads outInfo.get("timeout").
		outInfo.set(inInfo.get("key").toString(), outInfo.get("result-0-fvalue"));
		
		return outInfo;
	}
	
	/**
	 * Unlike get, a non-empty module whose length is neither 2 nor 4 runs no query and returns the
	 * fresh, empty outInfo.
	 */
	public EiInfo getValue(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
	
		// 项目英文名
		inInfo.set("inqu_status-0-projectEname", inInfo.get("project"));
		// 配置项key
		String fkey = inInfo.getString("key");
		inInfo.set("inqu_status-0-fkey", fkey);
	
		// 模块名
		String module = inInfo.getString("module");
		if (!"".equals(module)) {
			// module为空时不查询，module存在值时分以下情况：
			// 若模块名为2位则优先根据（项目英文名，配置项key，模块一级英文名）查询，
			// 若未查询到则根据（项目英文名，配置项key，模块一级英文名GLOBAL）查询。
			// 若模块名为4位则优先根据（项目英文名，配置项key，模块二级英文名）查询，
			// 若未查询到则根据（项目英文名，配置项key，模块一级英文名，模块二级英文名GLOBAL）查询，
			// 若仍未查询到则根据（项目英文名，配置项key，模块一级英文名GLOBAL，模块二级英文名GLOBAL）查询。
			
			if (module.length() == 2) {
				inInfo.set("inqu_status-0-moduleEname_1", module);
				outInfo = super.query(inInfo, "EDCC03.queryValue", new EDCC03());
				outInfo.set(fkey, outInfo.get("result-0-fvalue"));
				// A fallback runs only when the result block exists and has zero rows; each retry
				// replaces outInfo, so the value under fkey comes from the last query run.
				if (null != outInfo.getBlock(EiConstant.resultBlock)&&0 == outInfo
						.getBlock(EiConstant.resultBlock).getRows().size() ) {
					inInfo.setCell("inqu_status", 0, "moduleEname_1","GLOBAL");
					outInfo = super.query(inInfo, "EDCC03.queryValue", new EDCC03());
					outInfo.set(fkey, outInfo.get("result-0-fvalue"));
				}
			} else if (module.length() == 4) {
				inInfo.set("inqu_status-0-moduleEname_2", module);
				outInfo = super.query(inInfo, "EDCC03.queryValue", new EDCC03());
				outInfo.set(fkey, outInfo.get("result-0-fvalue"));
				if (null != outInfo.getBlock(EiConstant.resultBlock)&&0 == outInfo
						.getBlock(EiConstant.resultBlock).getRows().size() ) {
					// Example for module "ABCD": the first query used moduleEname_2=ABCD, this
					// retry uses moduleEname_1=AB with moduleEname_2=GLOBAL, and the last one uses
					// GLOBAL for both.
					inInfo.set("inqu_status-0-moduleEname_1", module.substring(0,2));
					inInfo.setCell("inqu_status", 0, "moduleEname_2","GLOBAL");
					outInfo = super.query(inInfo, "EDCC03.queryValue", new EDCC03());
					outInfo.set(fkey, outInfo.get("result-0-fvalue"));
					if (null != outInfo.getBlock(EiConstant.resultBlock)&&0 == outInfo
							.getBlock(EiConstant.resultBlock).getRows().size() ) {
						inInfo.setCell("inqu_status", 0, "moduleEname_1","GLOBAL");
						outInfo = super.query(inInfo, "EDCC03.queryValue", new EDCC03());
						outInfo.set(fkey, outInfo.get("result-0-fvalue"));
					}
				}
			}
		}
		
		return outInfo;
	}
	
	/**
	 * Builds the conditions in a plain map and calls the DAO directly, so no paging block is
	 * involved; an empty result leaves valueList unset and only sets the message.
	 */
	public EiInfo getList(EiInfo inInfo) {
		HashMap<String, String> queryMap = new HashMap<String, String>();
		// 项目英文名
		queryMap.put("projectEname", inInfo.getString("project"));
		// 模块名
		String module = inInfo.getString("module");
		if (!"".equals(module)) {
			if (module.length() == 2) {
				queryMap.put("moduleEname_1", module);
			} else if (module.length() == 4) {
				queryMap.put("moduleEname_2", module);
			}
		}
		
		EiInfo outInfo = new EiInfo();
		List list = super.dao.query("EDCC03.getList", queryMap);
		if (list == null || list.isEmpty()) {
			outInfo.setMsg("未查询到记录");
		} else {
			outInfo.set("valueList", list);
			outInfo.setMsg("返回" + list.size() + "条记录");
		}
		
		return outInfo;
	}
	
	public EiInfo insertConfigList(EiInfo inInfo){
		List list = inInfo.getBlock(EiConstant.resultBlock).getRows();
		for(int i = 0; i < list.size(); i++){
			Map map = (Map)list.get(i);
			String configEnvId = (String)map.get("configEnvId");
			String fkey = (String)map.get("fkey");
			if(StringUtils.isNotEmpty(configEnvId) && StringUtils.isNotEmpty(fkey)){
				// 校验配置环境内配置项key的唯一性
				if(check(map)){
					initConfigMap(map);
					super.dao.insert("EDCC03.insert",map);				
				}else{
					inInfo.setStatus(-1);
					inInfo.setMsg("配置项【"+fkey+"】已存在，请勿重复新增！");
					return inInfo;
				}
			}else{
				inInfo.setStatus(-1);
				inInfo.setMsg("必填参数【configEnvId】或【fkey】未传入，不能新增！");
				return inInfo;
			}
		}
		inInfo.setStatus(0);
		inInfo.setMsg("配置项新增成功！");
		return inInfo;
	}
	
	/**
	 * Same row loop as the insert but with no uniqueness check; because initConfigMap fills only
	 * absent keys, any creator fields sent by the caller are kept.
	 */
	public EiInfo updateConfigList(EiInfo inInfo){
		List list = inInfo.getBlock(EiConstant.resultBlock).getRows();
		for(int i = 0; i < list.size(); i++){
			Map map = (Map)list.get(i);
			String configEnvId = (String)map.get("configEnvId");
			String fkey = (String)map.get("fkey");
			if(StringUtils.isNotEmpty(configEnvId) && StringUtils.isNotEmpty(fkey)){
				initConfigMap(map);
				super.dao.update("EDCC03.update",map);
			}else{
				inInfo.setStatus(-1);
				inInfo.setMsg("必填参数【configEnvId】或【fkey】未传入，不能修改！");
				return inInfo;
			}
		}
		inInfo.setStatus(0);
		inInfo.setMsg("配置项修改成功！");
		return inInfo;
	}
	
	public EiInfo deleteConfigList(EiInfo inInfo){
		List list = inInfo.getBlock(EiConstant.resultBlock).getRows();
		for(int i = 0; i < list.size(); i++){
			Map map = (Map)list.get(i);
			String configEnvId = (String)map.get("configEnvId");
			String fkey = (String)map.get("fkey");
			if(StringUtils.isNotEmpty(configEnvId) && StringUtils.isNotEmpty(fkey)){
				// Delete needs only the two key fields, and no defaults are added to the row.
				super.dao.delete("EDCC03.delete",map);
			}else{
				inInfo.setStatus(-1);
				inInfo.setMsg("必填参数【configEnvId】或【fkey】未传入，不能删除！");
				return inInfo;
			}
		}
		inInfo.setStatus(0);
		inInfo.setMsg("配置项删除成功！");
		return inInfo;
	}
	
	public EiInfo queryConfigList(EiInfo inInfo){
		EDCC03 edcc03 = new EDCC03();
		EiInfo outInfo = super.query(inInfo,"EDCC03.query",edcc03);
		outInfo.addBlock(GeneralUtils.generateBlock(BLOCK_CONFIGENV, new EDCC02(), "EDCC02.query"));
		return outInfo;
	}
	
	/**
	 * putIfAbsent keeps values already in the row and adds only missing columns: a single space
	 * for blank text fields, and the login name, or a space when there is none, for creator and
	 * revisor.
	 */
	private void initConfigMap(Map map){
		map.putIfAbsent("config_type", "1");
		map.putIfAbsent("config_cue", " ");
		map.putIfAbsent("config_desc", " ");
		map.putIfAbsent("fvalue", " ");
		map.putIfAbsent("recCreator", UserSession.getLoginName() == null ?" ":UserSession.getLoginName());
		map.putIfAbsent("recCreateTime", DateUtils.curDateTimeStr14());
		map.putIfAbsent("recRevisor", UserSession.getLoginName() == null ?" ":UserSession.getLoginName());
		map.putIfAbsent("recReviseTime", DateUtils.curDateTimeStr14());
		map.putIfAbsent("archiveFlag", "0");
		map.putIfAbsent("status", "1");
	}
	
	/**
	 * True only when EDCC03.checkCount finds no stored row matching this row's values.
	 */
	private boolean check(Map map){
		int count = super.count("EDCC03.checkCount",map);
		if(count==0){
			return true;
		}
		return false;
	}
}
