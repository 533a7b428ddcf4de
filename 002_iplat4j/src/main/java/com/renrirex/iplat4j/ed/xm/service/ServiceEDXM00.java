/*
 * Maintains event records through the ServiceBase create, read, update and delete helpers, using
 * the "EDXM00.*" SQL names. Insert upper-cases each eventId and rejects the whole batch if any id
 * is already present. Delete refuses the whole batch while any row's eventId still has rows under
 * "EDXM03.query". After each successful write, an AdminUtil.translate message is appended to the
 * reply and the "iplat.eventCache" cache is cleared.
 */
package com.renrirex.iplat4j.ed.xm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.util.MethodParamConstants;
import com.renrirex.iplat4j.ed.util.AdminUtil;
import com.renrirex.iplat4j.ed.xm.domain.EDXM00;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统管理--事件管理
 */
public class ServiceEDXM00 extends ServiceBase {

	/**
	 * 初始化
	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// The bean supplies ServiceBase with the column metadata it uses to build the initial
		// blocks.
		EDXM00 dto = new EDXM00();
		return super.initLoad(inInfo, dto);
	}

	/**
	 * 查询
	 * @param inInfo
	 * @return
	 */
	public EiInfo query(EiInfo inInfo) {		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDXM00.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new EDXM00());
		return super.query(inInfo, true);
	}
	
	/**
	 * 删除
	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		// Every row is checked before any delete runs, so a single referenced event stops the
		// whole batch and nothing is removed.
		int size = inInfo.getBlock(EiConstant.resultBlock).getRowCount();
		for (int i = 0; i < size; i++) {
			Map<String, String> refMap = new HashMap<>();
			refMap.put("eventId", (String) inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("eventId"));
			// A non-null, non-empty list means relation rows still point to this event, so the
			// method returns with status -1 before deleting.
			List<Map<String, String>> serviceList = dao.query("EDXM03.query", refMap);
			if (serviceList != null && !serviceList.isEmpty()) {
				inInfo.setStatus(-1);
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(1), "删除", "无法删除记录，该事件下存在对应服务关系，请先删除服务!" });
				return inInfo;
			}
		}
		
		// 设置bean
		EDXM00 bean = new EDXM00();
		// The block reference is kept so the translated message can be built from the same rows
		// after super.delete has run.
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		// Metadata from a fresh bean is set before the delete so that ServiceBase can map the row
		// columns for "EDXM00.delete".
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(bean.eiMetadata);
		inInfo.set(EiConstant.sqlName, "EDXM00.delete");
		super.delete(inInfo);
		
		// The message built for "BA_XM_EVENT" from the deleted rows is appended, after a space, to
		// whatever message super.delete left.
		String trcMsg = AdminUtil.translate("BA_XM_EVENT", eiBlock.getRows(),
				eiBlock.getBlockMeta(), "delete");
		
		inInfo.setMsg(inInfo.getMsg() + " " + trcMsg);
		//清空缓存
		AdminUtil.cleanCache(inInfo, "iplat.eventCache");
		return inInfo;
	}
	
	/**
	 * 新增
	 * @param inInfo
	 * @return
	 */
	public EiInfo insert(EiInfo inInfo) {
		EDXM00 dto = new EDXM00();
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		// Metadata is applied before the loop so that getCellStr and fromMap see the bean's
		// columns.
		eiBlock.setBlockMeta(dto.eiMetadata);
		
		int size = eiBlock.getRowCount();
		for (int i = 0; i < size; i++) {
			// 事件标识
			String eventId = inInfo.getBlock("result").getCellStr(i, "eventId").toUpperCase();
			dto.setEventId(eventId);
			// A duplicate at index i is reported as row i + 1 (index 0 shows as 1) with status -1.
			// Earlier rows are not stored either, because the insert runs only after the loop.
			if (!check(dto)) {// 已经存在
				inInfo.setStatus(-1);
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1), "新增", "无法添加记录，该事件标识已经存在!" });
				return inInfo;
			}
			// The upper-cased value is written back so the stored row matches the id that was
			// checked.
			inInfo.getBlock("result").setCell(i, "eventId",eventId);
			dto.fromMap(eiBlock.getRow(i));
			AdminUtil.insertCreateUser(i, inInfo);
		}
		
		// One batch insert covers every row, and it runs only after each row has passed check.
		super.insert(inInfo, "EDXM00.insert");
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(size), "新增" });
		
		String trcMsg = AdminUtil.translate("BA_XM_EVENT", eiBlock.getRows(),
		        eiBlock.getBlockMeta(), "insert");
		
		inInfo.setMsg(inInfo.getMsg() + " " + trcMsg);
		//清空缓存
		AdminUtil.cleanCache(inInfo, "iplat.eventCache");
		
		return inInfo;
	}
	
	/**
	 * 更新
	 * @param inInfo
	 * @return
	 */
	public EiInfo update(EiInfo inInfo) {
		EDXM00 dto = new EDXM00();
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		eiBlock.setBlockMeta(dto.eiMetadata);

		int size = eiBlock.getRowCount();
		for (int i = 0; i < size; i++) {
			AdminUtil.insertUpdateUser(i, inInfo);
		}
		super.update(inInfo, "EDXM00.update");
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(size), "更新" });
		String trcMsg = AdminUtil.translate("BA_XM_EVENT", eiBlock.getRows(),
		        eiBlock.getBlockMeta(), "update");
		inInfo.setMsg(inInfo.getMsg() + " " + trcMsg);
		
		//清空缓存
		AdminUtil.cleanCache(inInfo, "iplat.eventCache");
		return inInfo;
	}

	/**
	 * 检查事件标识是否存在
	 * @param dto 
	 * @return boolean
	 */
	private boolean check(EDXM00 dto) {
		// Returns true when no existing row matches, meaning the id is still free.
		int i_baxm00 = super.count("EDXM00.checkCount", dto);
		return (i_baxm00 == 0);
	}

}
