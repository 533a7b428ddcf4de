/*
 * Manages two linked record sets: jobs held as Tejac01 rows in the result block, and their
 * parameters held as Tejac02 rows in the param block. Job writes use tejac01 statements and end by
 * calling query; parameter writes use tejac02 statements and end by calling queryParam. The
 * responses from initLoad, query, queryParam and query1 each carry a work block built from
 * tejac01.query for a job dropdown. Deleting a job also deletes its parameters by job name.
 */
package com.renrirex.iplat4j.ej.ac.service;

import com.renrirex.iplat4j.common.ej.domain.Tejac01;
import com.renrirex.iplat4j.common.ej.domain.Tejac02;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ee.dm.utils.EEDMUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceEJAC01 extends ServiceEPBase {

	// 参数查询窗口预定义的EiBlock的blockId
	private final String PARAM_QUERY_BLOCK_ID = "param_inqu_status";
	// 参数保存操作预定义的EiBlock的blockId
	private final String PARAM_RESULT_BLOCK_ID = "param";

	/**
	 * Block id of the job dropdown data, which EEDMUtils.generateBlock fills from tejac01.query.
	 */
	private final String COMBOX_WORK_BLOCK_ID = "work";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tejac01 tejac01 = new Tejac01();
		EiInfo outInfo = super.initLoad(inInfo, tejac01);
		Tejac02 tejac02 = new Tejac02();
		// A param block holding one empty Tejac02 row gives the parameter screen its columns
		// before any parameter has been queried.
		EiBlock eiBlock = outInfo.addBlock(PARAM_RESULT_BLOCK_ID);
		eiBlock.setBlockMeta(tejac02.eiMetadata);
		eiBlock.addRow(tejac02);

		// 首次加载时清空查询结果数据块
		outInfo.getBlock(EiConstant.resultBlock).setRows(new ArrayList());
		
		// 添加作业下拉框数据块
		outInfo.addBlock(EEDMUtils
				.generateBlock(COMBOX_WORK_BLOCK_ID, new Tejac01(), "tejac01.query"));
		return outInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {

		Tejac01 tejac01 = new Tejac01();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tejac01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tejac01);
		EiInfo outInfo = super.query(inInfo, true);
		
		// 增加参数查询页面所需的EiBlock
		Tejac02 tejac02 = new Tejac02();
		// The block is added to the outInfo returned by the base query, so it sits beside the
		// fresh result rows.
		EiBlock eiBlock = outInfo.addBlock(PARAM_RESULT_BLOCK_ID);
		eiBlock.setBlockMeta(tejac02.eiMetadata);
		eiBlock.addRow(tejac02);

		// 增加查询条件页面所需的EiBlock
		outInfo.addBlock(EEDMUtils.generateBlock(COMBOX_WORK_BLOCK_ID, new Tejac01(),
				"tejac01.query"));
		return outInfo;
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		
		Tejac01 tejac01 = new Tejac01();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				tejac01.eiMetadata);
		int i = 0;
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		// The row count is read once. For each job, the tejac01 delete is followed by
		// EJAC02.deleteByWork keyed on that row's workEname, so two selected jobs issue four
		// deletes.
		int rowcount = eiBlock.getRowCount();
		while (i < rowcount) {
			tejac01.fromMap(eiBlock.getRow(i));
			dao.delete("tejac01.delete", tejac01);
			//删除业务所有的ejac02
			HashMap map=new HashMap();
			map.put("workEname", tejac01.getWorkEname());
			dao.delete("EJAC02.deleteByWork",map);
			i++;
		}
		return query(inInfo);
	}
	
	/**
	 * 删除参数
	 */
	public EiInfo deleteParam(EiInfo inInfo) {
		Tejac02 tejac02 = new Tejac02();
		inInfo.getBlock(PARAM_RESULT_BLOCK_ID)
				.setBlockMeta(tejac02.eiMetadata);
		// The base delete gets the tejac02.delete statement and the param block id, and then
		// queryParam rebuilds the param block.
		super.delete(inInfo, "tejac02.delete", PARAM_RESULT_BLOCK_ID);
		return queryParam(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		Tejac01 tejac01 = new Tejac01();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				tejac01.eiMetadata);
		int i = 0;
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		int rowcount = eiBlock.getRowCount();
		while (i < rowcount) {
			tejac01.fromMap(eiBlock.getRow(i));
			dao.update("tejac01.update", tejac01);
			i++;
		}

		// i equals rowcount here and becomes the count in ep.1000, together with the label.update
		// text.
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i),
				I18nMessages.getText("label.update", "修改") });

		return query(inInfo);
	}

	/**
	 * Mirrors update for the param block: each Tejac02 row goes to tejac02.update, and the
	 * response comes from queryParam rather than query.
	 */
	public EiInfo updateParam(EiInfo inInfo) {
		Tejac02 tejac02 = new Tejac02();
		inInfo.getBlock(PARAM_RESULT_BLOCK_ID)
				.setBlockMeta(tejac02.eiMetadata);
		int i = 0;
		EiBlock eiBlock = inInfo.getBlock(PARAM_RESULT_BLOCK_ID);
		int rowcount = eiBlock.getRowCount();
		while (i < rowcount) {
			tejac02.fromMap(eiBlock.getRow(i));
			dao.update("tejac02.update", tejac02);
			i++;
		}

		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i),
				I18nMessages.getText("label.update", "修改") });

		return queryParam(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		Tejac01 tejac01 = new Tejac01();

		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				tejac01.eiMetadata);
		int i = 0;
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		int rowcount = eiBlock.getRowCount();
		while (i < rowcount) {
			tejac01.fromMap(eiBlock.getRow(i));
			// Inserts go through dao.update with the tejac01.insert statement id, one call per
			// row.
			dao.update("tejac01.insert", tejac01);
			i++;
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i),
				I18nMessages.getText("label.insert", "插入") });

		return query(inInfo);
	}
	
	/**
	 * Mirrors insert for the param block: each Tejac02 row goes to tejac02.insert, and the
	 * refreshed parameters come from queryParam.
	 */
	public EiInfo insertParam(EiInfo inInfo) {
			Tejac02 tejac02 = new Tejac02();
	
			inInfo.getBlock(PARAM_RESULT_BLOCK_ID)
					.setBlockMeta(tejac02.eiMetadata);
			int i = 0;
			EiBlock eiBlock = inInfo.getBlock(PARAM_RESULT_BLOCK_ID);
			int rowcount = eiBlock.getRowCount();
			while (i < rowcount) {
				tejac02.fromMap(eiBlock.getRow(i));
				dao.update("tejac02.insert", tejac02);
				i++;
			}

			inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i),
					I18nMessages.getText("label.insert", "插入") });

			return queryParam(inInfo);
	}

	/**
	 * 查询参数信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryParam(EiInfo inInfo) {
		Tejac02 tejac02 = new Tejac02();
		
		// Criteria come from param_inqu_status, and the results go into param, which is also the
		// input block. The work block is added after the base query, so the dropdown data comes
		// back with every parameter query.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EJAC02.queryByWork");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tejac02);
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, PARAM_RESULT_BLOCK_ID);
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, PARAM_RESULT_BLOCK_ID);
		inInfo.setMethodParam(MethodParamConstants.queryBlock, PARAM_QUERY_BLOCK_ID);
		
		EiInfo outInfo = super.query(inInfo, true);
		outInfo.addBlock(EEDMUtils.generateBlock(COMBOX_WORK_BLOCK_ID,
				new Tejac01(), "tejac01.query"));

		return outInfo;
	}
	/**
	 * Same flow as queryParam, except that it uses the EJAC02.query statement in place of
	 * EJAC02.queryByWork.
	 */
	public EiInfo query1(EiInfo inInfo)
	{
		Tejac02 tejac02 = new Tejac02();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EJAC02.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tejac02);
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, PARAM_RESULT_BLOCK_ID);
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, PARAM_RESULT_BLOCK_ID);
		inInfo.setMethodParam(MethodParamConstants.queryBlock, PARAM_QUERY_BLOCK_ID);
		
		EiInfo outInfo = super.query(inInfo, true);
		outInfo.addBlock(EEDMUtils.generateBlock(COMBOX_WORK_BLOCK_ID,
				new Tejac01(), "tejac01.query"));

		return outInfo;
		
	}
	
	

}
