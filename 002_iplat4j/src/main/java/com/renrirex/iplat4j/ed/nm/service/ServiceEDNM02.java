/*
 * Manages node records tied to hosts, using the same flow as the host service: each write checks
 * every submitted row through a count query, then calls the ServiceBase method once for the whole
 * result block. initLoad and query also attach two extra blocks, filled from EDNM01.query and
 * EDNM03.query under the keys machineHost and cmptEname. After each write the rows go through
 * AdminUtil.deepClone and lose machineHost, then go with EDNM02's metadata to AdminUtil.translate
 * under TEDNM02, whose text is appended to the message. getMachineId looks up one host's id from
 * its host value.
 */
package com.renrirex.iplat4j.ed.nm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.GeneralUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.nm.domain.EDNM01;
import com.renrirex.iplat4j.ed.nm.domain.EDNM02;
import com.renrirex.iplat4j.ed.nm.domain.EDNM03;
import com.renrirex.iplat4j.ed.util.AdminUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 运行节点
 *
 */
public class ServiceEDNM02 extends ServiceBase{

	/**
	 * This key names the extra host block, and it is also the column removed from rows and
	 * metadata before translation.
	 */
	private final String MACHINE_HOST = "machineHost";
	
	private final String CMPT_ENAME = "cmptEname";
	
	public EiInfo initLoad(EiInfo reqInfo) {
		
		EDNM02 ednm02 = new EDNM02();
		EiInfo resultInfo = super.initLoad(reqInfo, ednm02);
		resultInfo.addBlock(GeneralUtils.generateBlock(MACHINE_HOST, new EDNM01(), "EDNM01.query"));
		resultInfo.addBlock(GeneralUtils.generateBlock(CMPT_ENAME, new EDNM03(), "EDNM03.query"));
		return resultInfo;
	}
	/**
	 * 查询
	 * @param reqInfo
	 * @return
	 */
	public EiInfo query(EiInfo reqInfo) {
		EDNM02 ednm02 = new EDNM02();
		EiInfo resultInfo = super.query(reqInfo,"EDNM02.query",ednm02);
		resultInfo.addBlock(GeneralUtils.generateBlock(MACHINE_HOST, new EDNM01(), "EDNM01.query"));
		resultInfo.addBlock(GeneralUtils.generateBlock(CMPT_ENAME, new EDNM03(), "EDNM03.query"));
		return resultInfo;
	}
	/**
	 * 删除
	 * @param reqInfo
	 * @return
	 */
	public EiInfo delete(EiInfo reqInfo) {
		EDNM02 ednm02 = new EDNM02();
		EiBlock outBlock = reqInfo.getBlock(EiConstant.resultBlock);
		// Unlike the host service, delete runs no pre-check, so every row of the block goes
		// straight to EDNM02.delete.
		super.delete(reqInfo,"EDNM02.delete");
		List<Map> afterTransBlock=outBlock.getRows();
		// machineHost is removed from the list that deepClone returns rather than from outBlock's
		// own rows, and from a fresh EDNM02's metadata, so the translated text covers only the
		// remaining columns.
		List<Map> outBlocks= AdminUtil.deepClone(afterTransBlock);
		for(Map map:outBlocks){
			map.remove(MACHINE_HOST);
		}
		EiBlockMeta eiBlockMeta = ednm02.eiMetadata;
		eiBlockMeta.removeMeta(MACHINE_HOST);
		String resultStr =AdminUtil.translate("TEDNM02",outBlocks,eiBlockMeta,"delete");
		reqInfo.setMsg(reqInfo.getMsg()+" "+resultStr);
		return reqInfo;
	}

