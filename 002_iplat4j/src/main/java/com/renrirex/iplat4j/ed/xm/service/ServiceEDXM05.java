/*
 * Maintains project parameter records through the ServiceBase CRUD helpers, adding the event list
 * (EDXM00) as an extra block on both load and query. Before each write it attaches EDXM05 metadata
 * to the submitted result block so columns bind to the right fields. insert rejects the whole
 * batch if check finds any row's key already stored. After each write, a summary from
 * AdminUtil.translate of the affected rows is appended to the status message.
 */
package com.renrirex.iplat4j.ed.xm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.GeneralUtils;
import com.renrirex.iplat4j.ed.util.AdminUtil;
import com.renrirex.iplat4j.ed.xm.domain.EDXM00;
import com.renrirex.iplat4j.ed.xm.domain.EDXM05;

/**
 * 工程参数Service.
 * 
 */
public class ServiceEDXM05 extends ServiceBase {

	private static final String BLOCK_EVENT = "event";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDXM05 edxm05 = new EDXM05();
		EiInfo outInfo = super.initLoad(inInfo, edxm05);
		outInfo.addBlock(GeneralUtils.generateBlock(BLOCK_EVENT, new EDXM00(), "EDXM00.query"));
		return outInfo;
	}

	public EiInfo query(EiInfo inInfo) {
		EDXM05 edxm05 = new EDXM05();
		EiInfo outInfo = super.query(inInfo, "EDXM05.query", edxm05);
		outInfo.addBlock(GeneralUtils.generateBlock(BLOCK_EVENT, new EDXM00(), "EDXM00.query"));
		return outInfo;
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		EDXM05 edxm05 = new EDXM05();
		// Setting the metadata and SQL name into inInfo before super.delete makes the generic
		// delete run EDXM05.delete on these typed rows.
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(edxm05.eiMetadata);
		inInfo.set(EiConstant.sqlName, "EDXM05.delete");
		super.delete(inInfo);
		String msg = AdminUtil.translate("BA_XM_EVENT_PARAM", inInfo.getBlock(EiConstant.resultBlock).getRows(),
				inInfo.getBlock(EiConstant.resultBlock).getBlockMeta(), "delete");
		// The summary is appended after whatever message super.delete left.
		inInfo.setMsg(inInfo.getMsg() + " " + msg);
		return inInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		EDXM05 edxm05 = new EDXM05();
		
		String blockId = EiConstant.resultBlock;
		EiBlock resultBlock = inInfo.getBlock(blockId);
		resultBlock.setBlockMeta(edxm05.eiMetadata);

		int rowCount = resultBlock.getRowCount();
		int i = 0;
		// One EDXM05 instance is refilled per row via fromMap. The first duplicate stops the
		// method before super.insert, so nothing is stored and the message gives the 1-based row;
		// for example, a clash in the second row reports 2.
		for (i = 0; i < rowCount; i++) {
			edxm05.fromMap(resultBlock.getRow(i));
			if(!check(edxm05)){
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1), "新增", "无法添加记录，该参数标识已经存在!"});
				return inInfo;
			}
			// Each row index is passed to AdminUtil.insertCreateUser only after that row passes
			// the check.
			AdminUtil.insertCreateUser(i, inInfo);
		}
		super.insert(inInfo, "EDXM05.insert");
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		String msg = AdminUtil.translate("BA_XM_EVENT_PARAM", resultBlock.getRows(), resultBlock.getBlockMeta(),
				"insert");
		inInfo.setMsg(inInfo.getMsg() + " " + msg);
		return inInfo;
	}

	public EiInfo update(EiInfo inInfo) {
		EDXM05 edxm05 = new EDXM05();
		String blockId = EiConstant.resultBlock;
		EiBlock resultBlock = inInfo.getBlock(blockId);
		resultBlock.setBlockMeta(edxm05.eiMetadata);
		int rowCount = resultBlock.getRowCount();
		int i = 0;
		// No duplicate check is done here. Each row index goes to AdminUtil.insertUpdateUser
		// before the batch update, and i ends equal to rowCount for the message.
		for (i = 0; i < rowCount; i++) {
			AdminUtil.insertUpdateUser(i, inInfo);
		}
		EiInfo outInfo = super.update(inInfo, "EDXM05.update");
		outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		String msg = AdminUtil.translate("BA_XM_EVENT_PARAM", resultBlock.getRows(), resultBlock.getBlockMeta(),
				"update");
		outInfo.setMsg(outInfo.getMsg() + " " + msg);
		return outInfo;
	}
	/**
	 * 检测插入行 EDXM05 的合法性.
	 * 
	 * @param edxm05 插入 行.
	 * @return 是否合法
	 */
	private boolean check(EDXM05 edxm05){
		// A count of zero from EDXM05.checkCount, run with the row's fields as parameters, means
		// the row is new.
		int count = super.count("EDXM05.checkCount", edxm05);
		return (count == 0);
	}
}
