/*
 * Serves the current project's user list with per-user role counts, and applies deletes and
 * updates through security commands. query fills row 0 of the query block with the project's user
 * class and name, runs ES01.query, then asks the security bridge for each user's roles in the
 * project and adds a roleCount column. delete and update wrap each result row in a Tes01, run a
 * RemoveProjectUser or UpdateUser command, re-run query on the same input and attach a summary
 * through setResultMsg.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.RemoveProjectUser;
import com.renrirex.iplat4j.security.hierarchy.cmd.UpdateUser;
import com.renrirex.iplat4j.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * ES模块权限服务实现（用户角色授权）
 */
public class ServiceES20 extends ServiceEPBase {
	public static String INQUERY_BLOCK_ID = "inqu_status";
	public static String DATA_BLOCK_ID = "result";
	public static String FORM_TYPE_BLOCK_ID = "formTypeDesc";
	/**
	 * USER_CLASS is also the key ServiceESRS20 uses for its query-block filter.
	 */
	public static String USER_CLASS="userClass";
	public static final String ProjectName = "project";
	
	@SuppressWarnings("unchecked")
	public EiInfo initLoad(EiInfo inInfo) {
		Tes01 domain = new Tes01();
		return super.initLoad(inInfo, domain);
	}
	
	@SuppressWarnings({ "unused", "unchecked" })
	public EiInfo query(EiInfo inInfo){
		Tes01 domain = new Tes01();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ES01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, domain);
		EiInfo outInfo = null;
		// Makes sure the query block has a row 0 before the filters below are written into it.
		if (inInfo.getBlock(EiConstant.queryBlock) == null) {
			inInfo.addBlock(EiConstant.queryBlock).addRow();//增加行
		}else if(inInfo.addBlock(EiConstant.queryBlock).getRowCount()==0){
			inInfo.addBlock(EiConstant.queryBlock).addRow();
		}
		inInfo.getBlock(EiConstant.queryBlock).getRow(0).put(USER_CLASS, UserProjects.getUserClassValue(FrameworkInfo.getProjectEname()));
		inInfo.getBlock(EiConstant.queryBlock).getRow(0).put(ProjectName, FrameworkInfo.getProjectEname());
		outInfo = super.query(inInfo,true);
		
		

		SecurityBridge b = SecurityBridgeFactory.getBridge();
		for(int i=0;i<outInfo.getBlock(EiConstant.resultBlock).getRowCount();i++){
			Map row = outInfo.getBlock(EiConstant.resultBlock).getRow(i);
			String userId = StringUtils.toString(row.get("userId"));
			// One bridge call is made per result row, so the cost grows with the number of rows
			// returned.
			int count = b.getUserRoles(userId, FrameworkInfo.getProjectEname()).size();
			row.put("roleCount", count);
		}
		EiColumn column = new EiColumn("roleCount");
		column.setDescName("角色数目");
		// Registers roleCount in the result block's metadata alongside the values written per row.
		outInfo.getBlock(EiConstant.resultBlock).getBlockMeta().addMeta(column);
		return outInfo;
	}
	
	@SuppressWarnings({ "static-access", "rawtypes", "unchecked", "unused" })
	public EiInfo delete(EiInfo inInfo) {
		
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		String msg = "";
		EiInfo outInfo = new EiInfo();
		
		int count = 0, failcount = 0;
		// Each row is handled in its own try, so one failing command does not stop the rest; its
		// message is appended to msg with no separator.
		for (int i = 0; i < block.getRowCount(); i++) {
			try {
				Tes01 es01 = new Tes01();
				es01.fromMap(block.getRow(i));
				RemoveProjectUser cmd = new RemoveProjectUser(dao, es01);
				CommandInvoker.invoke(cmd);
				count++;
			} catch (Exception e) {
				msg += e.getMessage();
				failcount++;
			}
		}

		// The refreshed list is queried with the same inInfo, so its query-block filters apply
		// again.
		outInfo = this.query(inInfo);
		setResultMsg(outInfo, count, failcount, msg, I18nMessages.getText("label.delete", "删除"));
		return outInfo;
	}

	/**
	 * With no failures, ep.1000 gets the success count and the action name; otherwise ep.1002 gets
	 * the success count, the failure count and the joined messages, for example 3 and 1 with one
	 * exception text.
	 */
	private void setResultMsg(EiInfo outInfo, int count, int failcount, String msg, String action) {
		if(failcount==0)
		outInfo.setMsgByKey("ep.1000",
				new String[] {
						String.valueOf(count),
						action, });
		else 
		outInfo.setMsgByKey("ep.1002",
				new String[] {
						String.valueOf(count),
						String.valueOf(failcount),
						msg });
	}
	
	@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
	public EiInfo update(EiInfo inInfo) {
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");

		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		String msg = "";
		EiInfo outInfo = new EiInfo();
		
		int count = 0, failcount = 0;
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		// A failing row does not stop the others; its exception message is appended to msg and
		// reported through ep.1002.
		for (int i = 0; i < block.getRowCount(); i++) {
			try {
				Tes01 es01 = new Tes01();
				es01.fromMap(block.getRow(i));
				UpdateUser cmd = new UpdateUser(dao, es01);
				CommandInvoker.invoke(cmd);
				
				count++;
			} catch (Exception e) {
				msg += e.getMessage();
				failcount++;
			}
		}

		outInfo = this.query(inInfo);
		setResultMsg(outInfo, count, failcount, msg, I18nMessages.getText("label.update", "修改"));
		return outInfo;
	}
}
