/*
 * Serves the screen that maintains tedcm01 code-set rows. initLoad and query return the table data
 * plus a small project-selection block. insert, update and delete write each row of the result
 * block through the DAO, then send the same rows to the EPFunc service under a funcId naming the
 * operation. Each writer then sets a count message and a status and returns query's refreshed
 * list.
 */
package com.renrirex.iplat4j.ed.cm.service;

import com.renrirex.iplat4j.common.ed.domain.Tedcm01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.Map;

public class ServiceEDCM01 extends ServiceEPBase {
	
	/**
	 * Block id under which initLoad and query attach the rows built by initCodesetProjectBlock.
	 */
	public static final String CODESET_PROJECT_BLOCK_ID = "projectDesc";
	
	/**
	 * 
	 * @Description: 初始化代码集对应的应用系统选择块
	 * @param codesetProjectBlock
	 */
	public static void initCodesetProjectBlock(EiBlock codesetProjectBlock) {
		
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("codeset_project" );
		eiColumn .setDescName("应用系统" );
		metadata.addMeta (eiColumn);
		eiColumn = new EiColumn("project_desc" );
		eiColumn .setDescName("应用系统描述" );
		metadata.addMeta (eiColumn);
		codesetProjectBlock.setBlockMeta(metadata);

		// 当前项目的代码集
		String projectName = FrameworkInfo.getProjectEname();
		// Rows come out in a fixed order: for a project named abc the block holds abc/当前系统 then
		// iplat/共享, and when the project is iplat itself only the iplat row is added.
		Map row = new HashMap();
		if(!"iplat".equals(projectName)){
			// 不是iplat 框架，需要增加本项目的代码集
			row.put("codeset_project", projectName);
			row.put("project_desc", "当前系统");
			codesetProjectBlock.addRow(row);			
			 // A fresh map keeps the iplat values below from being written into the map already
			 // passed to addRow.
			 row = new HashMap();
		}
		row.put("codeset_project", "iplat");
		row.put("project_desc", "共享");
		codesetProjectBlock.addRow(row);
	}
	
