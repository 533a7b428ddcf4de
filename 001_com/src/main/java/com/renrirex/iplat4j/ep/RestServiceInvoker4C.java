/*
 * Sends an EiInfo to a remote REST endpoint as a JSON POST and records each message as a Temrs01
 * row through the EPDao service. invoke builds the row from the request and stores it with
 * insertEMRS01 via SoaManager.callNewTx. For async calls it stops there; otherwise it runs
 * invokeRest and stores the outcome with updateEMRS01. invokeRest does the HTTP exchange, the
 * optional RSA/DES wrapping, response parsing and status bookkeeping, writing all outcome fields
 * onto the bean it was given. invokeMultiThreads sends a block of rows through invokeRest on a
 * thread pool.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.common.em.domain.Temrs01;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json4C;
import com.renrirex.iplat4j.core.ei.json.Json4C2EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.soa.SoaInvoker;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.util.Crypto;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.ExceptionUtil;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.iplat4j.web.servlet.RestServiceDispatcher4C;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sf.json.JSONObject;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;

/**
 * 提供应用服务远程发布功能，以REST方式的服务的调用。 
 */
public class RestServiceInvoker4C implements SoaInvoker {
    
    private static Logger logger = LoggerFactory.getLogger(RestServiceDispatcher4C.class);
    private static final String CONTENT_TYPE = "application/json";
    private static final String UTF_8 = "UTF-8";
    
    /**
     * A value of "1" under this key marks an envelope that carries an RSA-encrypted key under
     * __k__ and a DES-encrypted EiInfo under __eiinfo__. It is used both for outgoing requests and
     * for checking responses.
     */
    public static final String WRAPPER = "__wrapper__";
    public static final String KEY_sourceAppCode = "sourceAppCode";
    public static final String KEY_password = "password";
    public static final String KEY_serviceId = "serviceId";
    public static final String KEY_msgToken = "msgToken";
    public static final String KEY_msgSendTime = "msgSendTime";
    public static final String KEY_msgBody = "msgBody";
    /**
     * Read from a response header, not from the body; a missing or non-numeric header is treated
     * as code -1.
     */
    public static final String KEY_returnCode = "returnCode";
    public static final String KEY_returnMessage = "returnMessage";
    
    private static final String messageResourceProvider = "message";
    /**
     * Appended by resolveURL only when no proxy is configured.
     */
    private String restPath = null;
    private String sourceAppCode;
    /**
     * When it has content, resolveURL uses it in place of the soaRemoteTarget carried by the info.
     */
    private String proxy = null;
    /**
     * Chooses between sending the JSON body as is and sending the encrypted wrapper envelope.
     */
    private boolean encrypt = false;
    /**
     * Milliseconds. Used only when the message carries no timeout and the message resource value
     * is missing or not a number.
     */
    private int defaultConnectionTimeout = 60000;
    private int defaultSoTimeout = 60000;
    private Dao dao;
    
    public void setDao(Dao dao) {
        this.dao = dao;
    }

    public Dao getDao() {
        return dao;
    }

    public void setDefaultConnectionTimeout(int defaultConnectionTimeout) {
        this.defaultConnectionTimeout = defaultConnectionTimeout;
    }

    public void setDefaultSoTimeout(int defaultSoTimeout) {
        this.defaultSoTimeout = defaultSoTimeout;
    }

    public void setRestPath(String restPath) {
        this.restPath = restPath;
    }

