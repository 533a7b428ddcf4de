/*
 * Maintains a master list of Tedde04 rows in the result block and a detail list of Tedde08 rows in
 * the "slave" block. Each write method walks its block's rows, stamps audit fields, writes each
 * row through the dao and then re-runs the matching query, so the response carries fresh rows.
 * insertSlave links new detail rows to the master through the templetId in row 0 of
 * "slave_inqu_status", so the client must fill that cell first. A failing row stops the loop and
 * is reported through a PlatException whose message holds its 1-based position.
 */
package com.renrirex.iplat4j.ed.de.service;

import com.renrirex.iplat4j.common.ed.domain.Tedde04;
import com.renrirex.iplat4j.common.ed.domain.Tedde08;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.ExceptionUtil;

import org.apache.log4j.Logger;

public class ServiceEDDE05 extends ServiceEPBase{
	private static final Logger logger = Logger.getLogger(ServiceEDDE05.class);
	private static final String SLAVE_BLOCK_NAME = "slave";	
	
	//取得主键生成器
	protected SeqGeneraterFacade getSeqGeneraterFacade(){
		// The bean is looked up on every call rather than kept in a field; a bean of another type
		// fails the cast.
		return (SeqGeneraterFacade)SpringApplicationContext.getBean("edSeqGeneraterFacade");
	}
	
