/*
 * Maintains project event routes with the same CRUD pattern as the parameter screen. On load and
 * query it returns both the event list (EDXM00) and the service list (EDXM01) as extra blocks.
 * insert, update and delete bind EDXM06 metadata to the submitted rows, run the matching EDXM06
 * SQL and append a summary from AdminUtil.translate to the message. Each then calls
 * AdminUtil.cleanCache with the key iplat.eventRouteCache. insert refuses the whole batch when
 * check finds any row's key already stored.
 */
package com.renrirex.iplat4j.ed.xm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.GeneralUtils;
import com.renrirex.iplat4j.ed.util.AdminUtil;
import com.renrirex.iplat4j.ed.xm.domain.EDXM00;
import com.renrirex.iplat4j.ed.xm.domain.EDXM01;
import com.renrirex.iplat4j.ed.xm.domain.EDXM06;

/**
 * 工程事件路由Service.
 * 
 */
public class ServiceEDXM06 extends ServiceBase {

	/**
	 * Names of the extra blocks that carry the event and service lists used to fill the route
	 * screen.
	 */
	private final String BLOCK_EVENT = "event";
	private final String BLOCK_SERVICE = "service";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDXM06 edxm06 = new EDXM06();
		EiInfo outInfo = super.initLoad(inInfo, edxm06);
		outInfo.addBlock(GeneralUtils.generateBlock(BLOCK_EVENT, new EDXM00(), "EDXM00.query"));
		outInfo.addBlock(GeneralUtils.generateBlock(BLOCK_SERVICE, new EDXM01(), "EDXM01.query"));
		return outInfo;
	}

	public EiInfo query(EiInfo inInfo) {
		EDXM06 edxm06 = new EDXM06();
		EiInfo outInfo = super.query(inInfo, "EDXM06.query", edxm06);
		outInfo.addBlock(GeneralUtils.generateBlock(BLOCK_EVENT, new EDXM00(), "EDXM00.query"));
		outInfo.addBlock(GeneralUtils.generateBlock(BLOCK_SERVICE, new EDXM01(), "EDXM01.query"));
		return outInfo;
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		EDXM06 edxm06 = new EDXM06();
		// Binding EDXM06 metadata and the SQL name into inInfo before super.delete makes the
		// generic delete run EDXM06.delete on these rows.
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(edxm06.eiMetadata);
		inInfo.set(EiConstant.sqlName, "EDXM06.delete");
		super.delete(inInfo);
		String msg = AdminUtil.translate("BA_XM_EVENT_ROUTE", inInfo.getBlock(EiConstant.resultBlock).getRows(),
				inInfo.getBlock(EiConstant.resultBlock).getBlockMeta(), "delete");
		inInfo.setMsg(inInfo.getMsg() + " " + msg);

		// 更新缓存
		AdminUtil.cleanCache(inInfo, "iplat.eventRouteCache");
		return inInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		EDXM06 edxm06 = new EDXM06();

		String blockId = EiConstant.resultBlock;
		EiBlock resultBlock = inInfo.getBlock(blockId);
		resultBlock.setBlockMeta(edxm06.eiMetadata);

		int rowCount = resultBlock.getRowCount();
		int i = 0;
		for (i = 0; i < rowCount; i++) {
			// The first row whose key already exists aborts the method and reports its 1-based
			// index; for example, a clash in row 3 reports 3.
			edxm06.fromMap(resultBlock.getRow(i));
			if(!check(edxm06)){
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1), "新增", "无法添加记录，该参数标识已经存在!"});
				return inInfo;
			}
			// Each row index is passed to AdminUtil.insertCreateUser only after that row passes
			// the check.
			AdminUtil.insertCreateUser(i, inInfo);
		}
		// super.insert runs only when every row has passed. An early duplicate return therefore
		// also skips the cache clearing below, so the cache is untouched when nothing is inserted.
		super.insert(inInfo, "EDXM06.insert");
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		String msg = AdminUtil.translate("BA_XM_EVENT_ROUTE", resultBlock.getRows(), resultBlock.getBlockMeta(),
				"insert");
		inInfo.setMsg(inInfo.getMsg() + " " + msg);

		// 更新缓存
		AdminUtil.cleanCache(inInfo, "iplat.eventRouteCache");
		return inInfo;
	}

	public EiInfo update(EiInfo inInfo) {
		EDXM06 edxm06 = new EDXM06();
		String blockId = EiConstant.resultBlock;
		EiBlock resultBlock = inInfo.getBlock(blockId);
		resultBlock.setBlockMeta(edxm06.eiMetadata);
		int rowCount = resultBlock.getRowCount();
		int i = 0;
		for (i = 0; i < rowCount; i++) {
			AdminUtil.insertUpdateUser(i, inInfo);
		}
		// The count message, the summary and the cache clearing all go onto the EiInfo returned by
		// super.update, not onto inInfo.
		EiInfo outInfo = super.update(inInfo, "EDXM06.update");
		outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		String msg = AdminUtil.translate("BA_XM_EVENT_ROUTE", resultBlock.getRows(), resultBlock.getBlockMeta(),
				"update");
		outInfo.setMsg(outInfo.getMsg() + " " + msg);

		// 更新缓存
		AdminUtil.cleanCache(outInfo, "iplat.eventRouteCache");
		return outInfo;
	}
	
	/**
	 * 检测插入行 EDXM06 的合法性.
	 * 
	 * @param edxm06 插入 行.
	 * @return 是否合法
	 */
	private boolean check(EDXM06 edxm06){
		// Zero rows matching EDXM06.checkCount for this row's values means the route key is not
		// yet stored.
		int count = super.count("EDXM06.checkCount", edxm06);
		return (count == 0);
	}

}
