/*
 * Provides list, insert, update and delete actions for two related record sets: master rows of the
 * "result" block, stored as Tedde04, and detail rows of the "slave" block, stored as Tedde08 and
 * tied to a master by templetId. Each write action walks every row of its block, fills the key and
 * audit fields, writes through the DAO and then calls its own query so the caller gets the
 * refreshed block back. If a write fails, the message names the 1-based failing row and a
 * PlatException is thrown in place of a reply.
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
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.ExceptionUtil;

import org.apache.log4j.Logger;

public class ServiceEDDE07 extends ServiceEPBase {
	
	/**
	 * 类日志
	 */
	private static final Logger logger = Logger.getLogger(ServiceEDDE06.class);	
	/**
	 * Names the detail block, which querySlave uses as both input and output block, so detail
	 * reads and writes go through one block name.
	 */
	private static final String SLAVE_BLOCK_NAME = "slave";
	/**
	 * Looks the sequence generator up in the Spring context on every call, which happens once for
	 * each inserted row.
	 */
	protected SeqGeneraterFacade getSeqGeneraterFacade()
    {
        return (SeqGeneraterFacade)SpringApplicationContext.getBean("edSeqGeneraterFacade"); 
    }
	
	/**
	 * 初始化数据
	 *
	 * @param inInfo EiInfo 输入对象
	 * @return  EiInfo 输出对象
	 */
	 @Override
	 public EiInfo initLoad(EiInfo inInfo) {
		 return inInfo;		
	 }
	 
	 @Override
	 public EiInfo query(EiInfo inInfo) {
	       Tedde04 bean =  new Tedde04(); 
	       inInfo.setMethodParam(MethodParamConstants.sqlName, "tedde04.query");
	       inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
	       // The platform query reads the SQL name and the row bean from the method params set
	       // just above.
	       EiInfo outInfo= super.query(inInfo,true);
	       // Puts the text "上传" in an "upload" column on each returned row, so every master row
	       // shows the same label in that column.
	       for (int i = 0; i < outInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
	    	   outInfo.setCell(EiConstant.resultBlock, i, "upload", "上传");
	       }
	       return outInfo;
	 }
	 
	 @Override
	 public EiInfo delete(EiInfo inInfo) {
	    // Deletes the rows given in the result block and then re-queries, so the reply holds the
	    // remaining rows and not the deleted ones.
	    super.delete(inInfo,"tedde04.delete",new Tedde04(),true,EiConstant.resultBlock);
	 	return query(inInfo);
	 }
	 
	@Override
	 public EiInfo insert(EiInfo inInfo) {
	 	// A single bean serves every row; each pass refills it from the row map before the key and
	 	// audit fields are set.
	 	Tedde04 tedde04 = new Tedde04();
		// Declared outside the loop so both branches can use it: on success it is the number of
		// rows written, and on failure i+1 is the 1-based failing row (for example, failing on the
		// third row gives i=2 and reports row 3).
		int i = 0;
		String userId = String.valueOf(UserSession.getLoginName());
		try {
			for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
				tedde04.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
				// The new key comes from the "TEDDE05" sequence and replaces any templetId sent in
				// the row.
				tedde04.setTempletId(getSeqGeneraterFacade().getNextValue("TEDDE05"));
				tedde04.setRecCreator(userId);
				tedde04.setRecCreateTime(DateUtils.curDateTimeStr14());
				// On insert the reviser and revise-time fields get a single space; update fills
				// them in later.
				tedde04.setRecRevisor(" ");
				tedde04.setRecReviseTime(" ");
				dao.insert("tedde04.insert", tedde04);
			}
			inInfo.setMsgByKey("ep.1000", new String[] {String.valueOf(i),I18nMessages.getText("label.insert", "新增")});
		} catch (Exception ex) {
			inInfo.setMsgByKey("ep.0002",new String[] {String.valueOf(i+1),I18nMessages.getText("label.insert", "新增"),ExceptionUtil.getRootCauseMessage(ex)});
			inInfo.setDetailMsg(ex.toString());
			throw new PlatException("E_Plat_InsertError", ex, inInfo);
		}
		return query(inInfo);
	}
	    
	@Override
    public EiInfo update(EiInfo inInfo) {
		Tedde04 tedde04 = new Tedde04();
		int i = 0;
		String userId = String.valueOf(UserSession.getLoginName());
		try {
			for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
				tedde04.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
				// Only the reviser fields are stamped, so the creator fields go to the update
				// exactly as sent in the row.
				tedde04.setRecRevisor(userId);
				tedde04.setRecReviseTime(DateUtils.curDateTimeStr14());
				dao.update("tedde04.update", tedde04);
			}
			inInfo.setMsgByKey("ep.1000", new String[] {String.valueOf(i),I18nMessages.getText("label.update", "修改")});
		} catch (Exception ex) {
			inInfo.setMsgByKey("ep.0002",new String[] {String.valueOf(i+1),I18nMessages.getText("label.update", "修改"),ExceptionUtil.getRootCauseMessage(ex)});
			inInfo.setDetailMsg(ex.toString());
			throw new PlatException("E_Plat_UpdateError", ex, inInfo);
		}
		return query(inInfo);
	}
	
	public EiInfo deleteSlave(EiInfo inInfo) {
	    super.delete(inInfo,"tedde08.delete",new Tedde08(),true,SLAVE_BLOCK_NAME);
	 	return querySlave(inInfo);
	}
	public EiInfo insertSlave(EiInfo inInfo) {
	    Tedde08 tedde08 = new Tedde08();
		int i = 0;
		// The parent key is read from row 0 of the detail query block and used for every inserted
		// detail row.
		String templetId = inInfo.getCellStr("slave_inqu_status", 0, "templetId");
		String userId = String.valueOf(UserSession.getLoginName());
		try {
			for (i = 0; i < inInfo.getBlock(SLAVE_BLOCK_NAME).getRowCount(); i++) {
				tedde08.fromMap(inInfo.getBlock(SLAVE_BLOCK_NAME).getRow(i));
				// This is parsed inside the try, so a missing or non-numeric templetId is reported
				// as a failure on row 1 whenever the slave block has rows; an empty block never
				// parses it.
				tedde08.setTempletId(Long.parseLong(templetId));
				// Each detail row gets its own propId from the "TEDDE08" sequence.
				tedde08.setPropId(getSeqGeneraterFacade().getNextValue("TEDDE08"));
				tedde08.setRecCreator(userId);
				tedde08.setRecCreateTime(DateUtils.curDateTimeStr14());
				tedde08.setRecRevisor(" ");
				tedde08.setRecReviseTime(" ");
				dao.insert("tedde08.insert", tedde08);
			}
			inInfo.setMsgByKey("ep.1000", new String[] {String.valueOf(i),I18nMessages.getText("label.insert", "新增")});
		} catch (Exception ex) {
			inInfo.setMsgByKey("ep.0002",new String[] {String.valueOf(i+1),I18nMessages.getText("label.insert", "新增"),ExceptionUtil.getRootCauseMessage(ex)});
			inInfo.setDetailMsg(ex.toString());
			throw new PlatException("E_Plat_InsertError", ex, inInfo);
		}
		return querySlave(inInfo);
	}
    public EiInfo updateSlave(EiInfo inInfo) {
        Tedde08 tedde08 = new Tedde08();
        int i = 0;
        String userId = String.valueOf(UserSession.getLoginName());
        try {
            for (i = 0; i < inInfo.getBlock(SLAVE_BLOCK_NAME).getRowCount(); i++) {
                tedde08.fromMap(inInfo.getBlock(SLAVE_BLOCK_NAME).getRow(i));
                tedde08.setRecRevisor(userId);
                tedde08.setRecReviseTime(DateUtils.curDateTimeStr14());
                dao.update("tedde08.update", tedde08);
            }
            inInfo.setMsgByKey("ep.1000", new String[] {String.valueOf(i),I18nMessages.getText("label.update", "修改")});
        } catch (Exception ex) {
            inInfo.setMsgByKey("ep.0002",new String[] {String.valueOf(i+1),I18nMessages.getText("label.update", "修改"),ExceptionUtil.getRootCauseMessage(ex)});
            inInfo.setDetailMsg(ex.toString());
            throw new PlatException("E_Plat_UpdateError", ex, inInfo);
        }
        return querySlave(inInfo);
    }
    public EiInfo querySlave(EiInfo inInfo) {
        Tedde08 bean =  new Tedde08(); 
        // Reads its conditions from "slave_inqu_status" and returns its rows in the "slave" block,
        // leaving the master result block untouched.
        inInfo.setMethodParam(MethodParamConstants.sqlName, "EDDE08.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
        inInfo.setMethodParam(MethodParamConstants.inDataBlock, SLAVE_BLOCK_NAME);
        inInfo.setMethodParam(MethodParamConstants.outDataBlock, SLAVE_BLOCK_NAME);
        inInfo.setMethodParam(MethodParamConstants.queryBlock, "slave_inqu_status");
        EiInfo outInfo= super.query(inInfo,true);
        return outInfo;
    }
}
