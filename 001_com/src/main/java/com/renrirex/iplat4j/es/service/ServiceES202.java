/*
 * Serves a screen that lists users of the current project's user class and removes or updates them
 * in batches. query puts the user class derived from the project name into row 0 of the query
 * block and runs the ES01.queryDimission statement through the base class. delete and update turn
 * each row of the result block into a Tes01 and run a security command for it, keep going past
 * failed rows, then call query again so the reply carries fresh rows with a summary message.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.RemoveProjectUser;
import com.renrirex.iplat4j.security.hierarchy.cmd.UpdateUser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceES202 extends ServiceEPBase {
	public static String INQUERY_BLOCK_ID = "inqu_status";
	public static String DATA_BLOCK_ID = "result";
	public static String FORM_TYPE_BLOCK_ID = "formTypeDesc";
	public static String USER_CLASS = "userClass";

	public EiInfo initLoad(EiInfo inInfo) {
		Tes01 tes01 = new Tes01();
		return super.initLoad(inInfo,tes01);
	}

	public EiInfo query(EiInfo inInfo) {
		Tes01 tes01 = new Tes01();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ES01.queryDimission");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tes01);  
		// The user class is written into row 0 of the query block, so a missing block or one with
		// no rows first gets a row added; otherwise getRow(0) would have nothing to write into.
		if(inInfo.getBlock(EiConstant.queryBlock)==null){
			inInfo.addBlock(EiConstant.queryBlock).addRow();
		}else if(inInfo.addBlock(EiConstant.queryBlock).getRowCount() == 0 ){
			inInfo.addBlock(EiConstant.queryBlock).addRow();
		}
		inInfo.getBlock(EiConstant.queryBlock).getRow(0).put(USER_CLASS,UserProjects.getUserClassValue(FrameworkInfo.getProjectEname()));
		return super.query(inInfo, true);
	}

	public EiInfo delete(EiInfo inInfo) {
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		String msg = "";
		EiInfo outInfo = new EiInfo();
		int count = 0;	
		int failcount = 0;
		// Each row is handled on its own: an exception is counted, its message is appended to msg
		// and the loop moves on, so rows before and after a failed one still run.
		for (int i=0 ;i<block.getRowCount();i++){
			try{
				Tes01 es01 = new Tes01();
				es01.fromMap(block.getRow(i));
				RemoveProjectUser cmd = new RemoveProjectUser(dao,es01);
				CommandInvoker.invoke(cmd); 
				count++;
			}catch(Exception e){
				msg = msg + e.getMessage();
				failcount ++;
			}
		}
		// The reply comes from a fresh query, so it lists rows as they stand after the commands.
		// With 3 rows and 1 failure, ep.1002 gets 2, 1 and the collected messages; with no
		// failure, ep.1000 gets the count and the delete label.
		outInfo = query(inInfo);
		if(failcount == 0){
			outInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(count),I18nMessages.getText("label.delete", "删除")});
		}else{
			outInfo.setMsgByKey("ep.1002", new String[]{String.valueOf(count),String.valueOf(failcount),msg});
		}		
		
		return outInfo;
	}

	public EiInfo update(EiInfo inInfo) {
		Date rec_date = new Date();
		SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		String msg = "";
		EiInfo outInfo = new EiInfo();
		int count = 0;	
		SecurityBridgeFactory.getBridge();
		int failcount = 0;
		for (int i=0 ;i<block.getRowCount();i++){
			try{
				Tes01 es01 = new Tes01();
				es01.fromMap(block.getRow(i));
				UpdateUser cmd = new UpdateUser(dao,es01);
				CommandInvoker.invoke(cmd); 
				count++;
			}catch(Exception e){
				msg = msg + e.getMessage();
				failcount ++;
			}
		}
		outInfo = query(inInfo);
		if(failcount == 0){
			outInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(count),I18nMessages.getText("label.update", "修改")});	
		}else{
			outInfo.setMsgByKey("ep.1002", new String[]{String.valueOf(count),String.valueOf(failcount),msg});
		}
		return outInfo;
	}
}
