/*
 * Maintains TEDFA53 records and feeds page lookups through the framework base service. Each write
 * method binds the TEDFA53 metadata to the "result" block, changes the table, then calls query so
 * the reply shows the data after the change. Query uppercases the formEname filter before it runs
 * "tedfa53.query". Responses from initLoad, query, delete, update and insert carry a "metas"
 * block, which is fetched by calling the EI10 service through SoaManager. getForms and getFuncs
 * run lookup queries on the "forms" and "funcs" blocks, each with a column meta built by hand.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA53;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import org.apache.log4j.Logger;

/**
 * 用户定义表头
 */

public class ServiceEDFA53 extends ServiceEPBase {

	/**
	 * 日志记录器
	 */

	private static final Logger logger = Logger
			.getLogger(ServiceEDFA53.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		TEDFA53 tedfa53 = new TEDFA53();
		// 自动调用init方法
		EiInfo outInfo = super.initLoad(inInfo, tedfa53);

		// The initial page data gets the "metas" block from EI10 added alongside it.
		outInfo.addBlock(getMetasBlock());
		return outInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		TEDFA53 tedfa53 = new TEDFA53();
		// 将用户定义信息进行转大写处理
		Object formEname = inInfo.getCell("inqu_status", 0,
				"formEname");
		// Insert stores formEname in upper case, so the filter is uppercased to match; for example
		// "edfa53" is searched as "EDFA53".
		if (formEname != null) {
			inInfo
					.setCell("inqu_status", 0, "formEname", formEname.toString()
							.toUpperCase());
		}

		// The base query reads these method params to choose the SQL statement and the bean used
		// for the result rows.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tedfa53.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa53);
		EiInfo outInfo = super.query(inInfo, true);
		outInfo.addBlock(getMetasBlock());
		return outInfo;
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		TEDFA53 tedfa53 = new TEDFA53();
		// bind data
		inInfo.getBlock("result").setBlockMeta(tedfa53.eiMetadata);
		inInfo.addBlock(getMetasBlock());
		super.delete(inInfo);

		// Re-querying with the same inqu_status filter returns the table after the deletion.
		return query(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		TEDFA53 tedfa53 = new TEDFA53();
		// bind data
		inInfo.getBlock("result").setBlockMeta(tedfa53.eiMetadata);
		inInfo.addBlock(getMetasBlock());
		int i = 0;
		// i is declared outside the loop so that its final value, the row count, goes into the
		// ep.1000 message; three rows give "3" with "修改".
		for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {

			tedfa53.fromMap(inInfo.getBlock("result").getRow(i));
			// Revisor and revise time come from the session login name and the current
			// 14-character timestamp, replacing whatever the row carried.
			String userId = String.valueOf(UserSession.getLoginName());
			tedfa53.setRecRevisor(userId);
			tedfa53.setRecReviseTime(DateUtils.curDateTimeStr14());
			dao.update("tedfa53.update", tedfa53);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "修改" });
		return query(inInfo);

	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		TEDFA53 tedfa53 = new TEDFA53();
		// bind data
		inInfo.getBlock("result").setBlockMeta(tedfa53.eiMetadata);
		inInfo.addBlock(getMetasBlock());
		int i = 0;
		for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {

			tedfa53.fromMap(inInfo.getBlock("result").getRow(i));
			String userId = String.valueOf(UserSession.getLoginName());
			tedfa53.setRecCreator(userId);
			tedfa53.setRecCreateTime(DateUtils.curDateTimeStr14());
			// New rows get a single-space placeholder for revisor and revise time.
			tedfa53.setRecReviseTime(" ");
			tedfa53.setRecRevisor(" ");
			// formEname and funcId are stored in upper case, which is what query's uppercased
			// filter relies on; both must be non-null here.
			tedfa53.setFormEname(tedfa53.getFormEname().toUpperCase());
			tedfa53.setFuncId(tedfa53.getFuncId().toUpperCase());
			// The insert statement is executed through dao.update.
			dao.update("tedfa53.insert", tedfa53);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "插入" });
		return query(inInfo);

	}

	/**
	 * 此处用于获取metas的可供参数容器
	 */
	private EiBlock getMetasBlock(){
		// Calls EI10.getMetas through SoaManager and returns the "metas" block from the reply.
		EiInfo info = new EiInfo();
		info.set(EiConstant.serviceName, "EI10");
		info.set(EiConstant.methodName, "getMetas");
		EiInfo outInfo = SoaManager.call(info);
		return outInfo.getBlock("metas");
	}

	public EiInfo getForms(EiInfo inInfo) {

		// A one-column meta (formEname) tells the base query how to shape the "forms" block, which
		// serves as both the input and the output block.
		EiColumn column = new EiColumn("formEname");
		column.setDescName("画面英文名");
		EiBlockMeta setMeta = new EiBlockMeta();
		setMeta.addMeta(column);
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA53.getForms");

		inInfo.setMethodParam(MethodParamConstants.eiBlockMeta, setMeta);// 设置查询返回block的meta
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, "forms");
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, "forms");
		return super.query(inInfo, true);
	}



	public EiInfo getFuncs(EiInfo inInfo) {

		// Two columns, funcId and funcCname, describe the "funcs" lookup block.
		EiColumn column = new EiColumn("funcId");
		column.setDescName("功能标识");
		EiBlockMeta setMeta = new EiBlockMeta();
		setMeta.addMeta(column);
		column = new EiColumn("funcCname");
		column.setDescName("功能显示中文名");
		setMeta.addMeta(column);
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA53.getFuncs");
		inInfo.setMethodParam(MethodParamConstants.eiBlockMeta, setMeta);// 设置查询返回block的meta
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, "funcs");
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, "funcs");
		return super.query(inInfo, true);
	}
}
