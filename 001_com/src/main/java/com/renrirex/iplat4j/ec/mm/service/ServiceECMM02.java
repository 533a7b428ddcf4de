/*
 * Service for received messages. initLoad presets the query filter to handle status "00" and then
 * calls query. query returns the details of one message when msgId is given, and otherwise runs
 * the base class's paged query with statement ECMM01.query. saveMessage reads the handling fields
 * from row 0 of the "result" block, loads the message by msgId, and writes status, person, opinion
 * and the current time back.
 */
package com.renrirex.iplat4j.ec.mm.service;

import com.renrirex.iplat4j.common.ec.domain.Tecmm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 消息接收服务类
public class ServiceECMM02 extends ServiceEPBase {
	private static Logger logger= LoggerFactory.getLogger(ServiceECMM02.class);;
	
	/**
	 * 按状态查询消息
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Row 0 of the inqu_status block is set so the first load lists only messages with status
		// "00".
		inInfo.setCell("inqu_status", 0, "handleStatus", "00");
		return query(inInfo);
	}
	
	/**
	 *  点击查看按钮弹出的查看信息页面
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		// outInfo is the caller's own EiInfo, so the result block is added to the object passed
		// in.
		EiInfo outInfo = inInfo;
		Tecmm01 ecmm01 = new Tecmm01();
		Map map = new HashMap();
		
		//点击查看弹出消息详情
		if(inInfo.getString("msgId") != null) {
			map.put("msgId", inInfo.getString("msgId"));
			List list = dao.query("ECMM01.query", map);
			
			outInfo.addBlock("result");
			// The Tecmm01 instance is used here only for its column metadata.
			outInfo.getBlock("result").setBlockMeta(ecmm01.eiMetadata);
			outInfo.getBlock("result").setRows(list);
			return outInfo;
		}		

		//根据条件查询显示消息概要列表
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECMM01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,ecmm01);
		// The base query reads the statement name and domain bean from the method params, so both
		// must be set before this call.
		outInfo = super.query(inInfo,true);
		
		return outInfo;
	}

	/**
	 * 保存消息接收状态等相关信息
	 * @param inInfo 参数:消息标识ID，处理状态，处理人，处理意见
	 * @return outInfo 状态及提示信息
	 */
	public EiInfo saveMessage(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();

        //处理状态
		String handleStatus = inInfo.getString("result-0-handleStatus");
        //处理人
		String handlePerson = inInfo.getString("result-0-handlePerson");
        //处理意见
		String handleOpinion = inInfo.getString("result-0-handleOpinion");
        //消息标识ID
		String msgId = inInfo.getString("msgId");

		if(msgId != null) {
			try {
				Map<String,String> map = new HashMap<String,String>();
				map.put("msgId", msgId);
				
				//根据msgId查询消息
				List list = dao.query("ECMM01.query1", map);
				// When no message matches msgId, nothing is updated, but the reply still says the
				// save succeeded.
				if(list.size()>0) {
					Tecmm01 tecmm01 = (Tecmm01) list.get(0);
					tecmm01.setHandleStatus(handleStatus);
					tecmm01.setHandlePerson(handlePerson);
					tecmm01.setHandleOpinion(handleOpinion);
					tecmm01.setHandleTime(DateUtils.curDateTimeStr14());
					// The loaded record's map, with its handling fields overwritten, is the
					// statement's parameter.
					dao.insert(
							"ECMM01.update",
							tecmm01.toMap());
					//更新消息状态
				}
				outInfo.setMsg("保存成功!");
			} catch (Exception e) {
				// Status -1 marks the failure for the caller.
				outInfo.setStatus(-1);
				outInfo.setMsg("保存失败!" + e.getStackTrace());
			}
			}
			else {
				// A missing msgId is reported as a failure without touching the database.
				outInfo.setStatus(-1);
				outInfo.setMsg("保存失败!");
			}
		
		return outInfo;
	}
	

}
