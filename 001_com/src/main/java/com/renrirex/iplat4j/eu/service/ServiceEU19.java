/*
 * Maintains rows of the teu19 table through the inherited dao and the grid blocks of EiInfo.
 * initLoad and each write method finish by calling query, so the response always carries a
 * refreshed result block. query passes the teu19.query statement name and a Teu19 bean as method
 * parameters and lets the base class run the read. insert creates one record from the inqu_status
 * block. delete and update process every row of the result block with a single reused bean and
 * report how many rows they handled through message ep.1000.
 */
package com.renrirex.iplat4j.eu.service;

import com.renrirex.iplat4j.common.eu.domain.Teu19;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEU19 extends ServiceEPBase {
	
	private static Log logger = LogFactory.getLog(ServiceEU19.class);
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = super.initLoad(inInfo);
		// Chains into query so the page opens with data already loaded.
		return query(outInfo);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		
		Teu19 teu19 = new Teu19();
		// super.query takes the SQL name and the bean from these method parameters, so they are
		// set first.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "teu19.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, teu19);
		return super.query(inInfo, true);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		Teu19 teu19 = (Teu19) EiInfoUtil.getBean(inInfo, "inqu_status", Teu19.class);

		// Creation audit fields are set here, not taken from the submitted form.
		teu19.setRecCreateTime(DateUtils.curDateTimeStr14());
		teu19.setRecCreator(UserSession.getLoginName());

		dao.insert("teu19.insert", teu19);
		return query(inInfo);
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) {	
		Teu19 teu19 = new Teu19();
		int count = 0;
		// The same bean is refilled from each row and deleted; an empty result block deletes
		// nothing and reports a count of 0.
		for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			teu19.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			dao.delete("teu19.delete", teu19);
			++count;
		}
		// The message is built from the count and the localised label, which falls back to "删除".
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(count),
				I18nMessages.getText("label.delete", "删除") });
		return query(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		Teu19 teu19 = new Teu19();
		// The bean's column metadata replaces the block's metadata before its rows are converted.
		inInfo.getBlock("result").setBlockMeta(teu19.eiMetadata);
		int i = 0;
		// i outlives the loop and ends equal to the row count; for example, two rows give 2 in the
		// message.
		for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			teu19.fromMap(inInfo.getBlock("result").getRow(i));
			// Each row gets the current login name and time as reviser and revise time, replacing
			// any client values.
			String userId = String.valueOf(UserSession.getLoginName());
			
			teu19.setRecRevisor(userId);
			// yyyyMMddHHmmss produces 14 digits, from year through seconds.
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
			teu19.setRecReviseTime(rec_time.format(new Date()));
			
			dao.update("teu19.update", teu19);
		}

		inInfo.setMsgByKey("ep.1000",
				new String[] {String.valueOf(i), I18nMessages.getText("label.update", "修改")});
		return query(inInfo);
	}
	
	private EiBlockMeta getMetaData(){
		EiBlockMeta eiMetadata = new EiBlockMeta();		
		
		EiColumn eiColumn = new EiColumn("output");
		eiColumn.setType("C");		
		eiMetadata.addMeta(eiColumn);

		return eiMetadata;
	}
	
	private EiBlockMeta getConnectMetaData(){
		EiBlockMeta eiMetadata = new EiBlockMeta();		
		
		EiColumn eiColumn = new EiColumn("hostname");
		eiColumn.setType("C");		
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("username");
		eiColumn.setType("C");		
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("password");
		eiColumn.setType("C");		
		eiMetadata.addMeta(eiColumn);
		
		return eiMetadata;
	}
}
