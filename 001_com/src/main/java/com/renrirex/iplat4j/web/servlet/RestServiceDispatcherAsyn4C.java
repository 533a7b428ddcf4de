/*
 * Receives a JSON message by POST, records it in the temrs02 message store and answers at once
 * with a stored reply body instead of the result of running the requested service. doGet only
 * prints an HTML page that shows the expected JSON layout. doPost parses the body into an EiInfo,
 * unwrapping an RSA/DES-encrypted envelope when present. It looks up the message id, and inserts a
 * row through doDao only when that id is not stored yet. If any step throws, the catch block
 * stores a new row under a random UUID with an error reply body, and sets returnCode -1.
 * dispatcherInvoke is a separate, synchronized entry point that runs a message through EPFunc.call
 * and fills in the bean's state, result text, attempt count and start/end times.
 */
package com.renrirex.iplat4j.web.servlet;

import com.renrirex.iplat4j.common.em.domain.Temrs02;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.Json4C2EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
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

/******************************************* 
* 类名:RestServiceDispatcherAsyn4C
* 类描述: 给第三方的restful接口使用(异步接受请求一次性返回接收结果，异步日志方式记录后续处理情况)
*******************************************/
public class RestServiceDispatcherAsyn4C extends HttpServlet {
	/**
	 * Value put in the returnCode header, and returned by dispatcherInvoke, when handling fails;
	 * success paths use "0".
	 */
	private static final String ERROR_CODE = "-1";
	//是否需要记录诊断日志
	private boolean needLog = FrameworkInfo.formLog();
    /**
     * Looked up from the Spring context when the servlet instance is created; doPost uses it only
     * to find an existing temrs02 row by message id.
     */
    private Dao dao = (Dao)SpringApplicationContext.getBean("dao");
	private static Logger logger = LoggerFactory.getLogger(RestServiceDispatcherAsyn4C.class);

	/**
	 * Maps null to the sentinel "NIL" so callers can call equals on the result; doPost treats
	 * "NIL" as missing, so a real value "NIL" is handled like null.
	 */
	private String EmptyString(String s){
		return s!=null?s:"NIL";
	}
    
