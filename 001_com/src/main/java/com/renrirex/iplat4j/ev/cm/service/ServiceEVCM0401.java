/*
 * Adds one Tevcm04 record from the form's query block. Creation data is stamped before the insert,
 * and the outcome is reported in the clew attribute.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ev.cm.util.EvcmUtil;
import com.renrirex.iplat4j.ev.util.PortalUtil;

import org.apache.log4j.Logger;

public class ServiceEVCM0401 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEVCM0401.class);

	public static final String SQL_NAME_TEVCM04_INSERT = "tevcm04.insert";

	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}
	
	public EiInfo save(EiInfo inInfo) {
		Tevcm04 evcm04 = new Tevcm04();
		// Input comes from the query block, not the result block. takeOutBlank runs first, and
		// only row 0 is saved.
		EiBlock block=PortalUtil.takeOutBlank(inInfo.getBlock(EiConstant.queryBlock));
		EvcmUtil.setRecCreate(block);
		evcm04.fromMap(block.getRow(0));
		try {
		dao.insert(SQL_NAME_TEVCM04_INSERT, evcm04.toMap());
		inInfo.set("clew", "保存记录成功");
		} catch (Exception e) {
			e.printStackTrace();
			inInfo.set("clew", "主键冲突，记录新增失败!");
			inInfo.setStatus(-1);
		}
		return inInfo;
	}
}