	/**
	 * 系统默认的关联查询
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tedcm01 bean = new Tedcm01();
		EiInfo outInfo =  super.initLoad(inInfo, bean);
		initCodesetProjectBlock(outInfo.addBlock(CODESET_PROJECT_BLOCK_ID));
		return outInfo;
	}
	
	/**
	 * 系统默认的关联查询
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		String currentProject = FrameworkInfo.getProjectEname();
		// Puts the project name into the inqu_status block so the likeQuery SQL receives it along
		// with the user's filter fields.
		inInfo.set("inqu_status-0-currentProject", currentProject);
		
		Tedcm01 bean = new Tedcm01();
		/* 使用like查询的sql */
		inInfo.setMethodParam(MethodParamConstants.sqlName ,"EDCM01.likeQuery");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean , bean);

		EiInfo outInfo = super.query(inInfo, true);
		// The project block is rebuilt on every query, so insert, update and delete, which end by
		// calling query, return it too.
		initCodesetProjectBlock(outInfo.addBlock(CODESET_PROJECT_BLOCK_ID));
		return  outInfo;
	}
	
	/**
	 * 系统默认的新增方法
	 */
	@Override
	public EiInfo insert(EiInfo inInfo) {
		
		Tedcm01 bean = new Tedcm01();
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		// 设置结果块metaData
		eiBlock.setBlockMeta(bean.eiMetadata);

		EiBlock block = new EiBlock(EiConstant.iPlatFuncData);
		block.addBlockMeta(bean.eiMetadata);

		int status = 1;
		// Declared outside the loop so that afterwards it equals the number of rows inserted,
		// which goes into the ep.1000 message.
		int i = 0;
		try {
			for (i = 0; i < eiBlock.getRowCount(); i++) {
				bean.fromMap(eiBlock.getRow(i));

				// Each row gets the login name as creator and a curDateTimeStr14 timestamp, with
				// revisor and revise time set to a single space.
				String userId = String.valueOf(UserSession.getLoginName());
				bean.setRecCreator(userId);
				bean.setRecCreateTime(DateUtils.curDateTimeStr14());
				bean.setRecReviseTime(" ");
				bean.setRecRevisor(" ");
				block.addRow(bean);

				// The first exception leaves the loop, so later rows are not inserted and the
				// EPFunc call below is skipped.
				dao.insert("tedcm01.insert", bean);
			}
			
			// Runs only after every row is written: EPFunc gets funcId EDCM01_INSERT_AFTER, the
			// project name as first key, and the collected rows.
			EiInfo info = new EiInfo();
			info.set(EiConstant.serviceName, "EPFunc");
			info.set(EiConstant.methodName, "call");
			info.set(EiConstant.funcPrimaryKey1,FrameworkInfo.getProjectEname());
			info.set(EiConstant.funcId, "EDCM01_INSERT_AFTER");
			info.addBlock(block);
			SoaManager.call(info);

			inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i),
					I18nMessages.getText("label.insert", "新增") });

		} catch (Exception e) {
			status = -1;
			String ret = "";
			// A PlatException reports its i18n text, plus the detail message of a returned EiInfo
			// after $$$; other exceptions report their cause, or the exception itself when there
			// is no cause.
			if(e instanceof PlatException){
				PlatException platEx = (PlatException)e;
				ret = I18nMessages.getText(platEx);
				
				Object info = platEx.getReturnObj();
				if(info instanceof EiInfo){
					ret += "$$$" + ((EiInfo) info).getDetailMsg();
				}
			}else{
				ret = (e.getCause() != null ? e.getCause() : e).toString();
			}
			inInfo.setMsgByKey("ep.0003", new String[] { (ret) });
		}

		inInfo.setStatus(status);
		return this.query(inInfo);
	}
	
	/**
	 * 系统默认的修改方法
	 */
	@Override
	public EiInfo update(EiInfo inInfo) {

		Tedcm01 bean = new Tedcm01();
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		// 设置结果块metaData
		eiBlock.setBlockMeta(bean.eiMetadata);

		EiBlock block = new EiBlock(EiConstant.iPlatFuncData);
		block.addBlockMeta(bean.eiMetadata);

		int status = 1;
		int i = 0;
		try {
			for (i = 0; i < eiBlock.getRowCount(); i++) {
				bean.fromMap(eiBlock.getRow(i));

				String userId = String.valueOf(UserSession.getLoginName());
				// Only the revisor fields are stamped; the creator fields keep whatever the
				// submitted row holds.
				bean.setRecRevisor(userId);
				bean.setRecReviseTime(DateUtils.curDateTimeStr14());
				block.addRow(bean);
				dao.update("tedcm01.update", bean);
			}
			
			EiInfo info = new EiInfo();
			info.set(EiConstant.serviceName, "EPFunc");
			info.set(EiConstant.methodName, "call");
			info.set(EiConstant.funcPrimaryKey1,FrameworkInfo.getProjectEname());
			info.set(EiConstant.funcId, "EDCM01_UPDATE_AFTER");
			info.addBlock(block);
			SoaManager.call(info);
			inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i),
					I18nMessages.getText("label.update", "修改") });
		} catch (Exception e) {
			status = -1;
			// i + 1 turns the zero-based loop index into a row number, so a failure on the first
			// row reports 1.
			inInfo.setMsgByKey("ep.0003", new String[] { Integer
					.toString(i + 1), "更新", e.getMessage() });
		}

		inInfo.setStatus(status);
		return this.query(inInfo);

	}

	/**
	 * 系统默认的删除方法
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {

		Tedcm01 bean = new Tedcm01();

		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		eiBlock.setBlockMeta(bean.eiMetadata);

		// Counts the deletes that returned without throwing; it feeds the ep.1000 message.
		int res = 0;

		EiBlock block = new EiBlock(EiConstant.iPlatFuncData);
		block.addBlockMeta(bean.eiMetadata);

		int status = 1;
		try {
			for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock)
					.getRowCount(); i++) {
				bean.fromMap(inInfo.getBlock(EiConstant.resultBlock)
						.getRow(i));

				block.addRow(bean);

				dao.delete("tedcm01.delete", bean);
				res++;
			}
			
			EiInfo info = new EiInfo();
			info.set(EiConstant.serviceName, "EPFunc");
			info.set(EiConstant.methodName, "call");
			info.set(EiConstant.funcPrimaryKey1,FrameworkInfo.getProjectEname());
			info.set(EiConstant.funcId, "EDCM01_DELETE_AFTER");
			info.addBlock(block);
			SoaManager.call(info);
			
			inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(res),
					I18nMessages.getText("label.delete", "删除") });

		} catch (Exception e) {
			status = -1;
			inInfo.setMsgByKey("ep.0005", new String[] { e.getMessage() });
		}

		inInfo.setStatus(status);
		return this.query(inInfo);

	}

}
