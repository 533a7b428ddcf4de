/*
 * Handles create, read, update and delete requests for the result block using TEI10 metadata and
 * SQL statements named tei10. Each write method stamps the block with that metadata, writes its
 * rows, and then calls query, so the caller gets the refreshed result set back. getMetas builds
 * its own one-column meta and queries the metas block instead.
 */
package com.renrirex.iplat4j.ei.service;

import com.renrirex.iplat4j.common.ei.domain.TEI10;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import org.apache.log4j.Logger;

public class ServiceEI10 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEI10.class);
	
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		TEI10 bean = new TEI10();
		return super.initLoad(inInfo, bean);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		TEI10 bean = new TEI10();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tei10.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		return super.query(inInfo,true);
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) {
		TEI10 bean = new TEI10();
		// Row maps are read against TEI10 metadata before the base delete runs.
		inInfo.getBlock("result").setBlockMeta(bean.eiMetadata);
		super.delete(inInfo);
		return query(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
	
		TEI10 bean = new TEI10();
		inInfo.getBlock("result").setBlockMeta(bean.eiMetadata);
		int i = 0;
		// The row count is re-read on every pass. The one bean is refilled from each row and
		// stamped with the login name and current time, so three rows mean three tei10.update
		// calls.
		while (i < inInfo.getBlock("result").getRowCount()) {
			bean.fromMap(inInfo.getBlock("result").getRow(i));
			String userId = String.valueOf(UserSession.getLoginName());
			bean.setRecRevisor(userId);
			bean.setRecReviseTime(DateUtils.curDateTimeStr14());
			dao.update("tei10.update", bean);
			i++;
		}
		// After the loop, i equals the number of rows written, and it fills the count slot of the
		// ep.1000 message.
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "修改" });
		return query(inInfo);
	}
	
	@Override
	public EiInfo insert(EiInfo inInfo) {
	
		TEI10 bean = new TEI10();
		inInfo.getBlock("result").setBlockMeta(bean.eiMetadata);
		int i = 0;
		while (i < inInfo.getBlock("result").getRowCount()) {
			bean.fromMap(inInfo.getBlock("result").getRow(i));

			String userId = String.valueOf(UserSession.getLoginName());
			bean.setRecCreator(userId);	
			bean.setRecCreateTime(DateUtils.curDateTimeStr14());	
			// On insert, the reviser fields get a single space; only update fills them with a user
			// and a time.
			bean.setRecReviseTime(" ");
			bean.setRecRevisor(" ");
		
		
			dao.update("tei10.insert", bean);
			i++;
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "插入" });
		return query(inInfo);
	}
	
	public EiInfo getMetas(EiInfo inInfo)
	{
		// blockMetaName is the only column, and metas serves as both the input block and the
		// output block of EI10.getMetas.
		EiColumn eiColumn = new EiColumn("blockMetaName");
		eiColumn.setDescName("元数据对象标识");
		EiBlockMeta meta=new EiBlockMeta();
		meta.addMeta(eiColumn);
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EI10.getMetas");
		inInfo.setMethodParam(MethodParamConstants.eiBlockMeta, meta);
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, "metas");	
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, "metas");
		return super.query(inInfo,true);
	}
}
