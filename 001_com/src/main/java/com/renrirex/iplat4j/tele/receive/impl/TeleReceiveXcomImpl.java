/*
 * Receives an incoming message by code, time and body, decodes the body from Base64 unless
 * useBase64 is exactly "false", and passes it to the SoaManager service and method that TeleConfig
 * gives for that code. Each outcome becomes a result code and, when backService is set, is also
 * sent to that service. teleReanalysis replays a stored message fetched through the EA1010 query
 * service and writes the outcome back through its update service instead of backService. encoding,
 * useBase64 and backService are plain properties set through their setters.
 */
package com.renrirex.iplat4j.tele.receive.impl;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.tele.config.TeleConfig;
import com.renrirex.iplat4j.tele.receive.TeleReceive;
import com.renrirex.iplat4j.util.DateUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

/**
 * 
 * Title: 电文接收接口实现类<br>
 * Description:<br>
 * 
 */
public class TeleReceiveXcomImpl  implements TeleReceive{
	private static final Logger logger=Logger.getLogger(TeleReceiveXcomImpl.class);
	private static String SEP="|";
	/**
	 * Charset used to turn the decoded Base64 bytes into text; a name the JVM does not support
	 * makes xcom2app return -3.
	 */
	private String encoding="GBK";
	/**
	 * Only the exact string "false" turns decoding off; null or any other value keeps Base64
	 * decoding on.
	 */
	private String useBase64 = "true";
	//回传处理结果的服务，格式为 服务名.方法名
	private String backService;

	/**
	 * <li>函数名称:xcom2app
	 * <li>功能描述:外部系统调用提供进来的接口,并返回结果;
	 * <li>参数说明：teleCode 电文id
	 * <li>参数说明：receivedtime 电文时间
	 * <li>参数说明：buffer 电文主体内容，useBase64 不为 "false" 时按 Base64 解码
	 * <li>返回值说明： 处理结果码
	 * 
	 */
	@Override
	public int xcom2app(String teleCode ,String receivedtime,String buffer) {
		logger.debug(new StringBuilder("msgid:[").append(teleCode).append("]  receivedtime:[").append(receivedtime).append("]  buffer:[").append(buffer).append("]").toString());
		int result =-1;
		String teleBody ="";
		if(useBase64!=null && useBase64.equals("false"))
		{
			teleBody =buffer;
		}
		else
		{	
			try {
				teleBody =new String(Base64.decodeBase64(buffer.getBytes()),encoding);
			} catch (UnsupportedEncodingException e1) {
				logger.error(e1.toString());
				// teleBody is still empty at this point, so the callback receives an empty body
				// with result -1, while the caller gets -3.
				backTele(teleCode,teleBody,receivedtime,-1, e1.toString());
				result =styleResult(-3);
				

				return result;			
			}	
		}

		// teleHandle returns 0 when the service status is not -1, -2 when it is -1, -4 on a
		// NullPointerException and -1 on any other exception.
		result=teleHandle(teleCode, receivedtime, teleBody);        
		return result;
	}


	/**
	 * <li>函数名称:styleResult
	 * <li>功能描述:组装返回电文（组装结果未使用）
	 * <li>参数说明：msgId 处理结果码
	 * <li>返回值说明： 原样返回 msgId
	 * 
	 */
	private  int styleResult(int msgId){
		// The result is msgId itself, so styleResult(-2) returns -2; the XML text exists only in
		// this local buffer.
		StringBuffer s =new StringBuffer();		
		s.append("<?xml version=\"1.0\"?>\n");
		s.append("<methodResponse>\n");
		s.append("<params>\n");
		s.append("<param>\n");
		s.append(new StringBuilder("<value><int>").append(msgId).append("</int></value>\n").toString());
		s.append("</param>\n");
		s.append("</params> \n");
		s.append("</methodResponse> \n");
		return msgId;
	}

	public static void main(String[] ars){
		
	}