    public void setSourceAppCode(String sourceAppCode) {
        this.sourceAppCode = sourceAppCode;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * Builds and stores a Temrs01 record for the request, then either returns at once (async) or
     * sends it and returns the remote result (sync).
     */
    public EiInfo invoke(EiInfo info) {
        logger.error("Invoker to IPlat4C service Start!!!");
        // 远程调用地址
        String soaRemoteTarget = info.getString("soaRemoteTarget");
        // A blank target falls back to the esburl entry of the project bundle;
        // ResourceBundle.getString throws if that key is absent.
        if(soaRemoteTarget==null || soaRemoteTarget.trim().equals("")){
        	ResourceBundle res = ResourceBundle.getBundle("project");
            soaRemoteTarget = res.getString("esburl");
        }
        // 取服务ID
        String ixbusServiceId=null;
        String funcId = info.getString(EiConstant.funcId);
        // The service id is the first non-blank of ixbusServiceId, serviceId and funcId, in that
        // order. It becomes the row's function id, ext5 and the serviceId header.
        if(ixbusServiceId==null || ixbusServiceId.trim().equals("")){
        	ixbusServiceId = info.getString("ixbusServiceId");
        }
        if(ixbusServiceId==null || ixbusServiceId.trim().equals("")){
        	ixbusServiceId = info.getString("serviceId");
        }
        if(ixbusServiceId==null || ixbusServiceId.trim().equals("")){
        	ixbusServiceId=funcId;
        }
        
        // 生成REST消息ID
        String uuid = UUID.randomUUID().toString();
        // Set before serialising, so the UUID travels inside the JSON body and also becomes the
        // row's message id.
        info.set("UUID", uuid);
        // 设定源系统code
        info.set("sourceAppCode", sourceAppCode);
        if (info.get("sender") == null) {
            info.set("sender", sourceAppCode);
        }
        EiInfo outInfo=new EiInfo();
        // This check runs after the info has been changed, so a rejected call still leaves UUID
        // and sourceAppCode set on the caller's info.
        if(soaRemoteTarget==null || "".equals(soaRemoteTarget.trim())  
        	|| funcId==null || "".equals(funcId.trim())
        	|| sourceAppCode==null || "".equals(sourceAppCode.trim())){
        	logger.info("PlatException 调用异常，必须指定远程调用地址、源系统代码和方法名!!!");
        	throw new PlatException("调用异常，必须指定远程调用地址、源系统代码和方法名");
        }

        // 发送消息时间
        String sendTime = DateUtils.curDateMselStr17();
        // 请求json字符串
        String json = EiInfo2Json4C.toJsonString(info);
        
    
    	Temrs01 bean=new Temrs01();
    	bean.setRestMessageId(uuid);
    
    	String body = json;
	    if(body!=null){
	    	// Strips one % from each end when the body is wrapped in them, e.g. %{"a":1}% is
	    	// stored as {"a":1}.
	    	if(body.indexOf('%')==0 && body.lastIndexOf('%')==(body.length()-1)){
	    		body = body.substring(1,body.length()-1);
	    	}
    	}
    	byte[] bodyBs;
		try {
			bodyBs = body == null ? null : body.getBytes(UTF_8);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			bodyBs=null;
		}
	    bean.setRestMessageBody(bodyBs);
		
	    bean.setRestMessageRemoteTarget(soaRemoteTarget);
	    bean.setRestMessageFuncId(ixbusServiceId);
	    bean.setRestMessageSourceAppCode(sourceAppCode);
		
	    bean.setRestMessageSendTime(sendTime);
	    
	    // State 0, blank times, blank result and count 0 describe a message not yet attempted;
	    // invokeRest overwrites all of them.
	    bean.setRestMessageState(0);//未执行
	    bean.setRestMessageOperateStart(" ");
	    bean.setRestMessageOperateEnd(" ");
	    bean.setRestMessageOperateCount(0);
	    bean.setRestMessageOperateResult(" ");
	    bean.setRestMessageReturnBody("default".getBytes());
	    String restMessageExt1 = info.getString("restMessageExt1");
	    if(restMessageExt1!=null && !"".equals(restMessageExt1.trim())){
	    	bean.setRestMessageExt1(restMessageExt1);
	    }
	    
	    String restMessageExt2 = info.getString("restMessageExt2");
	    if(restMessageExt2!=null && !"".equals(restMessageExt2.trim())){
	    	bean.setRestMessageExt2(restMessageExt2);
	    }
	    String restMessageExt3 = info.getString("restMessageExt3");
	    if(restMessageExt3!=null && !"".equals(restMessageExt3.trim())){
	    	bean.setRestMessageExt3(restMessageExt3);
	    }
	    String restMessageExt4 = info.getString("restMessageExt4");
	    if(restMessageExt4!=null && !"".equals(restMessageExt4.trim())){
	    	bean.setRestMessageExt4(restMessageExt4);
	    }
	    info.getString("restMessageExt5");
		// ext5 always holds the resolved service id, whatever restMessageExt5 the info carries.
		bean.setRestMessageExt5(ixbusServiceId);
		
		try {
			bean.setRestMessageReturnBody("default".getBytes(UTF_8));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

        String async = info.getString("$$async$$");
        // Only the exact string "true" selects async; any other value or none means a synchronous
        // call.
        if (async != null && "true".equals(async)) { // 异步调用
        	int status=1;
        	String msg="异步Rest调用成功";
        	try{
        		bean.setRestMessageType(RestConstants.REST_TYPE_ASYNC);
        		// Only the row is stored, and no HTTP request is made here. Status 1 or -1 in the
        		// result reports whether that insert succeeded.
        		SoaManager.callNewTx(bean2EiInfo(bean,"insertEMRS01"));
        	}catch(Exception de){
        		de.printStackTrace();
        		msg=de.getMessage();
        		status=-1;
        	}
        	outInfo.setMsg(msg);
            outInfo.setStatus(status);
        } else{ // 同步调用
        	// The insert and the later update each run in their own transaction. The caller
        	// receives invokeRest's EiInfo, while the outcome fields on the bean go to the update.
        	bean.setRestMessageType(RestConstants.REST_TYPE_SYNC);
        	SoaManager.callNewTx(bean2EiInfo(bean,"insertEMRS01"));
        	outInfo=invokeRest(bean);
        	SoaManager.callNewTx(bean2EiInfo(bean,"updateEMRS01"));
        	
        }
        return outInfo;
             
    }
    @SuppressWarnings("unchecked")
    private EiInfo bean2EiInfo(Temrs01 bean, String method){
    	EiInfo bean_info = new EiInfo();
        bean_info.addBlock(EiConstant.queryBlock).addRow(bean);
        bean_info.set(EiConstant.serviceName,"EPDao");
        bean_info.set(EiConstant.methodName,method);
        return bean_info;
    }
    /**
     * One pool task per row: it sends the row, then persists whatever invokeRest wrote onto it. It
     * ignores the returned EiInfo.
     */
    class invokeTask implements Runnable{
    	private Temrs01 temrs01 = null;
    	public invokeTask(Temrs01 task){
    		this.temrs01 = task;
    	}
		public void run() {
			invokeRest(this.temrs01);
			SoaManager.callNewTx(bean2EiInfo(this.temrs01,"updateEMRS01"));
		}
    }
    @SuppressWarnings("unchecked")
	public EiInfo invokeMultiThreads(EiInfo inInfo){
    	int threadNum = inInfo.getInt("ThreadNum");//并发线程数
    	if(threadNum<=0){
    		threadNum=10;
    	}
    	String blockId=inInfo.getString("BlockId");
    	if(blockId==null || "".equals(blockId)){
    		blockId = EiConstant.resultBlock;
    	}
    	ExecutorService exec = Executors.newFixedThreadPool(threadNum);//创建一个线程池
    	List list = inInfo.getBlock(blockId).getRows();
         for(int index =0;index<list.size();++index){
        	 Temrs01 bean = new Temrs01();
        	 bean.fromMap((Map<String, Object>) list.get(index));
        	 invokeTask task = new invokeTask(bean);
        	 
        	 exec.execute(task);
         }
         // shutdown lets queued tasks finish, then the loop polls once per second until the pool
         // has terminated; an interrupt is printed and polling continues.
         exec.shutdown();
         while(!exec.isTerminated()){
        	 try {
        		Thread.sleep(1000);
        	} catch (InterruptedException e) {
        		e.printStackTrace();
        	}
         }
         return inInfo;
    }
    /**
     * Posts the stored body to the stored target and returns the remote EiInfo, or an error
     * EiInfo. It never throws from its own request logic. The bean's state is -2 for non-200, -1
     * for codes 1001–1999, -3 for other failures and 1 on success.
     */
    public EiInfo invokeRest(Temrs01 bean) { 
        //获取执行开始时间
        String operateStartTime= DateUtils.curDateMselStr17();
        bean.setRestMessageOperateStart(operateStartTime);
        
        PostMethod method = null;
    	//执行结果状态
    	int status=0;
	    // 执行结果消息
	    String msg = " ";
	    int operateCount=0;
	    
	    
	    String url = "";
	    
	    byte[] body = bean.getRestMessageBody();
	    String retMsg = "";
		byte[] retBody = "default".getBytes();
		String json;
		try {
			json = body == null ? null : new String(body,UTF_8);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			json=null;
		}
		String soaRemoteTarget = bean.getRestMessageRemoteTarget();
		String ixbusServiceId = bean.getRestMessageFuncId();
		// The stored attempt count is increased exactly once in finally, so each call adds one
		// attempt whatever the outcome.
		operateCount=bean.getRestMessageOperateCount();
		
        EiInfo retInfo = null;
        EiInfo info = null;
        try {
            // Parsed only to read per-message soTimeout and connectionTimeout; the request sends
            // the stored JSON text itself, or its encryption.
            info = Json4C2EiInfo.parse(json);
            
            url = soaRemoteTarget;
            
            method = new PostMethod();
            
            method.setURI(new URI(url, true, "UTF-8"));
            
            // Routing data goes in headers, and msgSendTime carries this attempt's start time
            // rather than the time the row was created.
            method.addRequestHeader("sourceAppCode", sourceAppCode);
            method.addRequestHeader("serviceId", ixbusServiceId);
            method.addRequestHeader("msgSendTime", operateStartTime);
            
            String key = null;
            if (encrypt) {                   
                // 创建协议头
                EiInfo wrapper = new EiInfo();
                wrapper.set(WRAPPER, "1");
                
                // 随机生成8位可打印ASCII字符(!到~)的字符串
                Random random = new SecureRandom();
                StringBuilder sb = new StringBuilder(8);
                for (int i=0; i<8; i++) {
                    sb.append((char) ('!' + random.nextInt(94)));
                }
                key = sb.toString();
                
                // 加密key
                String k = Crypto.encryptRSA(key);
                wrapper.set("__k__", k);
                
                // 加密
                String encreptedJson = Crypto.encryptDES(json, key);
                wrapper.set("__eiinfo__", encreptedJson);
                
                // 创建请求实体
                RequestEntity requestEntity = new StringRequestEntity(EiInfo2Json4C.toJsonString(wrapper), CONTENT_TYPE, UTF_8);
                method.setRequestEntity(requestEntity);
            } else {
                // 创建请求实体
                RequestEntity requestEntity = new StringRequestEntity(json, CONTENT_TYPE, UTF_8);
                method.setRequestEntity(requestEntity);
            }
            
            // 设置超时控制参数【单行调用和批量调用】
	    	int soTimeout=0;
	    	// Per timeout, the precedence is: a value in the message, then the message resource
	    	// entry, then the setter default.
	    	if(info.get("soTimeout") == null){
		    	try{
		    		soTimeout= Integer.parseInt(Resources.getValue(messageResourceProvider, "restSoTimeout"));//默认为60秒
		    	}catch(Exception de){
		    		soTimeout=defaultSoTimeout;
		    	}
	    	}else{
	    		soTimeout=info.getInt("soTimeout");
	    	}
	    	int connectionTimeout=0;
	    	if(info.get("connectionTimeout")==null){
		    	try{
		    		connectionTimeout= Integer.parseInt(Resources.getValue(messageResourceProvider, "restConnectionTimeout"));//默认为60秒
		    	}catch(Exception de){
		    		connectionTimeout=defaultConnectionTimeout;
		    	}
	    	}else{
	    		connectionTimeout=info.getInt("connectionTimeout");
	    	}
	    	
	    	HttpClient client = new HttpClient(); //创建客户端 
	    	client.getHttpConnectionManager().getParams().setSoTimeout(soTimeout);//Socket Timeout
	    	client.getHttpConnectionManager().getParams().setConnectionTimeout(connectionTimeout);//Connection Timeout
            // A new HttpClient is created on each call, so the timeouts apply only to this
            // request.
            client.executeMethod(method);
            
            // 如果无返回提示异常
            if (method.getStatusCode() != 200) {
            	msg="远程调用失败["+method.getStatusCode()+"]["+method.getStatusText()+"]["+method.getResponseBodyAsString()+"]";
            	status=-2;
                throw new PlatException(msg);
            }
            
            // 取返回码
            int retCode = 0;
            try {
            	retCode = Integer.parseInt(method.getResponseHeader(KEY_returnCode).getValue());
            } catch (Exception e) {
            	retCode=-1;
            }
            String retJson="";
            try {
				// An empty charset from the response falls back to UTF-8 for decoding the body.
				String charset = method.getResponseCharSet();
                if (!StringUtils.hasContent(charset)) {
                    charset = UTF_8;
                }
	            retJson = new String(method.getResponseBody(),charset);
	            try{
	            	// Serves only as a JSON check. A failure here or during unwrapping gives a
	            	// status-0 EiInfo containing the raw text, not an error.
	            	JSONObject.fromObject(retJson);
	            	retInfo = Json4C2EiInfo.parse(retJson);
		            
		            // 如果有封装
		            if ("1".equals(retInfo.get(WRAPPER))) {
		                String k = (String) retInfo.get("__k__");
		                // 解密key
		                k = Crypto.decryptRSA(k);
		                String j = (String) retInfo.get("__eiinfo__");
		                if (k != null) {
		                    // 解密json
		                    j = Crypto.decryptDES(j, k);
		                }
		                retInfo = Json4C2EiInfo.parse(j);
		            }
	            }catch(Exception e){//返回结果不是json字符串，忽略继续执行
	            	retInfo = new EiInfo();
	            	retInfo.setMsg("没有返回json字符串！返回代码："+retCode+"返回内容为："+retJson);
	            	retInfo.setStatus(0);
	            }
	        } catch (Exception e) {
	        	retInfo = new EiInfo();
	        	retInfo.setStatus(-1);
	            retInfo.setMsgByKey("ep.0011", new String[]{url, ExceptionUtil.getRootCauseMessage(e)});
            }
            // The numeric code is copied onto whatever EiInfo is returned, including the fallback
            // ones.
            retInfo.set(KEY_returnCode, retCode+"");
            //如果json字符串前后有%，则截取。
            	
            if(retJson!=null){
		    	if(retJson.indexOf('%')==0 && retJson.lastIndexOf('%')==(retJson.length()-1)){
		    		retJson = retJson.substring(1,retJson.length()-1);
		    	}
            }
            byte[] retBodyBs;
            try {
				retBodyBs = retJson == null ? null : retJson.getBytes(UTF_8);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				retBodyBs=null;
			}
            bean.setRestMessageReturnBody(retBodyBs);
        		
        		
            // Codes 1001–1999 count as a completed call with a business failure (state -1) and
            // return normally. Any other non-zero code, such as -1 from a missing header, throws
            // and ends as state -3.
            if(1001<=retCode && retCode<=1999){
	        	retInfo.setStatus(-1);
	        	retMsg="远程调用结束，执行失败,返回码是["+retCode+"]";
	        	msg=retMsg;
	        	status=-1;
	        }else if(retCode!=0){ 
	        	throw new PlatException("远程调用失败，返回码是["+retCode+"]");
	        }else{
	        		
	        	int messageType=bean.getRestMessageType();
	        	if(messageType==0){
	        		//成功时设置返回状态
		        	int retStatus=retInfo.getStatus();
		        	// The remote status is clamped to -9..9 before it is stored, e.g. 12 is stored
		        	// as 9 and -15 as -9.
		        	if(retStatus<-9){
		        		retStatus=-9;
		        	}
		        	if(retStatus>9){
		        		retStatus=9;
		        	}
		        	bean.setRestMessageReturnStatus(retStatus);
		        	retMsg=retInfo.getMsg();
		        	msg="调用结束，业务执行返回消息为："+retMsg;
	        	}else{
	        		msg="调用结束";
	        	}
	        	status=1;
	        }
            return retInfo;
        } catch (Exception e) {
        	e.printStackTrace();
        	EiInfo ret = new EiInfo();
        	ret.setMsgByKey("ep.0011", new String[]{url, ExceptionUtil.getRootCauseMessage(e)});
        	msg="远程调用异常：["+ExceptionUtil.getRootCauseMessage(e)+"]";
        	// Keeps a status already set by the non-200 branch or the failure branch, and marks
        	// everything else as -3.
        	if(status==-1 || status==-2 ){
	 		//status有值，不处理
	        }else{
	        	status=-3;
	        }
        	return ret;
        } finally {
            // 释放连接资源
            if (method != null) {
                // Runs on every path, including the returns above, so the connection is always
                // released and the bean's outcome fields are filled before the caller persists it.
                method.releaseConnection();
            }
            //执行后设置返回消息。
            int size=msg.length()>500?500:msg.length();
            String newMsg=new String(msg.substring(0, size));
            bean.setRestMessageOperateResult(newMsg);
		    bean.setRestMessageState(status);
		    operateCount++;
		    bean.setRestMessageOperateCount(operateCount);
		    //获取执行结束时间
		    String operateEndTime=DateUtils.curDateMselStr17();
		    bean.setRestMessageOperateEnd(operateEndTime);
		    // If nothing has set a return body by now, it is filled with the "default" bytes.
		    if(bean.getRestMessageReturnBody()==null){
		    	bean.setRestMessageReturnBody(retBody);
		    }    
        }
    }
    
    
    /**
     * 解析传入的目标字符串。
     * 
     * @param info
     * @return
     */
    private String resolveURL(EiInfo info) {
        // Resolves a target to a full URL: a configured proxy replaces the info's target, and a
        // target not starting with "http" is looked up as a key in appAddressConfig. An unknown
        // key throws PlatException.
        String target = info.getString("soaRemoteTarget");
        if (StringUtils.hasContent(proxy)) {
            target = proxy;
        }
        String url = target;
        if (!target.startsWith("http")) {
            url = Resources.getValue("appAddressConfig", target);
            if (url == null) {
                throw new PlatException("未找到目标[" + target + "]地址！");
            }
        }
        if (!StringUtils.hasContent(proxy) && StringUtils.hasContent(restPath)) {
            if (url.endsWith("/")) {
                return url + restPath;
            } else {
                return url + "/" + restPath;
            }
        } else {
            return url;
        }
    }
}
