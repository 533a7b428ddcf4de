/*
 * Maintains message definition records (Temmc00) on top of the EP base service. Each write method
 * walks the rows of the result block. It stamps audit fields from the session login name and the
 * current time, then writes each row through a named DAO statement. It sets a row-count message
 * and finally reruns query on the same EiInfo. Delete also removes the authorization entries tied
 * to each message code.
 */
package com.renrirex.iplat4j.em.mc.service;

import com.renrirex.iplat4j.common.em.domain.Temmc00;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 消息自动化API类。
 * 
 * @preserve all
 */
public class ServiceEMMC00 extends ServiceEPBase
{
	private static final Logger logger = Logger.getLogger(ServiceEMMC00.class);
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Temmc00 temmc00 = new Temmc00();
		return super.initLoad(inInfo, temmc00);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) 
	{
		Temmc00 temmc00 = new Temmc00();
		// The statement name and an empty Temmc00 bean are handed over as method parameters, and
		// the inherited query works from these.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "temmc00.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, temmc00);
		return super.query(inInfo, true);
	}
	
	@Override
	public EiInfo insert(EiInfo inInfo) {
		Temmc00 temmc00 = new Temmc00();
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		// The row count is read once; an empty result block writes nothing and reports 0.
		int rowcount = eiBlock.getRowCount();
		int i=0;
		// i is declared outside the loop, so afterwards it equals the number of rows written and
		// feeds the ep.1000 message.
		for ( i = 0; i < rowcount; i++) {
			temmc00.fromMap(eiBlock.getRow(i));
			String userId = String.valueOf(UserSession.getLoginName());
			temmc00.setRecCreator(userId);
			// The pattern yields a 14-digit year-to-second string.
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");  
			temmc00.setRecCreateTime(rec_time.format(new Date()));
			// On insert the revise fields get a single space rather than being left unset.
			temmc00.setRecReviseTime(" ");
			temmc00.setRecRevisor(" ");
			// The insert statement is executed through dao.update.
			dao.update("temmc00.insert", temmc00);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i),
				I18nMessages.getText("label.insert", "新增") });
		return query(inInfo);
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) 
	{		
		Temmc00 temmc00 = new Temmc00();
		int count = 0;
		for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			temmc00.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			
			// The authorization entry linking this message code (object type TYP_MSG, operation
			// OPT_ES00, subject type TYP_ES01) is deleted before the definition row itself.
			Authorization param = new Authorization();
			param.setSubjectType("TYP_ES01");
			param.setObjectName(temmc00.getMsgCode());
			param.setObjectType("TYP_MSG");
			param.setOperation("OPT_ES00");
			SecurityFactory.getInstance().getDao().delete("Authorization.Delete", param);
			
			dao.delete("temmc00.delete", temmc00);
			count++;
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(count),
				I18nMessages.getText("label.delete", "删除") });
		return query(inInfo);
	}
	
	@Override
	public EiInfo update(EiInfo inInfo) 
	{		
		Temmc00 temmc00 = new Temmc00();
		// Temmc00 metadata is applied to the result block before its rows are read.
		inInfo.getBlock("result").setBlockMeta(temmc00.eiMetadata);
		int i=0;
		for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) 
		{			
			temmc00.fromMap(inInfo.getBlock("result").getRow(i));
			String userId = String.valueOf(UserSession.getLoginName());
			temmc00.setRecRevisor(userId);
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");  
			temmc00.setRecReviseTime(rec_time.format(new Date()));
			dao.update("temmc00.update", temmc00);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i),
				I18nMessages.getText("label.update", "修改") });
		return query(inInfo);
	}	

}