	/**
	 * The page is fixed text; no request data affects what is written.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		req.getParameter("username");
		req.getParameter("password");
		resp.setContentType("text/html;charset=UTF-8");
		resp.getWriter().println("<html>");
		resp.getWriter().println("<head>");
		resp.getWriter().println("<title>RestService4C使用信息</title>");
		resp.getWriter().println("</head>");
		resp.getWriter().println("<body>");
		resp.getWriter().println("<br>说明</br>");
		resp.getWriter().println("<br>方法：doPost </br>");	
		resp.getWriter().println("<br>json格式示例：</br>");	
		resp.getWriter().println("<br>{                                                  </br>");
		resp.getWriter().println("<br>      \"SysInfo\":{                                </br>");
		resp.getWriter().println("<br>            \"Flag\":0,                            </br>");
		resp.getWriter().println("<br>            \"Msg\":\"字符串内容\",                </br>");
		resp.getWriter().println("<br>            \"SvcName\":\"字符串内容\",            </br>");
		resp.getWriter().println("<br>            \"Sender\":\"字符串内容\",             </br>");
		resp.getWriter().println("<br>            \"UUID\":\"字符串内容\"                </br>");
		resp.getWriter().println("<br>      },                                           </br>");
		resp.getWriter().println("<br>      \"Tables\":[{                                </br>");
		resp.getWriter().println("<br>            \"Name\":\"字符串内容\",               </br>");
		resp.getWriter().println("<br>            \"Columns\":[{                         </br>");
		resp.getWriter().println("<br>                  \"Name\":\"字符串内容\",         </br>");
		resp.getWriter().println("<br>                  \"DataType\":\"S\",              </br>");
		resp.getWriter().println("<br>                  \"Caption\":\"字符串内容\"       </br>");
		resp.getWriter().println("<br>            },                                     </br>");
		resp.getWriter().println("<br>           {                                       </br>");
		resp.getWriter().println("<br>                  \"Name\":\"数字内容\",           </br>");
		resp.getWriter().println("<br>                  \"DataType\":\"F\",              </br>");
		resp.getWriter().println("<br>                  \"Caption\":\"数字内容\"         </br>");
		resp.getWriter().println("<br>            }                                      </br>");
		resp.getWriter().println("<br>            ,                                      </br>");
		resp.getWriter().println("<br>            \"Rows\":[[\"string1\",11 ,[\"string2\",22]]   </br>");
		resp.getWriter().println("<br>      }]                                           </br>");
		resp.getWriter().println("<br>}                                                  </br>");
		resp.getWriter().println("</body>");
		resp.getWriter().println("</html>");
	} 
	
	
	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
			
		Temrs02 bean = new Temrs02();
		String temp = null;
		String operateRecvTime =null;
		// Remote IP and a 17-character millisecond receive timestamp are captured before the body
		// is read.
		String ip = req.getRemoteAddr();
		String url = req.getRequestURL().toString();

		operateRecvTime = DateUtils.curDateMselStr17();
		bean.setRestMessageRemoteIP(ip);
		bean.setRestMessageRecTime(operateRecvTime);
	    boolean isNew =true;
	    logger.error("RestServiceDiipathcerAsyn4C Start!!!");
		DiagnosticJob log = null;
		String errorMessage =null;
		// The encoding must be set before getReader is called, or the body would be decoded with
		// the container default.
		req.setCharacterEncoding("UTF-8");
		//UTF8请求控制	  
		resp.setContentType("text/json; charset=UTF-8");
		resp.setCharacterEncoding("UTF-8");
	
		// readLine drops line terminators, so a multi-line body such as "{\n\"a\":1\n}" is joined
		// as "{\"a\":1}".
		StringBuilder sb = new StringBuilder();
		BufferedReader br = req.getReader();
		String str; 
		while( (str = br.readLine()) != null )	{
			sb.append(str);
		}
		br.close(); 
		String json = sb.toString(); 
	logger.error("RestServiceDiipathcer4C JSON TO EiInfo");
	    try{
		EiInfo info = null;
		info = Json4C2EiInfo.parse(json);
        // A missing or empty UUID gets a random one, so such requests always count as new
        // messages.
        String uuid = info.getString("UUID");
		if(uuid==null||"".equals(uuid)){
			uuid = UUID.randomUUID().toString();
		}

		HashMap param = new HashMap();
		param.put("restMessageId" ,uuid);
		List beanRet = dao.query("temrs02.query", param);
		// A found row is loaded into the bean and isNew is set to false; the insert below then
		// runs only for ids not yet stored.
		if(beanRet!=null&&beanRet.size()>0){
			isNew = false;
			bean.fromMap((Map) beanRet.get(0)); // temrs02.query gives the rows of the EMRS screens (maps)
		}else{
			isNew =true;
			bean.setRestMessageId(uuid);//retMessageId = uuid
			// New messages start at operate count 0; dispatcherInvoke adds one per attempt.
			bean.setRestMessageOperateCount(0);			
		}
        String body = json;
		// Strips one wrapping pair of percent signs, e.g. "%{...}%" is stored as "{...}".
		if(body!=null&&body.indexOf('%')==0&&body.lastIndexOf('%')==body.length()-1){
			body = body.substring(1, body.length()-1);
		}
		byte[] bodyBs = null;
		try {
			bodyBs = body==null?null:body.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		bean.setRestMessageBody(bodyBs);
        // This placeholder is the reply body on the success path, and it is what the client
        // receives as the response text.
        byte[] resultBs = "defaultBody".getBytes("UTF-8");
		bean.setRestMessageReturnBody(resultBs);
		String funcID = info.getString(EiConstant.funcId);
		String soaRemoteTarget = null;
		// The serviceId header overrides funcId. It is split at the first underscore, so "AB_C_D"
		// gives target "AB" and funcID "C_D"; with no underscore the whole header becomes funcID.
		// Here both values feed only the diagnostic job.
		String serviceId = req.getHeader("serviceId");
		if(serviceId!=null&&serviceId.trim().length()>0){
			String[] token = serviceId.split("_", 2);
			if(token.length==2){
				soaRemoteTarget = token[0];
				funcID = token[1];
			}else{
				funcID = serviceId;
			}
		}

		// 诊断日志
		if (needLog) {
			String sourceAppCode = req.getHeader("sourceAppCode");
			String sendTime = req.getHeader("msgSendTime");
			String methodName = info.getString(EiConstant.methodName);
			log = Diagnostics.start(DiagnosticJobType._0102_REST_DISPATCH,
					funcID, methodName, sourceAppCode, sendTime, soaRemoteTarget);
		} 
		// When __wrapper__ is "1", __k__ holds an RSA-encrypted DES key and __eiinfo__ the inner
		// JSON. The inner JSON is DES-decrypted with that key, or parsed as-is when the key
		// decrypts to empty. info is then replaced, so every field read below comes from the inner
		// message.
		boolean encrepted = "1".equals(info.get("__wrapper__"));
		String key = null;
		String encreptedKey = null;
		if (encrepted) {
			encreptedKey = (String) info.get("__k__");
			key = Crypto.decryptRSA(encreptedKey);
			String innerJson = (String) info.get("__eiinfo__");
			info = Json4C2EiInfo.parse(StringUtils.hasContent(key) ? Crypto
					.decryptDES(innerJson, key) : innerJson);
		}
		
		
		// The remote target falls back to the request URL when soaRemoteTarget is absent.
		temp = EmptyString(info.getString("soaRemoteTarget"));
		temp = temp.equals("NIL") ? url:temp;
		bean.setRestMessageRemoteTarget(temp);
		bean.setRestMessageFuncId(EmptyString(info.getString("funcId")));
		bean.setRestMessageSourceAppCode(EmptyString(info.getString("sender")));
		// Single spaces stand in for start, end and result until dispatcherInvoke fills them.
		bean.setRestMessageOperateStart(" ");
		bean.setRestMessageOperateEnd(" ");
		bean.setRestMessageOperateResult(" ");
        String isAsync = "true";
        String code = "0";//return code
		bean.setRestMessageType(1);
		// A repeated message id causes no database write, so the stored row keeps its earlier
		// contents.
		if(isNew){
			doDao(isNew,bean);
		}
		// Closes the diagnostic job; log is null here when needLog is false.
		Diagnostics.end(log, null);


		temp = "";
		try {
			temp = new String(bean.getRestMessageReturnBody(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		
			e.printStackTrace();
		}
		// The reply is DES-encrypted with the same key and wrapped with the received encrypted
		// key, mirroring the request envelope; the text written below is temp.
		if (encrepted) {
			EiInfo wrapper = new EiInfo();
			wrapper.set("__wrapper__", "1");
			wrapper.set("__k__", encreptedKey);
			wrapper.set("__eiinfo__", Crypto.encryptDES(temp, key));
			info = wrapper;
		}
		

		logger.info("response write:"+temp);
	    resp.setHeader("returnCode", code);
	    resp.setHeader("note", "testNode");
	    resp.getWriter().write(temp);
		
	    }catch (Exception e){
	    	e.printStackTrace();
	    	String errorResult = e.toString();
        	String uuid = UUID.randomUUID().toString();
			isNew =true;
			bean.setRestMessageId(uuid);//retMessageId = uuid
			bean.setRestMessageOperateCount(0);
            String body = json;
    		if(body!=null&&body.indexOf('%')==0&&body.lastIndexOf('%')==body.length()-1){
    			body = body.substring(1, body.length()-1);
    		}
            byte[] bodyBs = null;
    		try {
    			bodyBs = body==null?null:body.getBytes("UTF-8");
    		} catch (UnsupportedEncodingException e1) {
    			e1.printStackTrace();
    		}
    		bean.setRestMessageBody(bodyBs);
    		String funcID = "error!";
    		String soaRemoteTarget = null;
    		String serviceId = req.getHeader("serviceId");
    		if(serviceId!=null&&serviceId.trim().length()>0){
    			funcID = serviceId;
    		}
    		String sender = req.getHeader("sourceAppCode");
    		bean.setRestMessageFuncId(funcID);
    		bean.setRestMessageSourceAppCode(sender);
    		bean.setRestMessageOperateStart(" ");
    		bean.setRestMessageOperateEnd(" ");
    		bean.setRestMessageOperateResult(" ");
            String code = ERROR_CODE;
    		// The body is not quoted JSON; an exception without a message gives "{error:null}".
    		errorResult = "{error:"+e.getMessage()+"}";
    		bean.setRestMessageReturnBody(errorResult.getBytes("UTF-8"));
    		// Always an insert, since the UUID was just generated.
    		doDao(true,bean);
    		temp = "";
    		try {
    			temp = new String(bean.getRestMessageReturnBody(), "UTF-8");
    		} catch (UnsupportedEncodingException ex) {
    		
    			ex.printStackTrace();
    		}

    		logger.info("response write:"+temp);
		    resp.setHeader("returnCode", code);
		    resp.setHeader("note", "testNode");
		    resp.getWriter().write(temp);

	    }
	}
	/**
	 * Wraps the bean as the only row of the query block and calls EPDao's insertEMRS02 or
	 * updateEMRS02 through SoaManager.callNewTx. The returned EiInfo is the request that was
	 * built, not the call's result.
	 */
	private EiInfo doDao(boolean isInsert,Temrs02 bean) {
		EiInfo beanInfo = new EiInfo();
		beanInfo.addBlock(EiConstant.queryBlock).addRow(bean);
		beanInfo.set(EiConstant.serviceName, "EPDao");
		if(isInsert){
			logger.info("插入erms02");
			beanInfo.set(EiConstant.methodName, "insertEMRS02");
		}
		else {
			logger.info("更新erms02");
			beanInfo.set(EiConstant.methodName, "updateEMRS02");
		}
		SoaManager.callNewTx(beanInfo);
		logger.info("erms02操作结束");
		return beanInfo;
	}
	
	
	/**
	 * Sets start time and state 0, then routes info to EPFunc.call. On success it stores the
	 * returned status and message, sets state 1 and copies any non-blank ext fields. synchronized
	 * means calls on one servlet instance run one at a time.
	 */
	public synchronized String dispatcherInvoke(Temrs02 bean,EiInfo info){
        String operateStartTime = DateUtils.curDateMselStr17();
		bean.setRestMessageOperateStart(operateStartTime);
		bean.setRestMessageState(0);
		String code = "0";//return code
		EiInfo retInfo = new EiInfo();
		try {
            logger.info("RestServiceDispatcher4C 准备返回");
			info.set(EiConstant.serviceName,"EPFunc");
			info.set(EiConstant.methodName, "call");
			retInfo = SoaManager.invoke(info);
			int returnStatus = retInfo.getStatus();
			bean.setRestMessageReturnStatus(returnStatus);
			String returnMsg = retInfo.getMsg();
			String msg = "调用结束，业务执行返回消息为："+returnMsg;
			logger.info(returnMsg);
			bean.setRestMessageOperateResult(msg);
			bean.setRestMessageState(1);
			
			// Only non-blank ext values replace the bean's; missing or blank ones keep whatever
			// the bean already held.
			String ext1 = retInfo.getString("restMessageExt1");
			if(ext1!=null&&!"".equals(ext1.trim())){
				bean.setRestMessageExt1(ext1);
			}
			String ext2 = retInfo.getString("restMessageExt2");
			if(ext2!=null&&!"".equals(ext2.trim())){
				bean.setRestMessageExt2(ext2);
			}
			String ext3 = retInfo.getString("restMessageExt3");
			if(ext3!=null&&!"".equals(ext3.trim())){
				bean.setRestMessageExt3(ext3);
			}
			String ext4 = retInfo.getString("restMessageExt4");
			if(ext4!=null&&!"".equals(ext4.trim())){
				bean.setRestMessageExt4(ext4);
			}
			String ext5 = retInfo.getString("restMessageExt5");
			if(ext5!=null&&!"".equals(ext5.trim())){
				bean.setRestMessageExt5(ext5);
			}

			
		} catch (PlatException e) {
			
			e.printStackTrace();
			bean.setRestMessageState(-1);
		    code = ERROR_CODE;

			// A PlatException carrying an EiInfo takes its returnCode as both state and result,
			// e.g. "3" gives state 3 and returns "3". Without a returnCode, code becomes null and
			// is what the method returns.
			if (e.getReturnObj() != null) {
				retInfo = (EiInfo)e.getReturnObj();
				code = (String)retInfo.get("returnCode");
				String returnMsg = "";
				if(code!=null){
					bean.setRestMessageState(Integer.parseInt(code));
					returnMsg = EmptyString(retInfo.getMsg());
					// Caps stored text at 500 characters; a 650-character message keeps its first
					// 500.
					returnMsg = returnMsg.length()>=500?returnMsg.substring(0, 500):returnMsg;
					bean.setRestMessageOperateResult(returnMsg);
				}
				else {
					bean.setRestMessageOperateResult("平台调用失败,errorCode:-1");
				}
			}
			else {
				bean.setRestMessageOperateResult("调用失败，未返回eiInfo");
			}
			
		}catch (Exception e) {
		
			e.printStackTrace();
			bean.setRestMessageState(-2);
		    bean.setRestMessageOperateResult("调用异常,errorCode:-1");
		    code = ERROR_CODE;
		}
		finally{
			// Runs on every outcome, so failed attempts also raise the count and get an end time.
			bean.setRestMessageOperateCount(bean.getRestMessageOperateCount()+1);
            String operateEndTime = DateUtils.curDateMselStr17();
			bean.setRestMessageOperateEnd(operateEndTime);

		}
		// A null result is replaced by an EiInfo with status -1 and a message saying the service
		// returned null.
		if(retInfo==null) {
			retInfo = new EiInfo();
			retInfo.setStatus(-1);
			retInfo.setMsg("服务调用返回null");
		}
		logger.info("RestServiceDispatcher4C 返回代码"+code);
		return  code;
	}
	
	
}
