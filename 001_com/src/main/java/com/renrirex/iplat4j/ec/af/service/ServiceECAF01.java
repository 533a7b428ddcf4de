/*
 * Handles the ECAF01 screen. initLoad and query pass a new ECAF01 bean to the ServiceEPBase
 * helpers, and query also sets the "ECAF01.query" statement name. audit and delete change rows of
 * the "result" block through the dao and then call query, so the reply carries the refreshed list.
 */
package com.renrirex.iplat4j.ec.af.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.af.domain.ECAF01;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

public class ServiceECAF01 extends ServiceEPBase{

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		ECAF01 bean = new ECAF01();
		return super.initLoad(inInfo, bean);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		ECAF01 bean = new ECAF01();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECAF01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,bean);
		return super.query(inInfo, true);
	}	
	
	public EiInfo audit(EiInfo inInfo){
		String isPassAudit=inInfo.getString("isPassAudit");
		ECAF01 bean=new ECAF01();
		EiBlock block=inInfo.getBlock("result");
		// Only a single selected row is audited; with zero or several rows no update runs, but the
		// message and re-query still do.
		if(block.getRowCount()==1){
			bean.fromMap(block.getRow(0));
			bean.setIsPassAudit(isPassAudit);		
			dao.update("tecaf01.update", bean);				
		}
		inInfo.setMsgByKey("ep.1000", new String[]{"1","修改"});		
		return query(inInfo);
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo){
		 ECAF01 ecaf01 = new ECAF01();
		 inInfo.getBlock("result").setBlockMeta(ecaf01.eiMetadata);
		 int i=0;
		 EiBlock eiBlock = inInfo.getBlock("result");
		 int rowcount=eiBlock.getRowCount();
		 for(i=0;i<rowcount;i++){
			// One bean is refilled from each row in turn and passed to the delete statement.
			ecaf01.fromMap(eiBlock.getRow(i));		
			dao.delete("tecaf01.delete", ecaf01);
			
		 }
		 
		 return query(inInfo);
	}
	
}
