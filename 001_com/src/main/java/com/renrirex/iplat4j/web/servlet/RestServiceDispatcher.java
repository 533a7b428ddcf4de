/*
 * Receives a JSON request by HTTP POST, turns it into an EiInfo, keeps a record of the message
 * keyed by a UUID, and forwards the request through SoaManager. doPost reads the body and looks up
 * the UUID to tell a first delivery from a resend. It unwraps an encrypted payload when flagged.
 * For synchronous requests it writes the record, calls dispatcherInvoke, then updates the record
 * with the outcome; asynchronous requests only insert a new record. dispatcherInvoke fills the
 * shared Temrs02 bean with timing, state, count and return body, and doPost sends that return body
 * back with a returnCode header.
 */
package com.renrirex.iplat4j.web.servlet;

import com.renrirex.iplat4j.common.em.domain.Temrs02;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.util.Crypto;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Rest服务调度器
 * 通过SOA调用远程的Plat服务
 *
 */
public class RestServiceDispatcher extends HttpServlet {
	/**
	 * Sent as the returnCode header and quoted in failure messages when a call fails without a
	 * usable code of its own.
	 */
	private static final String ERROR_CODE = "-1"; 
	/**
	 * Read once when the servlet instance is created; when false, log stays null and the
	 * synchronous path neither starts nor ends a diagnostic job.
	 */
	private boolean needLog = FrameworkInfo.formLog();    //是否记录诊断日志
	
