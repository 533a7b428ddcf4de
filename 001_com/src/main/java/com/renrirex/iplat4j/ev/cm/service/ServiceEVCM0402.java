/*
 * Loads and edits a single Tevcm04 record. initLoad simply runs query, and update writes the first
 * result row back after stamping revision data.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ev.cm.util.EvcmUtil;
import com.renrirex.iplat4j.ev.util.PortalUtil;

import org.apache.log4j.Logger;

public class ServiceEVCM0402 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEVCM0402.class);
	 
	public static final String SQL_NAME_TEVCM04_UPDATE = "tevcm04.update";
	
	public EiInfo initLoad(EiInfo inInfo) {
		return  query(inInfo);
	}
	
	public EiInfo query(EiInfo inInfo){
		Tevcm04 tevcm04 = new Tevcm04();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tevcm04.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tevcm04);
		return super.query(inInfo,true);
	}
	
	public EiInfo update(EiInfo inInfo){
		Tevcm04 evcm04 = new Tevcm04();
		// Revision fields are set on the block before row 0 is copied into the bean, so the update
		// carries them.
		EiBlock block = PortalUtil.takeOutBlank(inInfo.getBlock(EiConstant.resultBlock));
		EvcmUtil.setRecRevise(block);
		evcm04.fromMap(block.getRow(0));
		try {
			dao.update(SQL_NAME_TEVCM04_UPDATE, evcm04.toMap());
			inInfo.set("clew", "修改成功!");
		} catch (Exception e) {
			e.printStackTrace();
			inInfo.set("clew", "修改失败!");
		}
		return inInfo;		
	}
}
