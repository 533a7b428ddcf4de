/*
 * Maintains code set records (Tedcm00). Insert, update and delete copy each row of the result
 * block into a bean, write it through the dao and collect the beans in an iPlatFuncData block.
 * After the loop they call the EPFunc service with an EDCM00_*_AFTER func id, keyed by the current
 * project name. Each one then sets status 1, or -1 on any exception, and a message on the request,
 * and returns query on that request, so the reply is the reloaded list plus the projectDesc block.
 */
package com.renrirex.iplat4j.ed.cm.service;

import com.renrirex.iplat4j.common.ed.domain.Tedcm00;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代码集维护
 */
public class ServiceEDCM00 extends ServiceEPBase {
	/**
	 * Block id under which initLoad and query attach the list of application systems.
	 */
	public static final String CODESET_PROJECT_BLOCK_ID="projectDesc";
	/**
	 * 构造应用系统数据：当前系统（非iplat时）与共享的iplat。
	 * @param codesetProjectBlock
	 */
	public static void initCodesetProjectBlock(EiBlock codesetProjectBlock){
		// Example: a project named "abc" gives two rows, abc as 当前系统 and iplat as 共享; when the
		// project is iplat only the shared row is added.
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("codeset_project");
		eiColumn.setDescName("应用系统");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("project_desc");
		eiColumn.setDescName("应用系统描述");
		metadata.addMeta(eiColumn);
		codesetProjectBlock.setBlockMeta(metadata);
		String projectName=FrameworkInfo.getProjectEname();
		Map row=new HashMap();
		if(!("iplat").equals(projectName)){
			row.put("codeset_project", projectName);
			row.put("project_desc", "当前系统");
			codesetProjectBlock.addRow(row);
			// A fresh map keeps the shared row from overwriting the entries of the row just added.
			row=new HashMap();
		}
		row.put("codeset_project", "iplat");
		row.put("project_desc", "共享");		
		codesetProjectBlock.addRow(row);
	}
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tedcm00 bean = new Tedcm00();
		EiInfo outInfo = super.initLoad(inInfo, bean);
		initCodesetProjectBlock(outInfo.addBlock(CODESET_PROJECT_BLOCK_ID));
		return outInfo;
	}
	@Override
	public EiInfo query(EiInfo inInfo) {
		String currentProject=FrameworkInfo.getProjectEname();
		// Puts the current project name into row 0 of the inqu_status condition before the base
		// query runs EDCM00.likeQuery with a Tedcm00 bean.
		inInfo.set("inqu_status-0-currentProject", currentProject);
		Tedcm00 bean = new Tedcm00();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDCM00.likeQuery");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		EiInfo outInfo = super.query(inInfo,true);
		initCodesetProjectBlock(outInfo.addBlock(CODESET_PROJECT_BLOCK_ID));
		return outInfo;
	}
	@Override
	public EiInfo insert(EiInfo inInfo) {
		Tedcm00 bean = new Tedcm00();
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		eiBlock.setBlockMeta(bean.eiMetadata);
		EiBlock block=new EiBlock(EiConstant.iPlatFuncData);		
		block.addBlockMeta(bean.eiMetadata);
		String userId;
		int i = 0;
		int status = 1;
		try{
			for(i=0;i<eiBlock.getRowCount();i++){
				bean.fromMap(eiBlock.getRow(i));
				userId=String.valueOf(UserSession.getLoginName());
				bean.setRecCreator(userId);
				bean.setRecCreateTime(com.renrirex.iplat4j.util.DateUtils.curDateTimeStr14());
				// On insert the reviser and revise time are set to a single space rather than left
				// unset.
				bean.setRecReviseTime(" ");
				bean.setRecRevisor(" ");
				block.addRow(bean);
				// An exception on any row jumps to the catch: the event is not fired, but inserts
				// issued for earlier rows have already gone to the dao.
				dao.insert("tedcm00.insert", bean);
			}

			//触发事件
			EiInfo info=new EiInfo();
			info.set(EiConstant.serviceName,"EPFunc");
			info.set(EiConstant.methodName,"call");
			info.set(EiConstant.funcPrimaryKey1, FrameworkInfo.getProjectEname());
			info.set(EiConstant.funcId,"EDCM00_INSERT_AFTER");
			info.addBlock(block);
			SoaManager.call(info);
			// After the loop i equals the row count, so it serves as the number of records in the
			// message.
			inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(i),I18nMessages.getText("label.insert","新增")});
		}catch(Exception e){
			// The exception's message goes into ep.0003, and the method still returns a query
			// result instead of throwing.
			status = -1;
			inInfo.setMsgByKey("ep.0003",new String[]{e.getMessage()});
		}
		inInfo.setStatus(status);
		return query(inInfo);
	}
	@Override
	public EiInfo update(EiInfo inInfo) {
		Tedcm00 bean = new Tedcm00();
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		eiBlock.setBlockMeta(bean.eiMetadata);
		EiBlock block=new EiBlock(EiConstant.iPlatFuncData);		
		block.addBlockMeta(bean.eiMetadata);
		String userId;
		int i = 0;
		int status = 1;
		try{
			for(i=0;i<eiBlock.getRowCount();i++){
				bean.fromMap(eiBlock.getRow(i));
				userId=String.valueOf(UserSession.getLoginName());
				bean.setRecRevisor(userId);
				bean.setRecReviseTime(com.renrirex.iplat4j.util.DateUtils.curDateTimeStr14());
				
				block.addRow(bean);
				dao.update("tedcm00.update", bean);
			}
			//触发事件
			EiInfo info=new EiInfo();
			info.set(EiConstant.serviceName,"EPFunc");
			info.set(EiConstant.methodName,"call");
			info.set(EiConstant.funcPrimaryKey1, FrameworkInfo.getProjectEname());
			info.set(EiConstant.funcId,"EDCM00_UPDATE_AFTER");
			info.addBlock(block);
			SoaManager.call(info);
			inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(i),I18nMessages.getText("label.update","更新")});
		}catch(Exception e){
			status = -1;
			// i+1 gives the 1-based row position; for example, a failure on the third row (i=2)
			// reports 3.
			inInfo.setMsgByKey("ep.0003",new String[]{Integer.toString(i+1),"更新",e.getMessage()});
		}
		inInfo.setStatus(status);
		return query(inInfo);
	}
	@Override
	public EiInfo delete(EiInfo inInfo) {
		Tedcm00 bean = new Tedcm00();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(bean.eiMetadata);
		// Detail rows are removed only when edcm00DeleteDetail is exactly the string "true".
		boolean deleteDetail="true".equals(inInfo.getString("edcm00DeleteDetail"));
		EiBlock block=new EiBlock(EiConstant.iPlatFuncData);
		block.addBlockMeta(bean.eiMetadata);
		int status = 1;
		try{
			int count = 0;
			for(int i=0;i<inInfo.getBlock(EiConstant.resultBlock).getRowCount();i++){
				bean.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
				block.addRow(bean);
				if(deleteDetail){
					// For each code set, the EDCM01 rows with the same code and the current
					// project are queried and passed to EDCM01.delete before the code set row
					// itself is deleted.
					Map param=new HashMap();
					param.put("codesetCode", bean.getCodesetCode());
					String projectName = FrameworkInfo.getProjectEname();
					param.put("projectName", projectName);
					List buttons=dao.query("EDCM01.query",param);
					EiInfo btnInfo=new EiInfo();
					btnInfo.set(EiConstant.serviceName,"EDCM01");
					btnInfo.set(EiConstant.methodName,"delete");
					EiBlock resultBlock=btnInfo.addBlock(EiConstant.resultBlock);
					resultBlock.addRows(buttons);
					SoaManager.call(btnInfo);
				}
				dao.delete("tedcm00.delete", bean);
				// count is incremented only after a delete returns, so the message reports the
				// rows deleted.
				count++;
			}
			//触发事件
			EiInfo info=new EiInfo();
			info.set(EiConstant.serviceName,"EPFunc");
			info.set(EiConstant.methodName,"call");
			info.set(EiConstant.funcPrimaryKey1, FrameworkInfo.getProjectEname());
			info.set(EiConstant.funcId,"EDCM00_DELETE_AFTER");
			info.addBlock(block);
			SoaManager.call(info);
			inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(count),I18nMessages.getText("label.delete","删除")});
		}catch(Exception e){
			status = -1;
			inInfo.setMsgByKey("ep.0005",new String[]{e.getMessage()});
		}
		inInfo.setStatus(status);
		return query(inInfo);
	}

}
