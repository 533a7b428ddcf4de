/*
 * Provides query, insert, update and delete for Ted10 records through the mapped statements named
 * "ted10.*", with a fresh Ted10 bean built on each call. Insert and update copy each row into the
 * bean, stamp it with the login name and a timestamp in yyyyMMddHHmmss form, and run the statement
 * once per row. Each of them then sets a count message and returns the result of query.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.common.ed.domain.Ted10;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class ServiceED10 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceED10.class);

	@Override
	public EiInfo initLoad(EiInfo info) {
		return super.initLoad(info, new Ted10());
	}

	@Override
	public EiInfo query(EiInfo info) {
		Ted10 provider = new Ted10();
		EiInfo outInfo = new EiInfo();
		try {
			// If the query throws, the error is logged and the empty EiInfo made above is returned
			// instead.
			outInfo = query(info, "ted10.query", provider);
		} catch (Exception e) {
			logger.error(e);
		}
		// A missing or empty result block gets message key ep.1001; otherwise ep.1003 is set only
		// when no message is present yet.
		if (outInfo.getBlock("result") == null|| outInfo.getBlock("result").getRowCount() <= 0) {
			outInfo.setMsgKey("ep.1001");
		}else{
			if(outInfo.getMsg() == null || outInfo.getMsg().trim().length() == 0){
				outInfo.setMsgKey("ep.1003");
			}
		}
		return outInfo;	
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		Ted10 provider = new Ted10();
		inInfo.getBlock("result").setBlockMeta(provider.eiMetadata);
		int i = 0;
		for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
			// The same bean is refilled for every row, so fields that one row lacks can keep the
			// previous row's values.
			provider.fromMap(inInfo.getBlock("result").getRow(i));
			String userId = String.valueOf(UserSession.getLoginName());
			provider.setRecCreator(userId);
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
			provider.setRecCreateTime(rec_time.format(new Date()));
			dao.update("ted10.insert", provider);
		}
		// After the loop, i equals the row count, so inserting three rows reports 3 with the
		// insert label.
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),I18nMessages.getText("label.insert","新增")});
		// The new query runs on inInfo, which replaces the ep.1000 message with ep.1001 when
		// nothing matches.
		return query(inInfo);
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		Ted10 provider = new Ted10();
		// Setting the Ted10 metadata before the base delete lets the row fields be read under that
		// bean's columns.
		inInfo.getBlock("result").setBlockMeta(provider.eiMetadata);
		super.delete(inInfo, "ted10.delete");
		return query(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		Ted10 provider = new Ted10();
		inInfo.getBlock("result").setBlockMeta(provider.eiMetadata);
		int i = 0;
		for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
			provider.fromMap(inInfo.getBlock("result").getRow(i));
			String userId = String.valueOf(UserSession.getLoginName());
			// Update stamps the revisor fields, not the creator fields, on each row.
			provider.setRecRevisor(userId);
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
			provider.setRecReviseTime(rec_time.format(new Date()));
			dao.update("ted10.update", provider);
		}
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),I18nMessages.getText("label.update","修改")});
		return query(inInfo);
	}
}
