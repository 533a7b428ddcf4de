/*
 * Maintains event-to-service relation rows with the "EDXM03.*" SQL names. Insert and update read
 * the eventId from row 0 of the query block and write it onto every result row, so one call
 * handles relations for a single event. initLoad and query add a "service" block built from
 * "EDXM01.query". getServiceDesc looks up a service's description from a request attribute. Writes
 * append a "BA_XM_EVENT_SERVICE_RELA" message, and no cache is cleared here.
 */
package com.renrirex.iplat4j.ed.xm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.util.MethodParamConstants;
import com.renrirex.iplat4j.core.util.GeneralUtils;
import com.renrirex.iplat4j.ed.util.AdminUtil;
import com.renrirex.iplat4j.ed.xm.domain.EDXM01;
import com.renrirex.iplat4j.ed.xm.domain.EDXM03;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统管理--事件与服务关系维护
 *
 */
public class ServiceEDXM03 extends ServiceBase {
	/**
	 * Name of the block carrying the service rows added to the initLoad and query replies.
	 */
	private final String BLOCK_SERVICE = "service";
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDXM03 dto = new EDXM03();
		EiInfo outInfo = super.initLoad(inInfo, dto);
		// 得到服务信息表格信息
		outInfo.addBlock(GeneralUtils.generateBlock(BLOCK_SERVICE, new EDXM01(), "EDXM01.query"));
		return outInfo;
	}
	
	public EiInfo query(EiInfo inInfo) {		
		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDXM03.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new EDXM03());
		EiInfo outInfo = super.query(inInfo, true);
		// 得到服务信息表格信息
		outInfo.addBlock(GeneralUtils.generateBlock(BLOCK_SERVICE, new EDXM01(), "EDXM01.query"));
		return outInfo;
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) {
		EDXM03 bean = new EDXM03();
		// Metadata is set before the delete so ServiceBase can map the columns for
		// "EDXM03.delete".
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(bean.eiMetadata);
		inInfo.set(EiConstant.sqlName, "EDXM03.delete");
		super.delete(inInfo);
		String trcMsg = AdminUtil.translate("BA_XM_EVENT_SERVICE_RELA", inInfo.getBlock(EiConstant.resultBlock).getRows(),
				inInfo.getBlock(EiConstant.resultBlock).getBlockMeta(), "delete");
		inInfo.setMsg(inInfo.getMsg() + " " + trcMsg);
		return inInfo;
	}
	
	public EiInfo insert(EiInfo inInfo) {
		EDXM03 bean = new EDXM03();
		String blockId = EiConstant.resultBlock;
		EiBlock eiBlock = inInfo.getBlock(blockId);
		eiBlock.setBlockMeta(bean.eiMetadata);
		// The event id comes from the first row of the query block, not from the result rows, so
		// the caller must send it there.
		String eventId = inInfo.getBlock(EiConstant.queryBlock).getCellStr(0, "eventId");
		int size = eiBlock.getRowCount();
		for (int i = 0; i < size; i++) {
			// fromMap loads the row first and setEventId then overrides it, so check always uses
			// the query-block event id.
			bean.fromMap(eiBlock.getRow(i));
			bean.setEventId(eventId);
			// A duplicate relation returns the ep.0002 message with row i + 1, before anything is
			// inserted.
			if (!check(bean)) {
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1), "新增", "无法添加记录，该记录已经存在!" });
				return inInfo;
			}
			// Written back so the inserted row holds the same event id that was checked.
			inInfo.getBlock("result").setCell(i, "eventId",eventId);
			AdminUtil.insertCreateUser(i, inInfo);
		}
		// The batch insert runs only after every row has passed check.
		EiInfo outInfo = super.insert(inInfo, "EDXM03.insert");
		outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(size), "新增" });
		String trcMsg = AdminUtil.translate("BA_XM_EVENT_SERVICE_RELA", eiBlock.getRows(),
		        eiBlock.getBlockMeta(), "insert");
		inInfo.setMsg(inInfo.getMsg() + " " + trcMsg);
		return outInfo;
	}
	
	public EiInfo update(EiInfo inInfo) {
		EDXM03 dto = new EDXM03();
		String blockId = EiConstant.resultBlock;
		EiBlock eiBlock = inInfo.getBlock(blockId);
		String eventId = inInfo.getBlock(EiConstant.queryBlock).getCellStr(0, "eventId");
		eiBlock.setBlockMeta(dto.eiMetadata);

		int size = eiBlock.getRowCount();
		for (int i = 0; i < size; i++) {
			// Every row gets the query-block event id before the update, replacing any value the
			// row carried.
			inInfo.getBlock("result").setCell(i, "eventId",eventId);
			AdminUtil.insertUpdateUser(i, inInfo);
		}
		EiInfo outInfo = super.update(inInfo, "EDXM03.update");
		outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(size), "更新" });
		String trcMsg = AdminUtil.translate("BA_XM_EVENT_SERVICE_RELA", eiBlock.getRows(),
		        eiBlock.getBlockMeta(), "update");
		inInfo.setMsg(inInfo.getMsg() + " " + trcMsg);
		return outInfo;
	}
	
	/**
	 * 根据服务标识查询服务描述
	 * @param inInfo
	 * @return
	 */
	public EiInfo getServiceDesc(EiInfo inInfo) {
		// One map serves first as the lookup filter and then as the reply attributes.
		Map refMap = new HashMap<>();
		// The "serviceId" attribute becomes a "serviceId_equals" filter for "EDXM01.query".
		refMap.put("serviceId_equals", inInfo.getAttr().get("serviceId"));
		// 默认edxm01中serviceId唯一
		List<Map<String, String>> serviceList = dao.query("EDXM01.query", refMap);
		// When no service matches, id keeps this initial value and is returned as serviceDesc.
		String id = "";
		if (serviceList.size() > 0) {
			// Only the first row's serviceDesc is read.
			id = serviceList.get(0).get("serviceDesc");
		}
		// The filter key is removed, so setAttr receives a map holding only serviceDesc; for
		// example, attribute serviceId "S1" results in the attributes {serviceDesc: description of
		// S1}.
		refMap.remove("serviceId_equals");
		refMap.put("serviceDesc", id);
		inInfo.setAttr(refMap);
		return inInfo;
	}

	/**
	 * 检查服务和事件间的关联关系是否尚不存在
	 * @param dto 事件服务关系表dto
	 * @return 布尔型
	 */
	private boolean check(EDXM03 dto) {
		// True when the count is zero, meaning this event and service pair is not yet linked.
		int i_baxm03 = super.count("EDXM03.checkCount", dto);
		return (i_baxm03 == 0);
	}
	
}