	/**
	 * 初始化功能 
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo=new EiInfo();
		outInfo.setMsgByKey("ep.2001", new String[]{UserSession.getLoginName()});
		Tedde08 edde08=new Tedde08();
		// Both blocks are created empty, with metadata taken from fresh beans, so the client gets
		// the master and detail columns before any query runs.
		outInfo.addBlock(SLAVE_BLOCK_NAME).setBlockMeta(edde08.eiMetadata);
		Tedde04 edde04=new Tedde04();
		outInfo.addBlock(EiConstant.resultBlock).setBlockMeta(edde04.eiMetadata);
        return outInfo;
	}	
	
	/**
	 * 查询，必须方法
	 * @param inInfo
	 * @return
	 */
	public EiInfo query(EiInfo inInfo) {		
		Tedde04 bean=new Tedde04();
		// Only the statement name and row bean are passed; unlike querySlave, no block names are
		// set before the base query runs.
		inInfo.setMethodParam(MethodParamConstants.sqlName,"tedde04.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,bean);
		EiInfo outInfo=super.query(inInfo,true);
		// Every returned row has its "upload" cell overwritten with the fixed upload label, so 5
		// rows give 5 such cells.
		for(int i=0;i<outInfo.getBlock(EiConstant.resultBlock).getRowCount();i++){
			outInfo.setCell(EiConstant.resultBlock, i, "upload", "上传");
		}
		return outInfo;
	}
	
	
	/**
	 * 删除，必须方法
	 * @param inInfo
	 * @return
	 */
	public EiInfo delete(EiInfo inInfo) {
		// Rows to remove come from the result block; the list is queried again so the caller sees
		// what remains.
		super.delete(inInfo,"tedde04.delete",new Tedde04(),true,EiConstant.resultBlock);	
		return query(inInfo);
	}
	
	/**
	 * 新增，必须方法
	 * @param inInfo
	 * @return
	 */
	public EiInfo insert(EiInfo inInfo) {
		Tedde04 tedde04=new Tedde04();
		int i=0;
		// String.valueOf turns a null login name into the text "null" rather than failing.
		String userId=String.valueOf(UserSession.getLoginName());
        try {
             // i is declared outside the loop so both branches can read it: after 3 rows the
             // success message reports 3, and a failure on the third row (i=2) is reported as row
             // 3.
             for(i=0;i<inInfo.getBlock(EiConstant.resultBlock).getRowCount();i++){
                 tedde04.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
                 // Each row gets a fresh templetId from the sequence before the insert, replacing
                 // any id the client sent.
                 tedde04.setTempletId(getSeqGeneraterFacade().getNextValue("TEDDE05"));
                 tedde04.setRecCreator(userId);
                 tedde04.setRecCreateTime(com.renrirex.iplat4j.util.DateUtils.curDateTimeStr14());
                 // Revisor fields are a single space on create; only update fills them.
                 tedde04.setRecRevisor(" ");
                 tedde04.setRecReviseTime(" ");
                 dao.insert("tedde04.insert", tedde04);
             }
         	inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(i),I18nMessages.getText("label.insert", "新增")});
 			}catch(Exception ex){
 				// The root cause goes into the message and the full exception into the detail;
 				// throwing skips the re-query below.
 				inInfo.setMsgByKey("ep.0002", new String[]{String.valueOf(i+1),I18nMessages.getText("label.insert", "新增"),ExceptionUtil.getRootCauseMessage(ex)});			
 				inInfo.setDetailMsg(ex.toString());				
 				throw new PlatException("E_Plat_InsertError", ex, inInfo);
 			}
         return query(inInfo);
	}
	
	/**
	 * 修改，必须方法
	 * @param inInfo
	 * @return
	 */		
	public EiInfo update(EiInfo inInfo) {
		Tedde04 tedde04=new Tedde04();
		int i=0;		
		String userId=String.valueOf(UserSession.getLoginName());
        try {
             // Rows are mapped as sent, keeping their own templetId; only revisor and revise time
             // are stamped, and creator fields stay as the row holds them.
             for(i=0;i<inInfo.getBlock(EiConstant.resultBlock).getRowCount();i++){
                 tedde04.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));                 
                 tedde04.setRecRevisor(userId);
                 tedde04.setRecReviseTime(com.renrirex.iplat4j.util.DateUtils.curDateTimeStr14());                 
                 dao.update("tedde04.update", tedde04);
                 }
         	inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(i),I18nMessages.getText("label.update", "修改")});
 			}catch(Exception ex){
 				inInfo.setMsgByKey("ep.0002", new String[]{String.valueOf(i+1),I18nMessages.getText("label.update", "修改"),ExceptionUtil.getRootCauseMessage(ex)});			
 				inInfo.setDetailMsg(ex.toString());				
 				throw new PlatException("E_Plat_UpdateError", ex, inInfo);
 			}
         	return query(inInfo);
	}		
	
	
	
	/**
	 * 从删除
	 * @param inInfo
	 * @return
	 */	
	public EiInfo deleteSlave(EiInfo inInfo) {
		super.delete(inInfo,"tedde08.delete",new Tedde08(),true,SLAVE_BLOCK_NAME);	
		return querySlave(inInfo);
	}
	
	/**
	 * 从新增
	 * @param inInfo
	 * @return
	 */
	public EiInfo insertSlave(EiInfo inInfo) {
		Tedde08 tedde08=new Tedde08();
		int i=0;
		// Read once from row 0 of the query block but parsed per row, so a blank or non-numeric
		// value fails on the first row and is reported as row 1, while an empty slave block
		// inserts nothing and never parses it.
		String templetId=inInfo.getCellStr("slave_inqu_status", 0,"templetId");
		String userId=String.valueOf(UserSession.getLoginName());
		try {
			for(i=0;i<inInfo.getBlock(SLAVE_BLOCK_NAME).getRowCount();i++){
				tedde08.fromMap(inInfo.getBlock(SLAVE_BLOCK_NAME).getRow(i));
				tedde08.setTempletId(Long.parseLong(templetId));
				tedde08.setPropId(getSeqGeneraterFacade().getNextValue("TEDDE08"));
				tedde08.setRecCreator(userId);
				tedde08.setRecCreateTime(com.renrirex.iplat4j.util.DateUtils.curDateTimeStr14());
				tedde08.setRecRevisor(" ");
				tedde08.setRecReviseTime(" ");
				dao.insert("tedde08.insert", tedde08);
			}
			inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(i),I18nMessages.getText("label.insert", "新增")});
		}catch(Exception ex){
			inInfo.setMsgByKey("ep.0002", new String[]{String.valueOf(i+1),I18nMessages.getText("label.insert", "新增"),ExceptionUtil.getRootCauseMessage(ex)});			
			inInfo.setDetailMsg(ex.toString());				
			throw new PlatException("E_Plat_InsertError", ex, inInfo);
		}
		return querySlave(inInfo);
	}

	/**
	 * 从修改
	 * @param inInfo
	 * @return
	 */		
	public EiInfo updateSlave(EiInfo inInfo) {
		Tedde08 tedde08=new Tedde08();
		int i=0;		
		String userId=String.valueOf(UserSession.getLoginName());
        try {
             for(i=0;i<inInfo.getBlock(SLAVE_BLOCK_NAME).getRowCount();i++){
                 tedde08.fromMap(inInfo.getBlock(SLAVE_BLOCK_NAME).getRow(i));                 
                 tedde08.setRecRevisor(userId);
                 tedde08.setRecReviseTime(com.renrirex.iplat4j.util.DateUtils.curDateTimeStr14());                 
                 dao.update("tedde08.update", tedde08);
                 }
         	inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(i),I18nMessages.getText("label.update", "修改")});
 			}catch(Exception ex){
 				inInfo.setMsgByKey("ep.0002", new String[]{String.valueOf(i+1),I18nMessages.getText("label.update", "修改"),ExceptionUtil.getRootCauseMessage(ex)});			
 				inInfo.setDetailMsg(ex.toString());				
 				throw new PlatException("E_Plat_UpdateError", ex, inInfo);
 			}
         	return querySlave(inInfo);
	}	
	
	/**
	 * 从查询
	 * @param inInfo
	 * @return
	 */
	public EiInfo querySlave(EiInfo inInfo) {
		Tedde08 bean=new Tedde08();
		// The base query uses "slave" for input and output and "slave_inqu_status" as query block,
		// the block insertSlave takes templetId from.
		inInfo.setMethodParam(MethodParamConstants.sqlName,"EDDE08.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,bean);
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, SLAVE_BLOCK_NAME);		
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, SLAVE_BLOCK_NAME);
		inInfo.setMethodParam(MethodParamConstants.queryBlock, "slave_inqu_status");
		EiInfo outInfo=super.query(inInfo,true);
		return outInfo;
	}	
}