	/**
	 * 为null时返回"NIL"，空串原样返回
	 */
	private String EmptyString(String str) {
		// EmptyString(null) gives "NIL", while EmptyString("") gives "", so only a missing value
		// is marked.
		if (str != null)
			return str;
		else
			return "NIL";
	}
	
	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse rsp) throws ServletException,
			IOException {
		// Starts with the caller IP and receive time; for a resend, fromMap later overwrites
		// fields with the stored row.
		Temrs02 bean = new Temrs02();

		//request 行信息获取
		String ip = req.getRemoteAddr();						//IP地址
		String operateRecvTime = DateUtils.curDateMselStr17();	//消息接收时间(精度为毫秒)
		bean.setRestMessageRemoteIP(ip);
		bean.setRestMessageRecTime(operateRecvTime);
		
		boolean isNew = true;			//true:第一次接收，false：再次尝试接入
		DiagnosticJob log = null;
		String errorMessage = null;
		// The encoding must be set before getReader is called, or the body would be decoded with
		// the container default.
		req.setCharacterEncoding("UTF-8");
		rsp.setContentType("text/json; charset=UTF-8");
		
		StringBuilder sb = new StringBuilder();
		BufferedReader br = req.getReader();
		String str;
		// readLine drops line terminators, so a multi-line body is joined into one line without
		// separators.
		while ((str = br.readLine()) != null) {
			sb.append(str);
		}
		br.close();
		String json = sb.toString();
		EiInfo info = Json2EiInfo.parse(json);
		String uuid = info.getString("UUID");
		//uuid为空时，产生新的uuid
		if (uuid == null || "".equals(uuid)) {
			// A missing UUID gets a fresh random one, so such a request always gets a new record,
			// while a caller resending the same UUID hits its earlier row.
			uuid = UUID.randomUUID().toString();
		}
		HashMap param = new HashMap();
		param.put("restMessageId", uuid);
		//1)依据uuid在数据库中去查询，若存在则取出查询结果中的对象bean，若不存在则new出新对象，然后插入数据库。（增加）
		List beanRet = dao.query("temrs02.query", param);
		if (beanRet != null && beanRet.size() > 0) {
			//重复发送，使用数据库中已有的bean
			isNew = false;
			bean.fromMap((Map) beanRet.get(0)); // temrs02.query gives the rows of the EMRS screens (maps)
		} else {
			isNew = true;
			bean.setRestMessageId(uuid);		//主键
			// Zero here lets the first dispatcherInvoke raise the count to 1.
			bean.setRestMessageOperateCount(0);	//重复发送
		}

		String body = json;
		// A body wrapped in percent signs at both ends is stored without them, e.g. "%{...}%"
		// becomes "{...}"; the parsed info is not affected.
		if (body != null && body.indexOf('%') == 0 && body.lastIndexOf('%') == (body.length() - 1)) {
			body = body.substring(1,body.length() - 1);
		}
		byte[] bodyBs = null;
		try {
			bodyBs = (body == null) ? null : body.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		bean.setRestMessageBody(bodyBs);
		// Set after fromMap, so any stored return body is replaced; the asynchronous path never
		// dispatches, so its response body stays "defaultBody".
		bean.setRestMessageReturnBody("defaultBody".getBytes("UTF-8"));
		
		String funcID = info.getString(EiConstant.funcId);
		//默认远程目标为本地
		String soaRemoteTarget = null;
		String serviceId = req.getHeader("serviceId");			//请求路径中包括有serviceId信息
		// The header is split at its first underscore only: "RT1_FUNC_A" gives target "RT1" and
		// funcID "FUNC_A"; with no underscore both keep their earlier values. These two values
		// only feed the diagnostic log.
		if (serviceId != null && serviceId.trim().length() > 0) {	//获取SoaRemoteTarget
			String[] token= serviceId.split("_", 2);
			if (token.length == 2) {
				soaRemoteTarget = token[0];						
				funcID = token[1];
			}
		}		
		if (needLog) {
			String sourceAppCode = req.getHeader("sourceAppCode"); 	//源应用编号
			String sendTime = req.getHeader("msgSendTime");			//发送端发送时间
			String methodName = info.getString(EiConstant.methodName);
			//记录REST服务分发器处理开始
			log = Diagnostics.start(DiagnosticJobType._0102_REST_DISPATCH, funcID, 
					methodName, sourceAppCode, sendTime, soaRemoteTarget);
		}
		
		// 如果为真，则表示请求包装内容有加密，否则无加密
		boolean encrepted = "1".equals(info.get("__wrapper__"));
		String key = null,encreptedKey = null;
		
		// __k__ holds an RSA-encrypted key, which is then used as the DES key for __eiinfo__; if
		// the decrypted key is empty, __eiinfo__ is parsed as plain JSON. The wrapper attributes
		// are removed afterwards.
		if (encrepted) {
			encreptedKey = (String) info.get("__k__");
			key = Crypto.decryptRSA(encreptedKey);
			String innerJson = (String) info.get("__eiinfo__");
			info = Json2EiInfo.parse(StringUtils.hasContent(key) ? Crypto.decryptDES(innerJson, key) : innerJson);
			if (info.getAttr() != null) {
				info.getAttr().remove("__wrapper__");
				info.getAttr().remove("__k__");
				info.getAttr().remove("__eiinfo__");
			}
		}
		
		/*声明远程调用远程目标soaRemoteTarget,功能号funcId,请求应用code sourceAppCode**/
		bean.setRestMessageRemoteTarget(EmptyString(info.getString("soaRemoteTarget")));	//目标运行时,"NIL"表示本地或没有
		bean.setRestMessageFuncId(EmptyString(info.getString("funcId")));
		bean.setRestMessageSourceAppCode(EmptyString(info.getString("sourceAppCode")));
		

		//在dao操作前，对operateStart、operateEnd和operateResult进行初始化
		bean.setRestMessageOperateStart(" ");
		bean.setRestMessageOperateEnd(" ");
		bean.setRestMessageOperateResult(" ");
		
		// 判断是同步还是异步，async为true则为异步服务
		// 异步服务时，收到服务请求，dao操作后便返回http响应
		String async = info.getString("$$async$$");
		// Stays "0" on the asynchronous path and whenever dispatcherInvoke throws.
		String headerCode = "0";	//异步服务永远返回成功代码
		if(!"true".equals(async)){

			bean.setRestMessageType(0);
			//2)调用方法doDao进行具体的数据库操作，传入相应参数doDao(boolean isNew, Temrs02 bean),isNew为此批次调度是否是第一次
			doDao(isNew,bean);
			try{
				headerCode = dispatcherInvoke(bean,info);
			}catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (needLog) {
					if (errorMessage == null) {
						Diagnostics.end(log, null);
					} else {
						Diagnostics.error(log, errorMessage);
					}
				}
			}
			//3)将结果DoDao再存入数据库(此时为修改)
			doDao(false,bean);
		}else{
			bean.setRestMessageType(1);
			// An asynchronous resend writes nothing and only returns the placeholder body.
			if(isNew){
				doDao(isNew,bean);
			}
			Diagnostics.end(log, null);
		}
		String retBody = "";
		try {
			retBody = new String(bean.getRestMessageReturnBody(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 将处理结果写入header、body
		rsp.setHeader("returnCode", headerCode);
		rsp.getWriter().write(retBody);
	}

	/**
	 * 将BEAN信息存入数据库指定表中
	 * @param isInsert
	 * true:进行插入操作；false:进行修改操作 
	 * @param bean
	 * @return
	 */
	private EiInfo doDao(boolean isInsert,Temrs02 bean) {
		// The bean is sent as the only row of the query block to EPDao insertEMRS02 or
		// updateEMRS02 in a new transaction; doPost ignores the returned EiInfo.
		EiInfo beanInfo = new EiInfo();
		beanInfo.addBlock(EiConstant.queryBlock).addRow(bean);//将Temrs02对象放入EiInfo内
		beanInfo.set(EiConstant.serviceName, "EPDao");
		if(isInsert){
			beanInfo.set(EiConstant.methodName, "insertEMRS02");
		}else{
			beanInfo.set(EiConstant.methodName, "updateEMRS02");
		}
		SoaManager.callNewTx(beanInfo);
		return beanInfo;
	}	

	/**
	 * 服务分发
	 * 根据info参数提供的功能号和目标运行时，使用rpc框架远程调用相应功能服务，返回调用结果
	 */
	public synchronized String dispatcherInvoke(Temrs02 bean, EiInfo info)  {
		/*在调用方法之前将operateStartTime插入数据库修改操作应该返回的EiInfo*/
		// 通信状态:0 未接收
		String operateStartTime = DateUtils.curDateMselStr17();
		// State starts at 0. It becomes 1 on success, -1 on PlatException, -2 on any other
		// exception, or the numeric returnCode carried by a PlatException.
		bean.setRestMessageOperateStart(operateStartTime);
		bean.setRestMessageState(0);
		String returnCode = "0";
		EiInfo ret= new EiInfo();//返回调用结果调用结果
		try {
			/*跨运行时调用*/
			info.set(EiConstant.serviceName, "EPFunc");
			// The request is always routed to EPFunc.call with no transaction; funcId inside info
			// picks the actual service.
			info.set(EiConstant.methodName, "call");
			ret = SoaManager.callNoTx(info);
			/*获取调用结果的状态*/
			int retStatus = ret.getStatus();
			bean.setRestMessageReturnStatus(retStatus);
			/*获取调用结果的消息*/
			String retMsg = ret.getMsg();

			String msg = "调用结束，业务执行返回消息为：" + retMsg;
			bean.setRestMessageOperateResult(msg);
			bean.setRestMessageState(1);

			String restMessageExt1 = ret.getString("restMessageExt1");//扩展字段1
			// Each extension field is copied only when non-blank; otherwise, on a resend, the
			// value read from the stored row is kept.
			if(restMessageExt1 != null && !"".equals(restMessageExt1.trim())){
				bean.setRestMessageExt1(restMessageExt1);
			}
			String restMessageExt2 = ret.getString("restMessageExt2");
			if(restMessageExt2 != null && !"".equals(restMessageExt2.trim())){
				bean.setRestMessageExt2(restMessageExt2);
			}
			String restMessageExt3 = ret.getString("restMessageExt3");
			if(restMessageExt3 != null && !"".equals(restMessageExt3.trim())){
				bean.setRestMessageExt3(restMessageExt3);
			}
			String restMessageExt4 = ret.getString("restMessageExt4");
			if(restMessageExt4 != null && !"".equals(restMessageExt4.trim())){
				bean.setRestMessageExt4(restMessageExt4);
			}
			String restMessageExt5 = ret.getString("restMessageExt5");
			if(restMessageExt5 != null && !"".equals(restMessageExt5.trim())){
				bean.setRestMessageExt5(restMessageExt5);
			}
			
		}catch(PlatException ex){
			ex.printStackTrace();
			/*调用不成功，通信状态为异常-1*/
			bean.setRestMessageState(-1);
			returnCode = ERROR_CODE;
			
			if (ex.getReturnObj() != null){
				/*表示已经捕获到异常信息*/
				ret= (EiInfo) ex.getReturnObj();
				// The carried returnCode becomes the header code and, if numeric, the state. "3"
				// gives state 3; "E1" fails to parse, so the state stays -1 while the header still
				// reads "E1".
				returnCode = (String) ret.get("returnCode");

				if (returnCode != null) {
					try {
						bean.setRestMessageState(Integer.parseInt(returnCode));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
					String msg = EmptyString(ret.getMsg());
					// Keeps at most 500 characters: a 600-character message is cut to its first
					// 500.
					msg = (msg.length() >= 500) ? msg.substring(0, 500) : msg;
					bean.setRestMessageOperateResult(msg);
				} else {
					/*平台调用失败*/
					returnCode = ERROR_CODE;
					bean.setRestMessageOperateResult("平台调用失败,errorCode:"+ERROR_CODE);
				}
			}else{
				/*返回空eiInfo*/
				bean.setRestMessageOperateResult("调用失败，未返回eiInfo");
			}
		}catch(Exception ex){
			ex.printStackTrace();
			/*调用失败，通信状态为异常-2*/
			bean.setRestMessageState(-2);
			bean.setRestMessageOperateResult("调用异常,errorCode:"+ERROR_CODE);
			returnCode = ERROR_CODE;
		}
		finally{
			int count2 = bean.getRestMessageOperateCount().intValue();
			// Raised in finally so every attempt counts: a new message goes from 0 to 1, and a
			// resend stored with 1 goes to 2.
			bean.setRestMessageOperateCount(count2+1);

			/*在调用方法之后将operateEndTime插入数据库修改操作应该返回的EiInfo*/
			String operateEndTime = DateUtils.curDateMselStr17();
			bean.setRestMessageOperateEnd(operateEndTime);
		}
		// ret is null when the service call yielded null; a status -1 EiInfo with a message takes
		// its place, so the response body still holds valid JSON.
		if(ret == null){
			ret = new EiInfo();
			ret.setStatus(-1);
			ret.setMsg("服务调用返回null");
		}
		try {
			// Success or failure, this JSON becomes both the stored return body and the HTTP
			// response body.
			bean.setRestMessageReturnBody(EiInfo2Json.toJsonString(ret).getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return returnCode ;
	}
	
	/**
	 * 数据操作对象
	 */
	private Dao dao=(Dao) SpringApplicationContext.getBean("dao");
}
