/*
 * Serves a per-user list of topic-user records for a portal. query puts the request's portalId and
 * the current platform user into row 0 of the inqu_status block. getUserMenuInfo then names the
 * SQL statement and bean and hands off to the base class query. delete runs the delete statement
 * and then re-runs query, so the caller gets the refreshed list. copyDefaultUserDate reads rows,
 * stamps creation fields on them and inserts a copy of each.
 */
package com.renrirex.iplat4j.ev.service;

import com.renrirex.iplat4j.common.ev.domain.Tevpm06;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ev.cm.util.EvcmUtil;
import com.renrirex.iplat4j.ev.util.PortalUtil;

import org.apache.log4j.Logger;

public class ServiceEV14 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEV14.class);

	public static final String SQL_TEVPM06_QUERY = "tevpm06.query";//主题用户唯一表query
	public static final String SQL_TEVPM06_INSERT = "tevpm06.insert";//主题用户唯一表插入
	public static final String SQL_TEVPM_06_UDATE="EVPM06.query";
	public static final String SQL_EVPM06_DELETE="tevpm06.delete";

	public EiInfo initLoad(EiInfo inInfo) {
		return query( inInfo);
	}
	public EiInfo delete(EiInfo inInfo) {
		Tevpm06 tevpm06 = new Tevpm06();
		inInfo.setMethodParam(MethodParamConstants.sqlName, SQL_EVPM06_DELETE);
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tevpm06);
		super.delete(inInfo,SQL_EVPM06_DELETE);
		return query(inInfo);
	}
	public EiInfo query(EiInfo inInfo) {
		String portalId = inInfo.getString("portalId");
		// Without a portalId the request ends here with status -1 and a message, and no query
		// runs.
		if(portalId == null){
			inInfo.setStatus(-1);
			inInfo.setMsg("没有获得正确的门户标识！");
			return inInfo;
		}
		inInfo.setCell("inqu_status", 0, "portalId", portalId);
		inInfo.setCell("inqu_status", 0, "userId", getUserId());
		return getUserMenuInfo(inInfo, SQL_TEVPM_06_UDATE);
	}

	
	/**
	 * Builds its own empty request, so the read uses no filter values from a caller; the same read
	 * runs again after the inserts to return the state that follows them.
	 */
	public EiInfo copyDefaultUserDate() {
		EiInfo inInfo = new EiInfo();
		EiInfo outInfo = getUserMenuInfo(inInfo, SQL_TEVPM06_QUERY);
		int rowCount=outInfo.getBlock(EiConstant.resultBlock).getRowCount();//得到结果表的行数
		EiBlock eiBlock1 = outInfo.getBlock(EiConstant.resultBlock);
		// Creation fields are set on the whole block once, before the loop, so every row copied
		// below carries them.
		EvcmUtil.setRecCreate(eiBlock1);
		for (int i = 0; i < rowCount; i++) {
			Tevpm06 evpm06 = new Tevpm06();
			evpm06.fromMap(eiBlock1.getRow(i));
			evpm06.setPortalId("portalId");
			dao.insert(SQL_TEVPM06_INSERT, evpm06.toMap());
		}
		return getUserMenuInfo(inInfo, SQL_TEVPM06_QUERY);
	}
	


	/**
	 * 查询条件中的用户，默认为当前平台用户
	 */
	public String getUserId() {
		return PortalUtil.GetPlatUserId();
	}

	/**
	 * 查询主题用户唯一表
	 * @param inInfo
	 * @param sqlName
	 * @return
	 */
	public EiInfo getUserMenuInfo(EiInfo inInfo, String sqlName) {
		Tevpm06 tevpm06 = new Tevpm06();
		inInfo.setMethodParam(MethodParamConstants.sqlName, sqlName);
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tevpm06);
		return super.query(inInfo, true);
	}
}
