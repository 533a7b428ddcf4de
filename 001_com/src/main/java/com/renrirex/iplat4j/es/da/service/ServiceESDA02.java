/*
 * Serves the list and edit actions for Tesda02 records in the same shape as ServiceESDA01, without
 * the authGroupType code table. initLoad and query return the inqu_status and result blocks plus
 * the project block. insert, update and delete modify rows of the result block through the dao and
 * then call query, so every response holds the refreshed list. Each written row carries the
 * current login name and a yyyyMMddHHmmss timestamp.
 */
package com.renrirex.iplat4j.es.da.service;

import com.renrirex.iplat4j.base.utils.SqlUtils;
import com.renrirex.iplat4j.common.es.domain.Tesda02;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceESDA02 extends ServiceEPBase {

	public static String INQUERY_BLOCK_ID = "inqu_status"; // inquiry区名称

	public static String DATA_BLOCK_ID = "result";

	public EiInfo initLoad(EiInfo inInfo) {
		Tesda02 tesda02 = new Tesda02();
		// 调用基类的初始化查询
		EiInfo outInfo = super.initLoad(inInfo, tesda02);
		outInfo.setCell(INQUERY_BLOCK_ID, 0, "project_prefix",
				FrameworkInfo.getProjectEname());
		outInfo.addBlock(FrameworkInfo.getProjectBlock());
		return outInfo;
	}

	/**
	 * Upper-cases form_ename and replaces project_prefix with the fragment
	 * SqlUtils.getModuleLikeSql builds for SQL_ID before running ESDA02.query. The original prefix
	 * is restored in the output so the page sees what it sent.
	 */
	public EiInfo query(EiInfo inInfo) {
		Tesda02 tesda02 = new Tesda02();
		// 转大写
		Object formEname = inInfo.getCell(INQUERY_BLOCK_ID, 0,
				"form_ename");
		if (formEname != null) {
			inInfo.setCell(INQUERY_BLOCK_ID, 0, "form_ename",
					formEname.toString().toUpperCase());
		}
		String projectEname = (String) inInfo.getCell(INQUERY_BLOCK_ID, 0,
				"project_prefix");
		inInfo.setCell(INQUERY_BLOCK_ID, 0, "project_prefix",
				SqlUtils.getModuleLikeSql(projectEname, "SQL_ID"));
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ESDA02.query");
		// 设置领域模型类
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tesda02);
		// 调用基类的查询
		EiInfo outInfo = super.query(inInfo, true);
		outInfo.setCell(INQUERY_BLOCK_ID, 0, "project_prefix",
				projectEname);
		outInfo.addBlock(FrameworkInfo.getProjectBlock());
		return outInfo;
	}

	/**
	 * Attaches the Tesda02 metadata so the base delete can read the result rows, then re-queries
	 * to return the remaining list.
	 */
	public EiInfo delete(EiInfo inInfo) {
		Tesda02 tesda02 = new Tesda02();
		// EiBlock设置元数据的信息
		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(tesda02.eiMetadata);
		inInfo.addBlock(FrameworkInfo.getProjectBlock());

		super.delete(inInfo);
		return query(inInfo);
	}

	public EiInfo update(EiInfo inInfo) {
		Tesda02 tesda02 = new Tesda02();
		// EiBlock设置元数据的信息
		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(tesda02.eiMetadata);
		inInfo.addBlock(FrameworkInfo.getProjectBlock());
		// The final i is the count of rows updated, used in the ep.1000 message; an empty result
		// block yields 0.
		int i = 0;
		for (i = 0; i < inInfo.getBlock(DATA_BLOCK_ID).getRowCount(); i++) {
			tesda02.fromMap(inInfo.getBlock(DATA_BLOCK_ID).getRow(i));
			String userId = String.valueOf(UserSession.getLoginName());
			tesda02.setRecRevisor(userId);
			SimpleDateFormat rec_time = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			tesda02.setRecReviseTime(rec_time.format(new Date()));
			dao.update("tesda02.update", tesda02);

		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		return query(inInfo);
	}

	public EiInfo insert(EiInfo inInfo) {
		Tesda02 tesda02 = new Tesda02();
		// EiBlock设置元数据的信息
		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(tesda02.eiMetadata);
		inInfo.addBlock(FrameworkInfo.getProjectBlock());
		int i = 0;
		for (i = 0; i < inInfo.getBlock(DATA_BLOCK_ID).getRowCount(); i++) {
			tesda02.fromMap(inInfo.getBlock(DATA_BLOCK_ID).getRow(i));
			String userId = String.valueOf(UserSession.getLoginName());
			tesda02.setRecCreator(userId);
			SimpleDateFormat rec_time = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			tesda02.setRecCreateTime(rec_time.format(new Date()));
			// New rows get a single-space revisor and revise time instead of a revision stamp;
			// only the creator fields hold real values.
			tesda02.setRecRevisor(" ");
			tesda02.setRecReviseTime(" ");
			dao.insert("tesda02.insert", tesda02);

		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		return query(inInfo);
	}
}
