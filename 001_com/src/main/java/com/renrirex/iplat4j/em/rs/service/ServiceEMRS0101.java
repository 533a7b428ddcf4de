/*
 * Keeps the same temrs01 REST call records as a sibling screen, but sends the calls through the
 * "soaInvokerRestRemote4C" bean of type RestServiceInvoker4C. update claims the selected rows by
 * setting them to state 2, skipping any message id that already has a state-2 row in the table. It
 * puts the claimed rows into the LIST_TO_INVOKE block. Both invoke methods read that block, so
 * update has to come first. query and initLoad attach three code-to-description lookup blocks,
 * which the static init methods build.
 */
package com.renrirex.iplat4j.em.rs.service;

import com.renrirex.iplat4j.common.em.domain.Temrs01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.RestServiceInvoker4C;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEMRS0101 extends ServiceEPBase {
	private static final Log logger = LogFactory.getLog(ServiceEMRS0101.class);
	/**
	 * initLoad and query both add blocks under these ids, so the lookup tables come with the first
	 * load and with every refresh.
	 */
	private static final String REST_STATE_BLOCK_ID = "restStateDesc";
	private static final String REST_TYPE_BLOCK_ID = "restTypeDesc";
	private static final String REST_RESULT_STATUS_BLOCK_ID = "resultStatusDesc";
	/**
	 * The block shared between update, which fills it, and the two invoke methods, which read it.
	 */
	private static final String LIST_TO_INVOKE = "listToInvoke";
	
	public ServiceEMRS0101() {
	}

	public EiInfo initLoad(EiInfo inInfo){
		EiInfo outInfo = super.initLoad(inInfo);
		initRestStateBlock(outInfo.addBlock(REST_STATE_BLOCK_ID));
		initRestTypeBlock(outInfo.addBlock(REST_TYPE_BLOCK_ID));
		initResultStatusBlock(outInfo.addBlock(REST_RESULT_STATUS_BLOCK_ID));
		
		return outInfo;
	}
	
	public EiInfo invokeRESTSingleT(EiInfo inInfo) {//单线程调用
		List list = inInfo.getBlock(LIST_TO_INVOKE).getRows();
		EiInfo outInfo = new EiInfo();
		EiInfo ret;
		int status = 0;
		int succeedInvokes = 0;
		Temrs01 bean = new Temrs01();

		// The 4C invoker is fetched from the Spring context on each call, not kept in a field.
		RestServiceInvoker4C instance = (RestServiceInvoker4C) SpringApplicationContext.getBean("soaInvokerRestRemote4C");
		for(int i=0; i<list.size(); i++) {
			// A single bean is reloaded from each row in turn before it is handed to invokeRest
			// and the update below.
			bean.fromMap((Map) list.get(i));
			ret = instance.invokeRest(bean);
			// Saves the bean after the call, so whatever invokeRest left on it is written for that
			// row, whether the call succeeded or failed.
			dao.update("temrs01.update", bean);
			status = ret.getStatus();
			// Only status -1 is treated as failure; every other status, 0 included, is counted.
			// For example, statuses -1, 1 and 1 give succeedInvokes 2.
			if(status != -1){
				succeedInvokes++;		
			}
		}
		outInfo.setMsgByKey("ep.1000", new String[]{succeedInvokes+"", "远程REST调用"});
		return outInfo;
	}
	
	public EiInfo invokeRESTMultiT(EiInfo inInfo) {//多线程并发调用
		EiInfo outInfo = new EiInfo();
		String msgKey = "";
		String msg = "";
		int status = 0;

		RestServiceInvoker4C instance = (RestServiceInvoker4C) SpringApplicationContext.getBean("soaInvokerRestRemote4C");
		// Names the block of inInfo that holds the rows for the invoker to call.
		inInfo.set("BlockId", LIST_TO_INVOKE);
		instance.invokeMultiThreads(inInfo);
		
		// This fixed message is returned whatever invokeMultiThreads did; its outcome is not
		// inspected.
		outInfo.setMsgByKey("ep.1003", new String[]{"多线程调用完毕"});
		return outInfo;
	}
	
	public EiInfo update(EiInfo inInfo) {
		List list = inInfo.getBlock(EiConstant.resultBlock).getRows();
		Temrs01 bean = new Temrs01();
		int count = 0;
		EiInfo outInfo;
		// Holds only the rows that this call claims; skipped rows never enter it.
		EiBlock listToInovoke = new EiBlock(LIST_TO_INVOKE);//待调用的rest服务
		
		listToInovoke.addBlockMeta(bean.eiMetadata);
		for(int i=0; i<list.size(); i++){
			bean.fromMap((Map) list.get(i));
			//update the state without delete
			HashMap localParam = new HashMap();
			localParam.put("restMessageId", bean.getRestMessageId());
			localParam.put("restMessageState", "2");
			// Checks whether this message id is already in state 2. If it is, the row was claimed
			// earlier and is skipped, so nothing is claimed twice.
			List localRet = dao.query("temrs01.query", (Object)localParam);
			if(localRet != null && localRet.size()>0){
				//already being invoked, skip
			}else{
				bean.setRestMessageState(2);
				// Records when the claim started before the row is saved.
				bean.setRestMessageOperateStart(DateUtils.curDateMselStr17());
				dao.update("temrs01.update", bean);
				// The incoming row map is added, not the bean, so the block keeps the row as it
				// was sent.
				listToInovoke.addRow(list.get(i));
				count++;
			}			
		}
		
		//构造返回消息
		outInfo = query(inInfo);
		// For example, four selected rows of which two are already in state 2 give count 2, with
		// two rows in listToInvoke.
		outInfo.setMsgByKey("ep.1000", new String[]{count+"", "更新"});
		outInfo.addBlock(listToInovoke);

		return outInfo;
	}
	
	public EiInfo delete(EiInfo inInfo){
		// Removes the result-block rows through the temrs01.delete statement, then re-queries so
		// the reply reflects the table afterwards.
		super.delete(inInfo, "temrs01.delete", new Temrs01(), true, EiConstant.resultBlock);
		return query(inInfo);		
	}
	
	/**
	 * Builds a lookup block that pairs each restMessageState code with its text. The codes are
	 * strings, to match the comparisons made in query.
	 */
	public static void initRestStateBlock(EiBlock restStateBlock) {
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn;
		
		eiColumn = new EiColumn("restMessageState");
		eiColumn.setDescName("rest请求状态");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageState_desc");
		eiColumn.setDescName("rest请求状态描述");
		metadata.addMeta(eiColumn);
		
		restStateBlock.setBlockMeta(metadata);
		
		Map row = new HashMap();
		row.put("restMessageState", "1");
		row.put("restMessageState_desc", "调用完成");
		restStateBlock.addRow(row);
		
		row = new HashMap();
		row.put("restMessageState", "0");
		row.put("restMessageState_desc", "等待调用");
		restStateBlock.addRow(row);
		
		row = new HashMap();
		row.put("restMessageState", "2");
		row.put("restMessageState_desc", "正在调用");
		restStateBlock.addRow(row);
		
		row = new HashMap();
		row.put("restMessageState", "-1");
		row.put("restMessageState_desc", "远程服务调用失败");
		restStateBlock.addRow(row);
		
		row = new HashMap();
		row.put("restMessageState", "-2");
		row.put("restMessageState_desc", "HTTP返回错误");
		restStateBlock.addRow(row);
		
		row = new HashMap();
		row.put("restMessageState", "-3");
		row.put("restMessageState_desc", "调用出现异常");
		restStateBlock.addRow(row);
	}
	
	/**
	 * Same pattern for restMessageType: 1 means asynchronous and 0 means synchronous.
	 */
	public static void initRestTypeBlock(EiBlock restTypeBlock) {
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn;
		
		eiColumn = new EiColumn("restMessageType");
		eiColumn.setDescName("rest请求类型");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageType_desc");
		eiColumn.setDescName("rest请求类型描述");
		metadata.addMeta(eiColumn);
		
		restTypeBlock.setBlockMeta(metadata);
		
		Map row = new HashMap();
		row.put("restMessageType", "1");
		row.put("restMessageType_desc", "异步调用");
		restTypeBlock.addRow(row);
		
		row = new HashMap();
		row.put("restMessageType", "0");
		row.put("restMessageType_desc", "同步调用");
		restTypeBlock.addRow(row);
	}
	
	/**
	 * Same pattern for resultStatusType: 1 means success and -1 means failure.
	 */
	public static void initResultStatusBlock(EiBlock resultStatusBlock) {
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn;
		
		eiColumn = new EiColumn("resultStatusType");
		eiColumn.setDescName("返回状态");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("resultStatusType_desc");
		eiColumn.setDescName("返回状态描述");
		metadata.addMeta(eiColumn);
		
		resultStatusBlock.setBlockMeta(metadata);
		
		Map row = new HashMap();
		row.put("resultStatusType", "1");
		row.put("resultStatusType_desc", "成功");
		resultStatusBlock.addRow(row);
		
		row = new HashMap();
		row.put("resultStatusType", "-1");
		row.put("resultStatusType_desc", "失败");
		resultStatusBlock.addRow(row);
	}
	
	public EiInfo query(EiInfo inInfo) {
		Temrs01 bean = new Temrs01();
		// super.query runs the listing with the sql name and the empty Temrs01 passed here as
		// method params.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "temrs01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		EiInfo outInfo = super.query(inInfo, true);
		// Registers the derived restIsSend column in the result metadata so the grid can show it.
		outInfo.getBlock(EiConstant.resultBlock).getBlockMeta().addMeta(new EiColumn("restIsSend"));
		for(Object item :outInfo.getBlock(EiConstant.resultBlock).getRows()){
			// Turns the state code into a send label. "1", "2" and "0" each have their own label;
			// null, non-string values and the negative codes all fall to the failure label.
			if("1".equals(((HashMap) item).get("restMessageState"))){
				((HashMap) item).put("restIsSend","调用完成");
			}else if("2".equals(((HashMap) item).get("restMessageState"))){
				((HashMap) item).put("restIsSend","正在调用");
			}else if("0".equals(((HashMap) item).get("restMessageState"))){
				((HashMap) item).put("restIsSend","等待调用");
			}else{
				((HashMap) item).put("restIsSend","调用失败");
			}
			
			// Both body columns are cast to byte arrays and replaced with UTF-8 strings. A
			// non-null value of another type makes the cast throw.
			if (((HashMap) item).get("restMessageReturnBody") != null) {
				try {
					String ss = new String((byte[])((HashMap) item).get("restMessageReturnBody"), "UTF-8");
					((HashMap) item).put("restMessageReturnBody",ss);
				} catch (UnsupportedEncodingException e) {
					// Every Java platform must support UTF-8, so this handler is not expected to
					// run.
					e.printStackTrace();
				}
			} 
			if (((HashMap) item).get("restMessageBody") != null) {
				try {
					String ss = new String((byte[])((HashMap) item).get("restMessageBody"), "UTF-8");
					((HashMap) item).put("restMessageBody",ss);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} 
		}
		// The lookup blocks are attached here as well, so a refreshed reply carries the same
		// lookups as initLoad.
		initRestStateBlock(outInfo.addBlock(REST_STATE_BLOCK_ID));
		initRestTypeBlock(outInfo.addBlock(REST_TYPE_BLOCK_ID));
		initResultStatusBlock(outInfo.addBlock(REST_RESULT_STATUS_BLOCK_ID));
		
		return outInfo;
	}
}
