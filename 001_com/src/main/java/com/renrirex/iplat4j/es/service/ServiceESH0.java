/*
 * Serves the ESH0 page through the ServiceEPBase helpers, giving each call a fresh Tesh0 bean.
 * initLoad and query hand the work to the base class, and query names the "ESH0.query" statement.
 * export runs that same query with a row cap, then trims the output for rendering: it drops the
 * query block, removes bookkeeping columns from the result block's meta and data, and selects the
 * "EU00" render.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.Tesh0;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

public class ServiceESH0 extends ServiceEPBase{
   
	public static String INQUERY_BLOCK_ID         = "inqu_status";
	public static String DATA_BLOCK_ID            = "result";
	public static String FORM_TYPE_BLOCK_ID            = "formTypeDesc";
	 @Override
	  public EiInfo initLoad(EiInfo inInfo){
	    Tesh0 tesh0 = new Tesh0();
	    EiInfo outInfo = super.initLoad(inInfo, tesh0);

	    return outInfo;
	  }

	@Override
	public EiInfo query(EiInfo inInfo) {
		Tesh0 tesh0 = new Tesh0();
	    // The statement name and bean travel on inInfo as method parameters, so both must be set
	    // before super.query is called.
	    inInfo.setMethodParam(MethodParamConstants.sqlName,"ESH0.query");
	    inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tesh0);
	    return super.query(inInfo, true);
	}
	public EiInfo export(EiInfo inInfo){
		// 执行查询语句
		Tesh0 tesh0 = new Tesh0();
		// Sets the result block's limit to 1000 before the query runs, so at most that many rows
		// are requested for an export.
		inInfo.setBlockInfoValue(EiConstant.resultBlock, EiConstant.limitStr, "1000");
	    inInfo.setMethodParam(MethodParamConstants.sqlName,"ESH0.query");
	    inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tesh0);
	    EiInfo outInfo = super.query(inInfo, true);
	    // 删除查询条件blk
	    outInfo.getBlocks().remove(EiConstant.queryBlock);

	    // 删除字段信息
	    outInfo.getBlock(EiConstant.resultBlock).getBlockMeta().removeMeta("recCreator");
	    outInfo.getBlock(EiConstant.resultBlock).getBlockMeta().removeMeta("postId");
	    outInfo.getBlock(EiConstant.resultBlock).getBlockMeta().removeMeta("recReviseTime");
	    outInfo.getBlock(EiConstant.resultBlock).getBlockMeta().removeMeta("archiveFlag");

	    // 删除字段值
	    outInfo.getBlock(EiConstant.resultBlock).removeCol("recCreator");
	    // The column removals list recRevisor as well, which the meta removals above do not.
	    outInfo.getBlock(EiConstant.resultBlock).removeCol("postId");
	    outInfo.getBlock(EiConstant.resultBlock).removeCol("recReviseTime");
	    outInfo.getBlock(EiConstant.resultBlock).removeCol("recRevisor");
	    outInfo.getBlock(EiConstant.resultBlock).removeCol("archiveFlag");
	    
	    // 选择渲染方式
	    outInfo.set(EiConstant.renderStr, "EU00");
	    return outInfo;
	    
	}
	
	
}
