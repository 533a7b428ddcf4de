/*
 * Maintains service records with the "EDXM01.*" SQL names and the "iplat.remoteService" cache.
 * Delete first checks every row and stops the batch if the service still has rows under
 * "EDXM02.query" or a count above zero under "EDXM03.checkCount". Insert upper-cases each
 * serviceId and stops at the first one that already exists. After each write the cache is cleared
 * and a "BA_XM_SERVICE" translated message is appended to the reply.
 */
package com.renrirex.iplat4j.ed.xm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.util.MethodParamConstants;
import com.renrirex.iplat4j.ed.util.AdminUtil;
import com.renrirex.iplat4j.ed.xm.domain.EDXM01;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统管理--服务管理
 */
public class ServiceEDXM01 extends ServiceBase{
		
	/**
	 * The bean gives ServiceBase the metadata it uses to shape the initial blocks.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDXM01 dto = new EDXM01();
		return super.initLoad(inInfo, dto);
	}
	
	public EiInfo query(EiInfo inInfo) {		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDXM01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new EDXM01());
		return super.query(inInfo, true);
	}
	
	/**
	 * 删除 当业务事件和服务属性有关联是，不能删除
	 * @param inInfo
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
	
		// Kept so the translated delete message can be built from these rows after super.delete.
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		int size = inInfo.getBlock(EiConstant.resultBlock).getRowCount(); 
		for (int i = 0; i < size; i++) {
			// 检查该服务是否存在相应的属性
			Map<String, String> refMap = new HashMap<>();
			// The same map carries serviceId into both guard lookups below.
			refMap.put("serviceId", (String) inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("serviceId"));
			List<Map<String, String>> serviceDesc = dao.query("EDXM02.query", refMap);
			// Any returned row means the service still has parameter rows, so the method returns
			// with status -1 before any delete runs.
			if (!(serviceDesc.isEmpty())) { // 存在属性,只能记录一条删除失败
				inInfo.setStatus(-1);
				inInfo.setMsgByKey("ep.0002",
						new String[] { String.valueOf(1), "删除", "无法删除记录，该服务存在相应的参数，请先删除参数!" });
				return inInfo;
			}
			// 根据服务标识查询业务事件属性表中serviceId是否存在 存在不允许删除
			int count_baxm03 = super.count("EDXM03.checkCount", refMap);
			if (count_baxm03 > 0) {
				inInfo.setStatus(-1);
				inInfo.setMsgByKey("ep.0002",
						new String[] { String.valueOf(1), "删除", "无法删除记录，该服务已被事件关联，请先解除关联!" });
				return inInfo;
			}
		}
		EDXM01 bean = new EDXM01();
		// Metadata is set before the delete so ServiceBase can map the columns for
		// "EDXM01.delete".
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(bean.eiMetadata);
		inInfo.set(EiConstant.sqlName, "EDXM01.delete");
		super.delete(inInfo);
		// The cache is cleared only after super.delete has run, and before the message is built.
		AdminUtil.cleanCache(inInfo, "iplat.remoteService");
		
		String trcMsg = AdminUtil.translate("BA_XM_SERVICE", eiBlock.getRows(),
		        eiBlock.getBlockMeta(), "delete");
		inInfo.setMsg(inInfo.getMsg() + " " + trcMsg);	
		return inInfo;
	}
	
	public EiInfo insert(EiInfo inInfo) {
		EDXM01 dto = new EDXM01();
		
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		eiBlock.setBlockMeta(dto.eiMetadata);
		int size = eiBlock.getRowCount();
		for (int i = 0; i < size; i++) {
			// 服务标识://不允许有重复的服务标识
			String serviceId = inInfo.getBlock("result").getCellStr(i, "serviceId").toUpperCase();
			dto.setServiceId(serviceId);
			// 检查serviceId是否已经存在
			if (!check(dto)) {
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1), "新增", "无法添加记录，该服务标识已经存在!" });
				return inInfo;
			}
			dto.fromMap(eiBlock.getRow(i));
			AdminUtil.insertCreateUser(i, inInfo);
			// The upper-cased id is written back after fromMap, so the insert stores the same
			// value that was checked.
			inInfo.getBlock("result").setCell(i, "serviceId",serviceId);
		}
		// A single batch insert runs only after every row has passed the check.
		super.insert(inInfo, "EDXM01.insert");
		
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(size), "新增" });

		AdminUtil.cleanCache(inInfo, "iplat.remoteService");

		String trcMsg = AdminUtil.translate("BA_XM_SERVICE", eiBlock.getRows(),
		        eiBlock.getBlockMeta(), "insert");
		inInfo.setMsg(inInfo.getMsg() + " " + trcMsg);
		
		return inInfo;
	}
	
	/**
	 *  服务信息--更新
	 * @param inInfo
	 * @return
	 */
	public EiInfo update(EiInfo inInfo) {
		EDXM01 dto = new EDXM01();
		String blockId = EiConstant.resultBlock;
		EiBlock eiBlock = inInfo.getBlock(blockId);
		eiBlock.setBlockMeta(dto.eiMetadata);

		int size = eiBlock.getRowCount();
		// Every row gets its update-user fields before the batch update.
		for (int i = 0; i < size; i++)
			AdminUtil.insertUpdateUser(i, inInfo);
		
		super.update(inInfo, "EDXM01.update");
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(size), "更新" });
		AdminUtil.cleanCache(inInfo, "iplat.remoteService");
		
		String trcMsg = AdminUtil.translate("BA_XM_SERVICE", eiBlock.getRows(),
		        eiBlock.getBlockMeta(), "update");
		inInfo.setMsg(inInfo.getMsg() + " " + trcMsg);
		return inInfo;
	}
	
	/**
	 * 检查服务标识是否存在
	 * @param dto 
	 * @return boolean
	 */
	private boolean check(EDXM01 dto) {
		// True when the count is zero, meaning the serviceId is not taken.
		int i_baxm00 = super.count("EDXM01.checkCount", dto);
		return (i_baxm00 == 0);
	}
	
}
