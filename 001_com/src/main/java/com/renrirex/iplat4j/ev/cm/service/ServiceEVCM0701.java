/*
 * Loads a paged EVCM06 list through the base-class query, naming the SQL statement and the row
 * bean as method parameters; initLoad reuses that output and appends an empty "son" block
 * described by Tevcm07 metadata.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm06;
import com.renrirex.iplat4j.common.ev.domain.Tevcm07;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import org.apache.log4j.Logger;

public class ServiceEVCM0701 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEVCM0701.class);

	public static final String SQL_EVCM06_QUERY="EVCM06.query";
	
	private static final String SON_RESULT_BLOCK_ID= "son";
	
	/**
	 * 初始化.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = this.query(inInfo);
		Tevcm07 evcm07 = new Tevcm07();
		// The son block gets column metadata but no rows, so its columns are defined before it
		// holds any data.
		EiBlock eiBlock = outInfo.addBlock(SON_RESULT_BLOCK_ID);
		eiBlock.setBlockMeta(evcm07.eiMetadata);
		return outInfo;
	}
	
	/**
	 * 分页查询.
	 * @see com.renrirex.iplat4j.ep.ServiceEPBase#query(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		Tevcm06 evcm06 = new Tevcm06();
		// Both parameters are set on inInfo before super.query, so that call receives them with
		// the request.
		inInfo.setMethodParam(MethodParamConstants.sqlName,SQL_EVCM06_QUERY);
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, evcm06);
        EiInfo outInfo= super.query(inInfo,true);
        logger.debug(EiInfoUtil.toXML(outInfo));
        return outInfo;
	}
	
}
