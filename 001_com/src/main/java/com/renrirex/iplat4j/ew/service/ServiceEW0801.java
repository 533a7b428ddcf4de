/*
 * Grid-style maintenance of variable records (Tewwd05) where insert and update process every row
 * of the "result" block. One Tewwd05 instance is refilled from each row with fromMap, stamped with
 * the session login name and a yyyyMMddHHmmss time, and written through the dao. After the loop an
 * ep.1000 message is set with the row count and an action label. Every write method ends by
 * calling query, which reloads rows and sets ep.1001 or ep.1003.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.iplat4j.common.ew.domain.Tewwd05;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 变量管理的录入Service
 *
 */

public class ServiceEW0801 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEW0801.class);

	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}


	/**
	 * 
	 * @param inInfo
	 * @return
	 * @see com.renrirex.iplat4j.ep.ServiceEPBase#query(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	public EiInfo query(EiInfo inInfo){
		Tewwd05 wd05 = new Tewwd05();
		EiInfo outInfo = new EiInfo();
		try {
			// A failing base query is only logged; the empty EiInfo then leads to ep.1001 below.
			outInfo = query(inInfo, "tewwd05.query", wd05);
		} catch (Exception e) {
			logger.error(e);
		}
		if (outInfo.getBlock("result") == null
				|| outInfo.getBlock("result").getRowCount() <= 0) {
			outInfo.setMsgKey("ep.1001");
		} else {
			if (outInfo.getMsg() == null || outInfo.getMsg().trim().length() == 0) {
				outInfo.setMsgKey("ep.1003");//提示查询成功
			}
		}
		return outInfo;
		
	}
	
	/**
	 * 
	 * @param inInfo
	 * @return
	 * @see com.renrirex.iplat4j.ep.ServiceEPBase#insert(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	public EiInfo insert(EiInfo inInfo) {

		Tewwd05 wd05 =new Tewwd05();
		try {
			inInfo.getBlock("result").setBlockMeta(wd05.eiMetadata);    		
		}catch(Exception e){
			logger.error(e);
		}
		inInfo.getBlock("result").setBlockMeta(wd05.eiMetadata);
		// i is declared outside the loop so that afterwards it holds the number of rows written,
		// e.g. 3 rows give i = 3 and message arguments "3" and the insert label.
		int i = 0;
		for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
			// The same Tewwd05 is reused for every row; fromMap overwrites its fields from the
			// current row, and the id is regenerated each time so rows do not share ids.
			wd05.fromMap(inInfo.getBlock("result").getRow(i));
			wd05.setId(UUIDHexIdGenerator.generate().toString());	
			//录入的时候
			//创建人
			String userId = String.valueOf(UserSession.getLoginName());
			wd05.setRecCreator(userId);
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
            String ccTime=rec_time.format(new Date());
			wd05.setRecCreateTime(ccTime);
			// On insert the revise time and revisor are set to a single space rather than left
			// empty.
			wd05.setRecReviseTime(" ");		
			wd05.setRecRevisor(" ");
			//插入数据
			dao.update("tewwd05.insert", wd05);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i),
				I18nMessages.getText("label.insert", "新增") });
		return query(inInfo);
	}
	
	
	/**
	 * 
	 * @param inInfo
	 * @return
	 * @see com.renrirex.iplat4j.ep.ServiceEPBase#delete(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	public EiInfo delete(EiInfo inInfo){		

		Tewwd05  wd05 =new Tewwd05();
		// Applies the Tewwd05 metadata to the result block before the base delete maps its rows.
		inInfo.getBlock("result").setBlockMeta(wd05.eiMetadata);
		super.delete(inInfo, "tewwd05.delete");
		return query(inInfo);
	}
	
	/**
	 * 
	 * @param inInfo
	 * @return
	 * @see com.renrirex.iplat4j.ep.ServiceEPBase#update(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	public EiInfo update(EiInfo inInfo){
		Tewwd05 wd05 =new Tewwd05();		
		//update 值
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(wd05.eiMetadata);
		int i = 0;
		for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			// Each row supplies the full record, including its id, since only the revisor and
			// revise time are set here.
			wd05.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			//修改时间的更新及时间戳的更新
			String userId = String.valueOf(UserSession.getLoginName());
			wd05.setRecRevisor(userId);
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
            String ccTime=rec_time.format(new Date());
			wd05.setRecReviseTime(ccTime);			
			
			dao.update("tewwd05.update", wd05);
		}
		// The label lookup is nested, so "label.update" is resolved with the text of the same key
		// as its fallback, and "修改" as the innermost default.
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i),
				I18nMessages.getText("label.update",  I18nMessages.getText("label.update", "修改")) });
		return query(inInfo);	
	}

	

}
