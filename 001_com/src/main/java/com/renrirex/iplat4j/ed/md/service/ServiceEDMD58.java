/*
 * Maintains Tedmd01 records in the default inqu_status and result blocks. query configures the
 * base query through method parameters on inInfo instead of positional arguments. Every write
 * method returns through query, including insertCheckCode, which adds new rows, so the grid shows
 * the table after the change.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedmd01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEDMD58 extends ServiceEPBase {
	
	private static final Log logger = LogFactory.getLog(ServiceEDMD58.class);
	protected SeqGeneraterFacade getSeqGeneraterFacade() {
		return (SeqGeneraterFacade) SpringApplicationContext.getBean("edSeqGeneraterFacade");
	}
	
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo, new Tedmd01());
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		Tedmd01 tedmd01 = new Tedmd01();
		//这里只需要查inqu_status里的数据，可以不用写
		EiBlock eb = inInfo.getBlock("inqu_status");
		eb.getRow(0);
		
		// The SQL id and a Tedmd01 bean are put on inInfo as method parameters before the base
		// query(inInfo, true) is called with the same inInfo.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDMD58.likeQuery");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedmd01);
		return super.query(inInfo, true);
	}
	
	public EiInfo insertCheckCode(EiInfo inInfo) {
		EiBlock eb = inInfo.getBlock("result");
		List list = eb.getRows();
		Iterator it = list.iterator();
		String loginId = UserSession.getLoginName();
		
		Tedmd01 tedmd01 = null;
		try {
			while (it.hasNext()) {
				Map p = (Map) it.next();
				tedmd01 = new Tedmd01();
				tedmd01.fromMap(p);
				
				// Each new row gets the next TEDMD01 sequence value as its id, replacing whatever
				// the client sent. The session login is recorded as creator and the current time
				// as creation time.
				tedmd01.setId(getSeqGeneraterFacade().getNextValue("TEDMD01"));
				tedmd01.setRecCreateTime(DateUtils.toDateTimeStr14(new Date()));
				tedmd01.setRecCreator(loginId);
				dao.insert("tedmd01.insert", tedmd01);
				inInfo.setMsgByKey("ep.1000", new String[] { ""+1, "" });
			}
		} catch (Exception e) {
			logger.error("error", e);
			inInfo.setStatus(-1);
			inInfo.setMsg(ExceptionUtils.getRootCauseMessage(e));
		}
		return query(inInfo);
	}
	
	public EiInfo update(EiInfo inInfo) {
		// 查询当前选择条目
		EiBlock eb = inInfo.getBlock("result");
		List list = eb.getRows();
		Iterator it = list.iterator();
		Tedmd01 tedmd01 = null;
		while (it.hasNext()) {
			Map p = (Map) it.next();
			tedmd01 = new Tedmd01();
			tedmd01.fromMap( p);
			dao.update("tedmd01.update", tedmd01);
		}
		return query(inInfo);
	}
	
	public EiInfo delete(EiInfo inInfo) {
		Tedmd01 tedmd01 = new Tedmd01();
		// The result block is given Tedmd01 metadata before the base delete runs with the
		// tedmd01.delete statement.
		inInfo.getBlock("result").setBlockMeta(tedmd01.eiMetadata);
		super.delete(inInfo, "tedmd01.delete");
		return query(inInfo);
	}
}
