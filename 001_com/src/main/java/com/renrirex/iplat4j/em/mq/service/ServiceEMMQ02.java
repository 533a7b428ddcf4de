/*
 * Serves a message-result page on the "result2" block, backed by Temmq02 rows, plus a resend
 * action. query runs EMMQ02.query through the base class's parameter-driven query, decodes each
 * byte-array reply body to UTF-8 text, and adds a reSendState column worked out by a second EMMQ02
 * query per row. insert, update and delete apply each submitted "result2" row through the matching
 * EMMQ02 statement, re-query, and let prepare re-attach Temmq02 metadata. reSendMsg parses a
 * stored reply body back into an EiInfo, sends it to the reply target, and increments a counter
 * kept in the matching Temmq01 row's sendMessageExt1.
 */
package com.renrirex.iplat4j.em.mq.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;
import com.renrirex.iplat4j.em.mq.domain.Temmq01;
import com.renrirex.iplat4j.em.mq.domain.Temmq02;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.service.ServiceFactory;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEMMQ02 extends ServiceEPBase {

	/**
	 * mq-信息查询-初始时加载
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public EiInfo initLoad(EiInfo inInfo) { 
		// Returns the request unchanged, so no rows are loaded until query is called.
		return inInfo;
	}
	

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public EiInfo query(EiInfo inInfo) {
		Temmq02 tiusy02 = new Temmq02();
        // These method parameters tell the base query which statement and bean to use. They also
        // make it read and write rows in "result2" and take its conditions from "inqu_status2".
        inInfo.setMethodParam(MethodParamConstants.sqlName,"EMMQ02.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,tiusy02);
        inInfo.setMethodParam(MethodParamConstants.inDataBlock,"result2");
        inInfo.setMethodParam(MethodParamConstants.outDataBlock,"result2");
        inInfo.setMethodParam(MethodParamConstants.queryBlock,"inqu_status2");
        EiInfo outInfo = super.query(inInfo, true);
        /**
         * 针对查收左侧列表时，最后长报文及重发长报文修改
         */
        
        EiColumn newCol = new EiColumn("reSendState");
        // The new column is only registered in the block metadata after the loop, once every row
        // holds a reSendState value.
        EiBlock block = outInfo.getBlock("result2");
        List<Map<String ,Object>> rows = block.getRows();
        for (Object object : rows) {
        	Map m = (Map)object;
        	/**
        	 * 长报文
        	 */
            Map mLongMessage = null;
            if(((Map) object).get("resultMessageReturnBody") != null){
            	String sendMessageBody = null;
				try {
	            	sendMessageBody = new String((byte[])((Map) object).get("resultMessageReturnBody"),"UTF-8");
					((Map) object).put("resultMessageReturnBody", sendMessageBody);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
            }
            /**
             * 重发长报文
             */
            mLongMessage = new HashMap();
            mLongMessage.put("resultMessageRemoteTarget", ((Map) object).get("resultMessageRemoteTarget"));
            mLongMessage.put("sendMessageId", ((Map) object).get("sendMessageId"));
            @SuppressWarnings("static-access")
			List<Temmq02> list = dao.query("EMMQ02.query", mLongMessage);
            Temmq02 iusy02 = list.get(0);
            if("-1".equals(iusy02.getResultMessageState()) && ((Map) object).get("resultMessageId").equals(iusy02.getResultMessageId())){
            	m.put("reSendState",-1);
            }else{
            	m.put("reSendState",0);
            }
		}
        block.getBlockMeta().addMeta(newCol);
		return outInfo;
	}
	
	/**
	 * mq-信息查询-删除
	 */
	public EiInfo delete(EiInfo inInfo) {
		try {
			// A failing row stops the loop, and the caller gets status -1 with the exception text.
			for(int i=0;i<inInfo.getBlock("result2").getRowCount();i++){
				Temmq02 tiusy02 = new Temmq02();
				tiusy02.fromMap(inInfo.getBlock("result2").getRow(i));
				dao.insert("EMMQ02.delete", tiusy02);
			}
			inInfo = this.query(inInfo);
			inInfo.setMsg("删除成功!");
		} catch (Exception e) {
			inInfo.setMsg("删除失败!" + e.getMessage());
			inInfo.setStatus(-1);
		}
		return this.prepare(inInfo);
	}

	/**
	 * mq-信息查询-修改
	 */
	public EiInfo update(EiInfo inInfo) {
		try {
			for(int i=0;i<inInfo.getBlock("result2").getRowCount();i++){
				Temmq02 tiusy02 = new Temmq02();
				tiusy02.fromMap(inInfo.getBlock("result2").getRow(i));
				dao.insert("EMMQ02.update", tiusy02);
			}
			inInfo = this.query(inInfo);
			inInfo.setMsg("修改成功!");
		} catch (Exception e) {
			inInfo.setMsg("修改失败!" + e.getMessage());
			inInfo.setStatus(-1);
		}
		return this.prepare(inInfo);
	}
	/**
	 * mq-信息查询-新增
	 */
	public EiInfo insert(EiInfo inInfo) {
		try {
			Map m = null;
			for(int i=0;i<inInfo.getBlock("result2").getRowCount();i++){
				Temmq02 tiusy02 = new Temmq02();
				tiusy02.fromMap(inInfo.getBlock("result2").getRow(i));
				dao.insert("EMMQ02.insert", tiusy02);
			}
			inInfo = this.query(inInfo);
			inInfo.setMsg("新增成功!");
		} catch (Exception e) {
			inInfo.setMsg("新增失败!" + e.getMessage());
			inInfo.setStatus(-1);
		}
		return this.prepare(inInfo);

	}

	private EiInfo prepare(EiInfo inInfo) {
		Temmq02 tiusy02 = new Temmq02();
		EiBlock block = inInfo.getBlock("result2");
		if (block == null) {
			block = inInfo.addBlock("result2");
			block.setBlockMeta(tiusy02.eiMetadata);
		}else {
			block.setBlockMeta(tiusy02.eiMetadata);
		}
		return inInfo;
	}
	/**
	 * 重新发送队列信息
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public EiInfo reSendMsg(EiInfo inInfo) {
		String messageType = "";
		String replyTarget = inInfo.getString("resultMessageRemoteTarget");
		/**
		 * 切割 "ReceiveQueue." 前缀
		 */
		if(replyTarget != null && replyTarget.indexOf("ReceiveQueue.")>-1){
			replyTarget = replyTarget.substring(13);
		}
		/**
		 * 重发
		 */
		String sendMessageId = inInfo.getString("sendMessageId");
		String msgBody = inInfo.getString("resultMessageReturnBody");
        Map param = new HashMap();
        param.put("sendMessageId", sendMessageId);
        // The originating send record supplies the message type. If none is found, the type stays
        // empty and no counter is updated.
        List<Temmq01> list = dao.query("EMMQ01.query", param);
        Temmq01 tiusy01 = null;
        if(list.size()> 0){
        	 tiusy01 = list.get(0);
        	 messageType = tiusy01.getSendMessageType();
        }
		/**
		 * 转为EiInfo
		 */
		EiInfo msgInfo = Json2EiInfo.parse(msgBody);
		// Nothing is sent when the target is null or empty. Otherwise the original send message id
		// is placed under "service.sendMsg" in the outgoing info.
		if (replyTarget != null && !replyTarget.equals("")) {
			msgInfo.set("service.sendMsg", sendMessageId);
			ServiceFactory.getMessageService().send(replyTarget,messageType, msgInfo, true);
			if(tiusy01 != null){
			// A null or blank counter starts at "0" and is then incremented, so the first resend
			// stores "1" and a stored "2" becomes "3". A non-numeric value makes Integer.valueOf
			// throw.
			if(tiusy01.getSendMessageExt1()==null||tiusy01.getSendMessageExt1().trim().equals("")){
				tiusy01.setSendMessageExt1("0");
			}
			tiusy01.setSendMessageExt1(String.valueOf(Integer.valueOf(tiusy01.getSendMessageExt1())+1));
	    	dao.insert("EMMQ01.update", tiusy01);
			}
		}
		// The request is returned as is, without reporting the outcome of the resend.
		return inInfo;
	}
}