	/**
	 * <li>函数名称:teleHandle
	 * <li>功能描述:调用业务SOA服务处理电文内容
	 * <li>参数说明：teleCode 电文id
	 * <li>参数说明：receivedtime 电文时间
	 * <li>参数说明：teleBody 电文内容
	 * <li>返回值说明： 处理结果码
	 * 
	 */
	public int teleHandle(String teleCode,String receivedtime, String teleBody) {
		int result =-1;
		try{
			//获取电文配置
			Map map =TeleConfig.getInstance(teleCode);
			// If getInstance returns null for the code, this get throws a NullPointerException,
			// which is reported as -4.
			String serviceName=(String) map.get("serviceName");
			String methodName=(String) map.get("methodName");	
			Map mapinfo=(Map) map.get("mapinfo");
			EiInfo eiInfo =new EiInfo();
			EiInfo ei =null;
			eiInfo.set("serviceName", serviceName);
			eiInfo.set("methodName", methodName);		
			eiInfo.set("teleCode", teleCode);
			eiInfo.set("teleBody", teleBody);
			eiInfo.set("receivedtime", receivedtime);
			eiInfo.set("mapinfo",mapinfo);
			//调用soa处理电文内容
			ei =SoaManager.invoke(eiInfo);	

			// Any status other than -1 counts as success, so a status of 1 or -3 also yields
			// result 0.
			if(ei.getStatus()!=-1)
			{   //回传处理结果
				backTele(teleCode,teleBody,receivedtime,0, ei.getMsg());
				result =styleResult(0);
			}
			else{
				//回传处理结果
				backTele(teleCode,teleBody,receivedtime,-2, ei.getMsg());
				result =styleResult(-2);
			}

		}catch (NullPointerException ne) {
			logger.error(ne.toString());
			//回传处理结果
			backTele(teleCode,teleBody,receivedtime,-4, new StringBuilder("电文号码：").append(teleCode).append("没有配置，或者配置没有重启生效").toString());
			result =styleResult(-4);

		}catch (Exception ex){
			logger.error(ex.toString());
			//回传处理结果
			backTele(teleCode,teleBody,receivedtime,-1, ex.toString());
			result =styleResult(-1);
		}		
		return  result;
	}
	
	/**
	 * <li>函数名称:teleReanalysis
	 * <li>功能描述:查询已保存的电文，重新调用业务SOA服务处理并更新处理状态
	 * <li>参数说明：fd_message_id 电文记录id
	 * <li>返回值说明： 处理结果码
	 * 
	 */
	public int teleReanalysis(long fd_message_id) {
		int result =-1;
		
		HashMap rowMap =new HashMap();
		// The stored record is looked up by id through EA1010 query, with the begin-time filter
		// given as an empty string.
		rowMap.put("fd_message_id", fd_message_id);
		rowMap.put("fd_message_receive_time_begin", "");
		EiBlock inqu_status = new EiBlock("inqu_status");
		inqu_status.addRow(rowMap);
		EiInfo inInfo =new EiInfo();
		inInfo.addBlock(inqu_status);
		inInfo.set("serviceName", "EA1010");
		inInfo.set("methodName", "query");
		// This call and the getCell reads are outside the try, so their exceptions reach the
		// caller; the returned inInfo is reused later for the update.
		inInfo =SoaManager.invoke(inInfo);
		// Only row 0 of the result block is used.
		String teleCode = (String)inInfo.getCell("result",0,"fd_message_code");
		String teleBody = (String)inInfo.getCell("result",0,"fd_message_body");
		String receivedtime = (String)inInfo.getCell("result",0,"fd_message_receive_time");
		try{
			//获取电文配置
			Map map =TeleConfig.getInstance(teleCode);
			String serviceName=(String) map.get("serviceName");
			String methodName=(String) map.get("methodName");	
			Map mapinfo=(Map) map.get("mapinfo");
			EiInfo eiInfo =new EiInfo();
			EiInfo ei =null;
			eiInfo.set("serviceName", serviceName);
			eiInfo.set("methodName", methodName);		
			eiInfo.set("teleCode", teleCode);
			eiInfo.set("teleBody", teleBody);
			eiInfo.set("receivedtime", receivedtime);
			eiInfo.set("mapinfo",mapinfo);
			//调用soa处理电文内容
			ei =SoaManager.invoke(eiInfo);	

			if(ei.getStatus()!=-1)
			{   //更新电文处理状态
				// The state and its message are written into row 0 of the queried result and
				// saved, rather than sent to backService.
				updateEA1010Data(inInfo,0, ei.getMsg());
				result =styleResult(0);
			}
			else{
				//更新电文处理状态
				updateEA1010Data(inInfo,-2, ei.getMsg());
				result =styleResult(-2);
			}

		}catch (NullPointerException ne) {
			logger.error(ne.toString());
			//更新电文处理状态
			updateEA1010Data(inInfo,-4, new StringBuilder("电文号码：").append(teleCode).append("没有配置，或者配置没有重启生效").toString());
			result =styleResult(-4);

		}catch (Exception ex){
			logger.error(ex.toString());
			//更新电文处理状态
			updateEA1010Data(inInfo,-1, ex.toString());
			result =styleResult(-1);
		}		
		return  result;
	}
	private void updateEA1010Data(EiInfo inInfo,int teleResult,String teleMsg)
	{
		// The state is stored as text, so -4 becomes "-4"; the passed EiInfo is changed in place
		// before EA1010 update is invoked.
		inInfo.setCell("result",0,"fd_message_state", Integer.toString(teleResult));
		inInfo.setCell("result",0,"fd_message_state_info", teleMsg);
		inInfo.set("serviceName", "EA1010");
		inInfo.set("methodName", "update");		
		inInfo =SoaManager.invoke(inInfo);		
	}

