/*
 * Serves a screen that lists stored REST messages, deletes them and re-sends selected ones through
 * the 4C variants of the JSON parser and dispatcher. initLoad and query both attach three fixed
 * code-to-text tables for state, call type and result status. query reads rows with temrs02.query,
 * adds a restIsSend text and decodes the byte-array bodies. invokeRESTSingleT handles each
 * submitted row in turn: it marks the row in state 2, parses its body with Json4C2EiInfo, calls
 * RestServiceDispatcher4C, then writes the row back and counts the "0" returns.
 */
package com.renrirex.iplat4j.em.rs.service;

import com.renrirex.iplat4j.common.em.domain.Temrs01;
import com.renrirex.iplat4j.common.em.domain.Temrs02;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.Json4C2EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.web.servlet.RestServiceDispatcher4C;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEMRS0201 extends ServiceEPBase {

	private static final Log logger = LogFactory.getLog(ServiceEMRS0201.class);
	/**
	 * Ids of the lookup blocks, shared by initLoad and query so both responses expose the tables
	 * under the same names.
	 */
	private static final String REST_STATE_BLOCK_ID = "restStateDesc";// 状态说明
	private static final String REST_TYPE_BLOCK_ID = "restTypeDesc";// 类型说明
	private static final String REST_RESULT_STATUS_BLOCK_ID = "resultStatusDesc";// 任务返回状态
 	private static final String LIST_TO_INVOKE = "listToInvoke";
 

	public ServiceEMRS0201() {
		super();
	}

	/**
	 * 远程REST调用RESULT block状态码描述
	 * 
	 * @param resultStatusBlock
	 */
    public static void initResultStatusBlock(EiBlock resultStatusBlock) {
		// Replaces the block's metadata with a code column and a description column, then adds the
		// rows 1 (success) and -1 (failure).
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("resultStatusType");
		eiColumn.setDescName("返回状态");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("resultStatusType_desc");
		eiColumn.setDescName("返回状态描述");
		metadata.addMeta(eiColumn);
		resultStatusBlock.setBlockMeta(metadata);
 
		Map<String, String> row = new HashMap<String, String>();
		row.put("resultStatusType", "1");
		row.put("resultStatusType_desc", "成功");
		resultStatusBlock.addRow(row);
		
		row = new HashMap<String, String>();
		row.put("resultStatusType", "-1");
		row.put("resultStatusType_desc", "失败");
		resultStatusBlock.addRow(row);
	} 
	

	/**
	 * 远程REST调用STATE block状态码描述
	 * 
	 * @param resultStatusBlock
	 */
    public static void initRestStateBlock(EiBlock resultStatusBlock) {
		// Uses the same layout for restMessageState. 0 is waiting, 2 is in progress and 1 is done,
		// while -1, -2 and -3 name the failure kinds. query's restIsSend mapping and the state 2
		// written by invokeRESTSingleT use these codes.
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("restMessageState");
		eiColumn.setDescName("rest处理状态");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageState_desc");
		eiColumn.setDescName("rest处理状态描述");
		metadata.addMeta(eiColumn);
		resultStatusBlock.setBlockMeta(metadata);
 
		Map<String, String> row = new HashMap<String, String>();
		row.put("restMessageState", "1");
		row.put("restMessageState_desc", "处理完成");
		resultStatusBlock.addRow(row);
		
		row = new HashMap<String, String>();
		row.put("restMessageState", "0");
		row.put("restMessageState_desc", "等待处理");
		resultStatusBlock.addRow(row);
		
		row = new HashMap<String, String>();
		row.put("restMessageState", "2");
		row.put("restMessageState_desc", "正在处理");
		resultStatusBlock.addRow(row);
	
		row = new HashMap<String, String>();
		row.put("restMessageState", "-1");
		row.put("restMessageState_desc", "服务调用失败");
		resultStatusBlock.addRow(row);
		
		row = new HashMap<String, String>();
		row.put("restMessageState", "-2");
		row.put("restMessageState_desc", "HTTP返回错误");
		resultStatusBlock.addRow(row);
		
		row = new HashMap<String, String>();
		row.put("restMessageState", "-3");
		row.put("restMessageState_desc", "调用出现异常");
		resultStatusBlock.addRow(row);
	} 


	/**
	 * 远程REST调用类型描述
	 * 
	 * @param restTypeBlock
	 */
    public static void initRestTypeBlock(EiBlock restTypeBlock) {
		// Two rows for restMessageType: 1 asynchronous, 0 synchronous.
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("restMessageType");
		eiColumn.setDescName("rest处理类型");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("restMessageType_desc");
		eiColumn.setDescName("rest处理类型描述");
		metadata.addMeta(eiColumn);
		restTypeBlock.setBlockMeta(metadata);
 
		Map<String, String> row = new HashMap<String, String>();
		row.put("restMessageType", "1");
		row.put("restMessageType_desc", "异步调用");
		restTypeBlock.addRow(row);

		row = new HashMap<String, String>();
		row.put("restMessageType", "0");
		row.put("restMessageType_desc", "同步调用");
		restTypeBlock.addRow(row);
	}  

	@Override
	public EiInfo initLoad(EiInfo inInfo) {

		// Extends the base load result, so whatever super.initLoad placed there stays beside the
		// lookup blocks.
		EiInfo outInfo = super.initLoad(inInfo);
		
		// 获取描述
		initRestStateBlock(outInfo.addBlock(REST_STATE_BLOCK_ID));
		initRestTypeBlock(outInfo.addBlock(REST_TYPE_BLOCK_ID));
		initResultStatusBlock(outInfo.addBlock(REST_RESULT_STATUS_BLOCK_ID));

		return outInfo;
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {

		// Removes the submitted result rows with temrs02.delete; the response is a fresh query on
		// the same inInfo rather than the delete outcome.
		super.delete(inInfo, "temrs02.delete", new Temrs01(), true, EiConstant.resultBlock);

		return query(inInfo);
	}
 
	/**
	 * 手动发起一次远程SERVER调用（同时获取被调用方返回的结果）
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo invokeRESTSingleT(EiInfo inInfo) {
		List<?> list = null;
		list = inInfo.getBlock(EiConstant.resultBlock).getRows();
		EiInfo outInfo = new EiInfo();
		int status = 0;
		int succeedInvokes = 0;//成功调用的数目
		Map map;
		String returnCode = "0";// 远程服务调用是否成功标志
		for (int i = 0; i < list.size(); i++) {
			Temrs02 bean = new Temrs02();
			map = (Map) list.get(i);
			bean.fromMap(map);
			// 标记为正在处理
			bean.setRestMessageState(2);
			
			// Persists state 2 before dispatching, so the row reads as in progress for the
			// duration of the remote call.
			dao.update("temrs02.update", bean);			
			EiInfo info = new EiInfo();// 需要发送的消息体
 
            try {
            	
	  		    // Decodes the stored UTF-8 body bytes and parses the JSON with Json4C2EiInfo into
	  		    // the payload for the call.
	  		    String body = new String( bean.getRestMessageBody() ,"UTF-8" );
	            info = Json4C2EiInfo.parse(body);
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
         
	  		
            RestServiceDispatcher4C rsd = new RestServiceDispatcher4C ();
            // The returned code decides success; the following temrs02.update stores the bean as
            // it stands after dispatch.
            returnCode = rsd.dispatcherInvoke(bean, info);
  
			//持久化到数据库
			dao.update("temrs02.update", bean);
		
			// Only "0" counts. For example, returns "0", "-1" and "-3" give a count of 1.
			if ("0".equals(returnCode)) {// 远程服务调用成功
				succeedInvokes++;
			}
		}
		// Reports the success count and the label through message ep.1000, for example {"1",
		// "远程REST调用"}.
		outInfo.setMsgByKey("ep.1000",
				new String[] { succeedInvokes + "", "远程REST调用" });
		return outInfo;
	}
	
	

	@Override
	public EiInfo query(EiInfo inInfo) {

		Temrs02 bean = new Temrs02();
 
		// Gives the base query its SQL id and an empty Temrs02 bean, and sets isCountFlag to false
		// on the result block first.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "temrs02.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		
		inInfo.addBlock(EiConstant.resultBlock).set(EiConstant.isCountFlag, false);
		
		EiInfo outInfo = super.query(inInfo,  true);
		
		// Declares restMessageRemoteIP in the result metadata once the base query has returned.
		outInfo.getBlock(EiConstant.resultBlock).getBlockMeta().addMeta(new EiColumn("restMessageRemoteIP"));
        for( Object o  : outInfo.getBlock(EiConstant.resultBlock).getRows() ){
        	// Compares restMessageState as a String. "1", "2" and "0" give done, in progress and
        	// waiting, and every other value, including negative codes and null, gives 处理失败.
        	if( "1".equals ( ((HashMap<String,Object>)o ).get("restMessageState") ) ){
        		((HashMap<String,Object>)o ).put("restIsSend", "处理完成"  );
        	} else if ( "2".equals ( ((HashMap<String,Object>)o ).get("restMessageState") ) ){
        		((HashMap<String,Object>)o ).put("restIsSend", "正在处理"  );
        	} else if ( "0".equals ( ((HashMap<String,Object>)o ).get("restMessageState") ) ){
        		((HashMap<String,Object>)o ).put("restIsSend", "等待处理"  );
        	} else { 
        		((HashMap<String,Object>)o ).put("restIsSend", "处理失败"  );
        	}
        	
        	// A body column that is present is treated as byte[] and replaced by its UTF-8 string
        	// in the same row; null values stay null.
        	if(  ((HashMap<String,Object>)o ).get("restMessageReturnBody") !=null  )
			try {
				String body = new String( (byte[]) ((HashMap<String,Object>)o ).get("restMessageReturnBody") ,"UTF-8" );
				((HashMap<String,Object>)o ).put("restMessageReturnBody",body );
			} catch (UnsupportedEncodingException e) {
				
				e.printStackTrace();
			}
        	
        	if(  ((HashMap<String,Object>)o ).get("restMessageBody") !=null  )
			try {
				String body = new String( (byte[]) ((HashMap<String,Object>)o ).get("restMessageBody") ,"UTF-8" );
				((HashMap<String,Object>)o ).put("restMessageBody",body );
			} catch (UnsupportedEncodingException e) {
				
				e.printStackTrace();
			}
        	
        }
  
		// Adds the three lookup blocks after the rows are post-processed, matching what initLoad
		// returns.
		initRestStateBlock(outInfo.addBlock(REST_STATE_BLOCK_ID));
		initRestTypeBlock(outInfo.addBlock(REST_TYPE_BLOCK_ID));
		initResultStatusBlock(outInfo.addBlock(REST_RESULT_STATUS_BLOCK_ID));
		
		return outInfo;
	}

}
