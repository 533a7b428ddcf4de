/*
 * Serves list, add, delete and update requests for Tevcm09 records, choosing between two result
 * blocks by the portlet type stored under the key "inter_inqu_status-0-portletType". Each write
 * method picks the block, gives it Tevcm09's column metadata, and runs one DAO statement per row.
 * On success it stores the last row's portletType and portletId in the EiInfo and calls query, so
 * the reply carries the refreshed list. On an exception it logs, sets status -1 with a message,
 * and returns the request without querying.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm09;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.List;

public class ServiceEVCM09 extends ServiceEPBase {

	private static Logger logger = LoggerFactory.getLogger(ServiceEVCM09.class);
	// 查询状态所有的输出的Bock
	private static final String INTER_RESULT_BLOCK_ID = "inter";
	// 查询状态
	private static final String INTER_QUERY_BLOCK_ID = "inter_inqu_status";
	//portlet查询参数结果
	private static final String INTER_RESULT_2_BLOCK_ID = "inter_2";
	//portlet查询状态status-0-portletId(没用)
	private static final String INTER_QUERY_2_BLOCK_ID = "inter_inqu_status_2";
	

	public EiInfo initLoad(EiInfo inInfo) {
		return this.query(inInfo);
	}

	/**
	 * Fills the parameters the base query reads: the statement "tevcm09.query", a Tevcm09 bean,
	 * and the block names. Type "1" reads and writes block "inter" and type "2" block "inter_2",
	 * both filtered by "inter_inqu_status". Any other type sets only the statement and the bean.
	 */
	public EiInfo query(EiInfo inInfo) {
		Tevcm09 tevcm09 = new Tevcm09();
	
		inInfo.setMethodParam(MethodParamConstants.sqlName,"tevcm09.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tevcm09);
		
		//判断类型
		if (inInfo.get("inter_inqu_status-0-portletType").toString().equals("1")) {
			inInfo.setMethodParam(MethodParamConstants.inDataBlock, INTER_RESULT_BLOCK_ID);
			inInfo.setMethodParam(MethodParamConstants.outDataBlock, INTER_RESULT_BLOCK_ID);
			inInfo.setMethodParam(MethodParamConstants.queryBlock,INTER_QUERY_BLOCK_ID);
			
		} else if (inInfo.get("inter_inqu_status-0-portletType").toString().equals("2")) {
			inInfo.setMethodParam(MethodParamConstants.inDataBlock, INTER_RESULT_2_BLOCK_ID);
			inInfo.setMethodParam(MethodParamConstants.outDataBlock, INTER_RESULT_2_BLOCK_ID);
			inInfo.setMethodParam(MethodParamConstants.queryBlock,INTER_QUERY_BLOCK_ID);
		}
		EiInfo outInfo = super.query(inInfo,true);
		
		return outInfo;
	}



	/**
	 * Before inserting a row, runs "tevcm09.query" with that row's own map; any hit sets status -1
	 * and returns at once, skipping the final query, while earlier rows of the same call are
	 * already inserted.
	 */
	public EiInfo insert(EiInfo inInfo) {
		String portletType = null;
		String portletId = null;
		int i = 0;
		Tevcm09 evcm09 = new Tevcm09();
		EiBlock block = null;
		if (inInfo.get("inter_inqu_status-0-portletType").toString().equals("1")) {
			// The block gets Tevcm09's column metadata before any of its rows is read.
			inInfo.getBlock(INTER_RESULT_BLOCK_ID).setBlockMeta(evcm09.eiMetadata);
			block = inInfo.getBlock(INTER_RESULT_BLOCK_ID);
		} else if (inInfo.get("inter_inqu_status-0-portletType").toString().equals("2")) {
			inInfo.getBlock(INTER_RESULT_2_BLOCK_ID).setBlockMeta(evcm09.eiMetadata);
			block = inInfo.getBlock(INTER_RESULT_2_BLOCK_ID);
		}
		int rowCount = block.getRowCount();
		try {
			for (i = 0; i < rowCount; i++) {
				// A fresh object is filled for each row, so a field the row leaves empty stays empty.
				evcm09 = new Tevcm09();
				evcm09.fromMap(block.getRow(i));
				portletType = evcm09.getPortletType();
				portletId = evcm09.getPortletId();
				List result = dao.query("tevcm09.query", evcm09.toMap());
				if (result.size() > 0) {
					inInfo.setMsg("参数名称不能重复!");
					inInfo.setStatus(-1);
					return inInfo;
				}
				dao.insert("tevcm09.insert", evcm09);
			}
		} catch (Exception e) {
			logger.error("新增自定义参数出错：", e);
			inInfo.setMsg("新增自定义参数出错！");
			inInfo.setStatus(-1);
			return inInfo;
		}
		// After a full loop i equals rowCount, so three rows give the arguments "3" and "新增" for
		// key ep.1000.
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		// Only the last row's values survive the loop; with no rows both stay null and neither key
		// is set.
		if (portletType != null) {
			inInfo.set("portletType", portletType);
		}
		if (portletId != null) {
			inInfo.set("portletId", portletId);
		}
		// query takes the type again from the inter_inqu_status key, not from the portletType set
		// above.
		return query(inInfo);
	}



	/**
	 * Runs "tevcm09.delete" once per row, refilling one Tevcm09 object from each row in turn; no
	 * lookup is made first.
	 */
	public EiInfo delete(EiInfo inInfo) {
		String portletType = null;
		String portletId = null;
		int i = 0;
		Tevcm09 evcm09 = new Tevcm09();
		EiBlock block = null;
		if (inInfo.get("inter_inqu_status-0-portletType").toString().equals("1")) {
			inInfo.getBlock(INTER_RESULT_BLOCK_ID).setBlockMeta(evcm09.eiMetadata);
			block = inInfo.getBlock(INTER_RESULT_BLOCK_ID);
		} else if (inInfo.get("inter_inqu_status-0-portletType").toString().equals("2")) {
			inInfo.getBlock(INTER_RESULT_2_BLOCK_ID).setBlockMeta(evcm09.eiMetadata);
			block = inInfo.getBlock(INTER_RESULT_2_BLOCK_ID);
		}
		int rowCount = block.getRowCount();
		try {
			for (i = 0; i < rowCount; i++) {
				evcm09.fromMap(block.getRow(i));
				portletType = evcm09.getPortletType();
				portletId = evcm09.getPortletId();
				dao.delete("tevcm09.delete", evcm09);
			}
		} catch (Exception e) {
			logger.error("删除自定义参数出错：", e);
			inInfo.setMsg("删除自定义参数出错！");
			inInfo.setStatus(-1);
			return inInfo;
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "删除" });
		if (portletType != null) {
			inInfo.set("portletType", portletType);
		}
		if (portletId != null) {
			inInfo.set("portletId", portletId);
		}
		return query(inInfo);
	}



	/**
	 * Builds a new Tevcm09 for each row and runs "tevcm09.update" on it; the first exception stops
	 * the loop, and rows already updated stay updated here.
	 */
	public EiInfo update(EiInfo inInfo) {
		String portletType = null;
		String portletId = null;
		int i = 0;
		Tevcm09 evcm09 = new Tevcm09();
		EiBlock block = null;
		if (inInfo.get("inter_inqu_status-0-portletType").toString().equals("1")) {
			inInfo.getBlock(INTER_RESULT_BLOCK_ID).setBlockMeta(evcm09.eiMetadata);
			block = inInfo.getBlock(INTER_RESULT_BLOCK_ID);
		} else if (inInfo.get("inter_inqu_status-0-portletType").toString().equals("2")) {
			inInfo.getBlock(INTER_RESULT_2_BLOCK_ID).setBlockMeta(evcm09.eiMetadata);
			block = inInfo.getBlock(INTER_RESULT_2_BLOCK_ID);
		}
		int rowCount = block.getRowCount();
		try {
			for (i = 0; i < rowCount; i++) {
				evcm09 = new Tevcm09();
				evcm09.fromMap(block.getRow(i));
				portletType = evcm09.getPortletType();
				portletId = evcm09.getPortletId();
				dao.update("tevcm09.update", evcm09);
			}
		} catch (Exception e) {
			logger.error("更新自定义参数出错：", e);
			inInfo.setMsg("更新自定义参数出错！");
			inInfo.setStatus(-1);
			return inInfo;
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		if (portletType != null) {
			inInfo.set("portletType", portletType);
		}
		if (portletId != null) {
			inInfo.set("portletId", portletId);
		}
		return query(inInfo);
	}




}