	/**
	 * <li>函数名称:backTele
	 * <li>功能描述:返回收到的电文消息，和处理结果
	 * <li>参数说明：telelCode 电文id
	 * <li>参数说明：teleBody 电文主体内容
	 * 
	 */
	private void backTele(String telelCode,String teleBody,String receivedtime,final int teleResult,final String teleMsg )
	{
		// When backService is null, the result is not sent anywhere.
		if(backService !=null)
		{try{
			EiInfo ei =new EiInfo();
			// backService is split at its first dot, so "svc.run.x" gives service "svc" and method
			// "run.x". Without a dot, substring throws, and that exception is only logged.
			final String serviceName=backService.substring(0,backService.indexOf("."));
			final String methodName=backService.substring(backService.indexOf(".")+1);
			ei.set("serviceName", serviceName);
			ei.set("methodName", methodName);
			ei.set("teleCode", telelCode);
			ei.set("teleBody", teleBody);			
			ei.set("teleResult", new Integer(teleResult));
			ei.set("teleMsg", teleMsg);				
			ei.set("receivedtime", receivedtime);
			SoaManager.invoke(ei);
		}catch (Exception e) {
			logger.error(e.toString());
		}
		
	}

	}	
	
		
	/**
	 * <li>函数名称:app2xcomgroup
	 * <li>功能描述:输出要发送的电文内容;
	 * <li>参数说明：xmlstring 发送电文
	 * <li>返回值说明： 固定返回 0
	 * 
	 */
	public int app2xcomgroup(String xmlstring) {
		System.out.println(xmlstring);
		return 0;
	}

	public String getBackService() {
		return backService;
	}

	public void setBackService(String backService) {
		this.backService = backService;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getUseBase64() {
		return useBase64;
	}

	public void setUseBase64(String useBase64) {
		this.useBase64 = useBase64;
	}


	@Override
	public int xcom2app(String teleCode, String teleBody) {
		// The receive time defaults to the current time from DateUtils.curDateTimeStr14 before the
		// call is passed to the three-argument form.
		String receivedtime=DateUtils.curDateTimeStr14();
		return xcom2app(teleCode, receivedtime, teleBody);
	}
}
