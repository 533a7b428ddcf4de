/*
 * Maintains parameter records with the "EDXM02.*" SQL names. Both initLoad and query add a
 * "service" block, filled from "EDXM01.query", next to the parameter results. Insert checks each
 * row against "EDXM02.checkCount" before a single batch insert, while delete and update run
 * without guards. None of these methods clears a cache. Each write appends a "BA_XM_PARAM"
 * translated message to the reply.
 */
package com.renrirex.iplat4j.ed.xm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.GeneralUtils;
import com.renrirex.iplat4j.ed.util.AdminUtil;
import com.renrirex.iplat4j.ed.xm.domain.EDXM01;
import com.renrirex.iplat4j.ed.xm.domain.EDXM02;

/**
 * 系统管理--参数管理
 */
public class ServiceEDXM02 extends ServiceBase {
	/**
	 * Name of the extra block that carries service rows in the initLoad and query replies.
	 */
	private final String BLOCK_SERVICE = "service";
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDXM02 dto = new EDXM02();
		EiInfo outInfo= super.initLoad(inInfo, dto);
		// generateBlock fills this block from "EDXM01.query", using EDXM01 for its metadata.
		outInfo.addBlock(GeneralUtils.generateBlock(BLOCK_SERVICE, new EDXM01(), "EDXM01.query"));
		return outInfo;
	}
	
	public EiInfo query(EiInfo inInfo) {
		EiInfo outInfo = null;
		EDXM02 bean = new EDXM02();
		// Uses the ServiceBase.query overload that takes the SQL name and bean directly; the
		// service block is then added to the returned info.
		outInfo = super.query(inInfo, "EDXM02.query", bean);
		// 得到服务信息
		outInfo.addBlock(GeneralUtils.generateBlock(BLOCK_SERVICE, new EDXM01(), "EDXM01.query"));
		return outInfo;
	}
	
	/**
	 * 删除 
	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		EDXM02 bean = new EDXM02();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(bean.eiMetadata);
		inInfo.set(EiConstant.sqlName, "EDXM02.delete");
		super.delete(inInfo);
		
		// The translated message is read from the result block after super.delete, using the
		// metadata set above.
		String trcMsg = AdminUtil.translate("BA_XM_PARAM", inInfo.getBlock(EiConstant.resultBlock).getRows(),
				inInfo.getBlock(EiConstant.resultBlock).getBlockMeta(), "delete");
		inInfo.setMsg(inInfo.getMsg() + " " + trcMsg);
		return inInfo;
	}
	
	public EiInfo insert(EiInfo inInfo) {
		EDXM02 dto = new EDXM02();
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		eiBlock.setBlockMeta(dto.eiMetadata);
		int size = eiBlock.getRowCount();
		for (int i = 0; i < size; i++) {
			// The whole row is loaded into the bean before the check, so check receives every
			// column of the row rather than one id set on its own.
			dto.fromMap(eiBlock.getRow(i));
			// The first duplicate returns the ep.0002 message with row i + 1, before any row is
			// inserted.
			if (!check(dto)) {
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1), "新增", "无法添加记录，该参数标识已经存在!" });
				return inInfo;
			}
			AdminUtil.insertCreateUser(i, inInfo);
		}
		super.insert(inInfo, "EDXM02.insert");
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(size), "新增" });
		String trcMsg = AdminUtil.translate("BA_XM_PARAM", eiBlock.getRows(),
		        eiBlock.getBlockMeta(), "insert");
		inInfo.setMsg(inInfo.getMsg() + " " + trcMsg);
		return inInfo;
	}
	
	public EiInfo update(EiInfo inInfo) {
		EDXM02 dto = new EDXM02();
		String blockId = EiConstant.resultBlock;
		EiBlock eiBlock = inInfo.getBlock(blockId);
		eiBlock.setBlockMeta(dto.eiMetadata);

		int size = eiBlock.getRowCount();
		for (int i = 0; i < size; i++) {
			AdminUtil.insertUpdateUser(i, inInfo);
		}
		// The count message and the translated text go on the info returned by super.update, and
		// that info is what the method returns.
		EiInfo outInfo = super.update(inInfo, "EDXM02.update");
		outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(size), "更新" });
		String trcMsg = AdminUtil.translate("BA_XM_PARAM", eiBlock.getRows(),
		        eiBlock.getBlockMeta(), "update");
		outInfo.setMsg(outInfo.getMsg() + " " + trcMsg);
		return outInfo;
	}
	
	
	/**
	 * 检查参数标识是否已存在
	 * @param dto 
	 * @return boolean
	 */
	private boolean check(EDXM02 dto) {
		// True when no matching row exists.
		int i_baxm02 = super.count("EDXM02.checkCount", dto);
		return (i_baxm02 == 0);
	}
	
}