	/**
	 * 新增
	 * @param reqInfo
	 * @return
	 */
	public EiInfo insert(EiInfo reqInfo) {
		EDNM02 ednm02 = new EDNM02();
		EiBlock outBlock = reqInfo.getBlock(EiConstant.resultBlock);
		int rowcount = outBlock.getRowCount();
		int i = 0;
		for (i = 0; i < rowcount; i++) {
			Map<String, String> pageRecord = outBlock.getRow(i);
			ednm02.fromMap(pageRecord);
			// checkInsert uses EDNM02.checkCountInsert, the same query the host service runs
			// before deleting a host. A positive count stops the batch at row i + 1 before
			// anything is inserted.
			if (!checkInsert(ednm02)) {
				reqInfo.setMsgByKey("ep.0002", new String[] {String.valueOf(i + 1), "新增", "无法新增记录，该节点已在使用!"});
				return reqInfo;
			}
			String user = String.valueOf(UserSession.getLoginName());
			String time = DateUtils.curDateTimeStr14();
            //创建uuid
            UUID uuid = UUID.randomUUID();
            // projectEnv is stored upper-cased, so "dev" becomes "DEV", on both insert and update.
            reqInfo.getBlock("result").setCell(i, "projectEnv", ednm02.getProjectEnv().toUpperCase());
			reqInfo.getBlock("result").setCell(i, "nodeId", uuid.toString());
			reqInfo.getBlock("result").setCell(i, "recCreator", user);
			reqInfo.getBlock("result").setCell(i, "recCreateTime", time);
			reqInfo.getBlock("result").setCell(i, "recRevisor", " ");
			reqInfo.getBlock("result").setCell(i, "recReviseTime", " ");
			reqInfo.getBlock("result").setCell(i, "archiveFlag", " ");
			
		}
		
		EiInfo resultInfo = super.insert(reqInfo,"EDNM02.insert");
		resultInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		List<Map> afterTransBlock=outBlock.getRows();
		List<Map> outBlocks= AdminUtil.deepClone(afterTransBlock);
		for(Map map:outBlocks){
			map.remove(MACHINE_HOST);
		}
		EiBlockMeta eiBlockMeta = ednm02.eiMetadata;
		eiBlockMeta.removeMeta(MACHINE_HOST);
		String resultStr =AdminUtil.translate("TEDNM02",outBlocks,eiBlockMeta,"insert");
		// The message set on resultInfo is reqInfo's message plus a space and the translated text.
		resultInfo.setMsg(reqInfo.getMsg()+" "+resultStr);
		return resultInfo;
	}
	/**
	 * 更新
	 * @param reqInfo
	 * @return
	 */
	public EiInfo update(EiInfo reqInfo) {
		EDNM02 ednm02 = new EDNM02();
		EiBlock outBlock = reqInfo.getBlock(EiConstant.resultBlock);
		int rowcount = outBlock.getRowCount();
		
		int i = 0;
		for (i = 0; i < rowcount; i++) {
			Map<String, String> pageRecord = outBlock.getRow(i);
			ednm02.fromMap(pageRecord);
			// Update has its own duplicate query, EDNM02.checkCountUpdate, instead of the insert
			// check.
			if(!checkUpdate(ednm02)) {
				reqInfo.setMsgByKey("ep.0002", new String[] {String.valueOf(i + 1), "更新", "无法更新记录，该节点已在使用!"});
				return reqInfo;
			}
			String user = String.valueOf(UserSession.getLoginName());
			String time = DateUtils.curDateTimeStr14();
			reqInfo.getBlock("result").setCell(i, "projectEnv", ednm02.getProjectEnv().toUpperCase());
			reqInfo.getBlock("result").setCell(i, "recRevisor", user);
			reqInfo.getBlock("result").setCell(i, "recReviseTime", time);
		}
		EiInfo resultInfo = super.update(reqInfo, "EDNM02.update");
		resultInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		List<Map> afterTransBlock=outBlock.getRows();
		List<Map> outBlocks= AdminUtil.deepClone(afterTransBlock);
		for(Map map:outBlocks){
			map.remove(MACHINE_HOST);
		}
		EiBlockMeta eiBlockMeta = ednm02.eiMetadata;
		eiBlockMeta.removeMeta(MACHINE_HOST);
		String resultStr =AdminUtil.translate("TEDNM02",outBlocks,eiBlockMeta,"update");
		resultInfo.setMsg(reqInfo.getMsg()+" "+resultStr);
		return resultInfo;
	}
	/**
	 * 检查重复性
	 * @return
	 */
	private boolean checkInsert(EDNM02 ednm02) {
		// Returns true only when the count is zero. checkUpdate follows the same rule with its own
		// query.
		int count = super.count("EDNM02.checkCountInsert", ednm02);
		/* 该记录为第一次插入，数据库没有 */
		if (0 == count) {
			return true;
		}
		return false;
	}
	/**
	 * 检查重复性
	 * @return
	 */
	private boolean checkUpdate(EDNM02 ednm02) {
		int count = super.count("EDNM02.checkCountUpdate", ednm02);
		/* 该记录为第一次插入，数据库没有 */
		if (0 == count) {
			return true;
		}
		return false;
	}
	
	/**
	 * Reads the host value from the request attributes and queries EDNM01.queryMachine with it
	 * under machineHost_equal. It takes machineId from the first returned row, or an empty string
	 * when nothing matches. The same map, now holding only machineId, is then given to setAttr,
	 * and the request is returned.
	 */
	public EiInfo getMachineId(EiInfo reqInfo){
		Map map = new HashMap<>();
		map.put("machineHost_equal",reqInfo.getAttr().get(MACHINE_HOST));
		List<Map<String,String>> list = dao.query("EDNM01.queryMachine",map);
		String machineId = "";
		if(list.size()>0){
			machineId = list.get(0).get("machineId");
		}
		map.remove("machineHost_equal");
		map.put("machineId",machineId);
		reqInfo.setAttr(map);
		return reqInfo;
	}
}
