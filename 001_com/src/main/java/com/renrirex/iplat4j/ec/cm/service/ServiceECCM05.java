/*
 * Reads a column ID from the first row of the input's result block and looks it up with the
 * inherited getColumn. It returns the column as one row of a result block, together with a found
 * or not-found message.
 */
package com.renrirex.iplat4j.ec.cm.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

/**
 * 该类提供了ServiceECCM05 service类，提供通过栏目ID查询栏目详细信息的service方法
 *
 */
public class ServiceECCM05 extends ServiceECCM01 {
	private static final Logger logger = LoggerFactory.getLogger(ServiceECCM05.class);

	/**
	 * 该方法重写了query方法
	 */
	public EiInfo query(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		outInfo.setAttr(inInfo.getAttr());
		outInfo.addBlock("result");
		String columnId = inInfo.getCellStr("result", 0, "columnId");
		Teccm01 bean = super.getColumn(columnId);
		// The block metadata comes from a fresh Teccm01, so only the base column fields describe
		// the returned row.
		outInfo.addBlock("result").setBlockMeta(new Teccm01().eiMetadata);
		if(bean != null){
			outInfo.getBlock("result").addRow(bean);
			outInfo.setMsgByKey("ep.2000", new String[] { String.valueOf(1) });
		} else {
			// An empty row is still added when nothing is found, so the result block has one row
			// in both branches.
			outInfo.getBlock("result").addRow();
			outInfo.setMsgByKey("ep.1001", null);
		}
		return outInfo;
	}
}
