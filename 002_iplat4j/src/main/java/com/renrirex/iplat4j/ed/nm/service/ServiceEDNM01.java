/*
 * Maintains host records through ServiceBase. query and initLoad pass an empty EDNM01 to the base
 * class. insert, update and delete first walk every row of the result block, then hand the whole
 * block to one base call. Insert and update reject the batch at the first row whose
 * EDNM01.checkCount is above zero, and delete refuses when any host still has rows counted by
 * EDNM02.checkCountInsert. After a write, AdminUtil.translate under TEDNM01 produces text that is
 * appended to the response message.
 */
package com.renrirex.iplat4j.ed.nm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.nm.domain.EDNM01;
import com.renrirex.iplat4j.ed.util.AdminUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServiceEDNM01 extends ServiceBase{
	
	public EiInfo initLoad(EiInfo reqInfo) {
		EDNM01 ednm01 = new EDNM01();
		return super.initLoad(reqInfo, ednm01);
	}
	/**
	 * 查询
	 * @param reqInfo
	 * @return
	 */
	public EiInfo query(EiInfo reqInfo) {
		EDNM01 ednm01 = new EDNM01();
		return super.query(reqInfo,"EDNM01.query",ednm01);
	}
	/**
	 * 删除
	 * @param reqInfo
	 * @return
	 */
	public EiInfo delete(EiInfo reqInfo) {
		EDNM01 ednm01 = new EDNM01();
		EiBlock outBlock = reqInfo.getBlock(EiConstant.resultBlock);
		int rowcount = reqInfo.getBlock(EiConstant.resultBlock).getRowCount();
		// Every row is checked before super.delete, so a single host that still has nodes cancels
		// the whole batch and nothing is deleted. The same ednm01 object is refilled by fromMap on
		// each pass.
		for (int i = 0; i < rowcount; i++) {
			Map<String, String> pageRecord = reqInfo.getBlock(EiConstant.resultBlock).getRow(i);
			ednm01.fromMap(pageRecord);
			Map<String,String> map = new HashMap<String,String>();
			map.put("machineId",ednm01.getMachineId());
			List reslutList = dao.query("EDNM02.checkCountInsert",map);
			// The first element of the query result is cast to Integer and read as that
			// machineId's count. A count of 2, for example, sets status -1 and returns the request
			// with only its status and message changed.
			if((Integer)reslutList.get(0)>0){
				reqInfo.setStatus(-1);
				reqInfo.setMsg("该主机存在节点信息，请先删除对应节点表！");
				return reqInfo;
			}
		}
		super.delete(reqInfo,"EDNM01.delete");
		// The rows come from the request block after the delete, and the translated text is joined
		// to the base message with one space.
		String resultStr =AdminUtil.translate("TEDNM01",outBlock.getRows(),outBlock.getBlockMeta(),"delete");
		reqInfo.setMsg(reqInfo.getMsg()+" "+resultStr);
		return reqInfo;
	}

	/**
	 * 新增
	 * @param reqInfo
	 * @return
	 */
	public EiInfo insert(EiInfo reqInfo) {
		EDNM01 ednm01 = new EDNM01();
		EiBlock outBlock = reqInfo.getBlock(EiConstant.resultBlock);
		int rowcount = outBlock.getRowCount();
		int i = 0;
		// i is declared outside the loop, so when the loop ends it equals rowcount, and that
		// figure goes into the ep.1000 message. With 3 rows the message gets "3".
		for (i = 0; i < rowcount; i++) {
			Map<String, String> pageRecord = outBlock.getRow(i);
			ednm01.fromMap(pageRecord);
			// The check sees the submitted fields, because machineId is replaced with a new UUID
			// only afterwards. A failure at the second row reports row 2 through i + 1 and stops
			// before any insert.
			if (!check(ednm01)) {
				reqInfo.setMsgByKey("ep.0002", new String[] {String.valueOf(i + 1), "新增", "无法新增记录，该主机地址已经存在!"});
				return reqInfo;
			}
			String user = String.valueOf(UserSession.getLoginName());
			String time = DateUtils.curDateTimeStr14();
            //创建uuid
            UUID uuid = UUID.randomUUID();
			reqInfo.getBlock("result").setCell(i, "machineId", uuid.toString());
			reqInfo.getBlock("result").setCell(i, "recCreator", user);
			reqInfo.getBlock("result").setCell(i, "recCreateTime", time);
			// On every new row the revision fields and archiveFlag are set to a single space
			// rather than left empty.
			reqInfo.getBlock("result").setCell(i, "recRevisor", " ");
			reqInfo.getBlock("result").setCell(i, "recReviseTime", " ");
			reqInfo.getBlock("result").setCell(i, "archiveFlag", " ");
			
		}
		
		EiInfo resultInfo = super.insert(reqInfo,"EDNM01.insert");
		resultInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		String resultStr =AdminUtil.translate("TEDNM01",outBlock.getRows(),outBlock.getBlockMeta(),"insert");
		resultInfo.setMsg(resultInfo.getMsg()+" "+resultStr);
		return resultInfo;
	}
	/**
	 * 更新
	 * @param reqInfo
	 * @return
	 */
	public EiInfo update(EiInfo reqInfo) {
		EDNM01 ednm01 = new EDNM01();
		EiBlock outBlock = reqInfo.getBlock(EiConstant.resultBlock);
		int rowcount = outBlock.getRowCount();
		
		int i = 0;
		for (i = 0; i < rowcount; i++) {
			Map<String, String> pageRecord = outBlock.getRow(i);
			ednm01.fromMap(pageRecord);
			if(!check(ednm01)) {
				reqInfo.setMsgByKey("ep.0002", new String[] {String.valueOf(i + 1), "更新", "无法更新记录，该主机地址已经存在!"});
				return reqInfo;
			}
			String user = String.valueOf(UserSession.getLoginName());
			String time = DateUtils.curDateTimeStr14();

			reqInfo.getBlock("result").setCell(i, "recRevisor", user);
			reqInfo.getBlock("result").setCell(i, "recReviseTime", time);
		}
		EiInfo resultInfo = super.update(reqInfo, "EDNM01.update");
		resultInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		String resultStr =AdminUtil.translate("TEDNM01",outBlock.getRows(),outBlock.getBlockMeta(),"update");
		resultInfo.setMsg(resultInfo.getMsg()+" "+resultStr);
		return resultInfo;
	}
	/**
	 * 检查重复性
	 * @return
	 */
	private boolean check(EDNM01 ednm01) {
		// Returns true only when EDNM01.checkCount matches no record for the filled EDNM01. Any
		// positive count makes the caller reject the row.
		int count = super.count("EDNM01.checkCount", ednm01);
		/* 该记录为第一次插入，数据库没有 */
		if (0 == count) {
			return true;
		}
		return false;
	}

}
