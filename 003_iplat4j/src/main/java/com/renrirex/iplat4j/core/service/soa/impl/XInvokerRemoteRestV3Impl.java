/*
 * Posts an EiInfo request as JSON over HTTP to the address in its soaRemoteTarget entry and turns
 * the reply back into an EiInfo. invoke prepares the request: it fills funcId, a fresh UUID, the
 * version flag, session context and timeouts. invokeRemote then sends it inside a PlatEye trace
 * and calls itself again to retry. Retries happen on a pending-event reply or on connection
 * timeouts. Every failure is folded into a returned EiInfo with restStatus -3 instead of being
 * thrown.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.service.soa.XInvoker;
import com.renrirex.iplat4j.core.service.soa.util.SoaUtils;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.ExceptionUtil;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XInvokerRemoteRestV3Impl implements XInvoker {
	private static final String CONTENT_TYPE = "application/json";
	private static final String UTF_8 = "UTF-8";
	/**
	 * Property keys for the two HTTP timeouts; they are used only when the request EiInfo does not
	 * carry its own value.
	 */
	private static final String KEY_SO_TIMEOUT = "iplat.rest.restSoTimeout";
	private static final String KEY_CONNECTION_TIMEOUT = "iplat.rest.restConnectionTimeout";
    
	public static final Logger logger = LogManager.getLogger(XInvokerRemoteRestV3Impl.class);
	private String restPathEvent = "event";
	private String restPathService = "service";
	
	/**
	 * Fallback timeouts in milliseconds, used when the property is missing or not a number.
	 */
	private int defaultConnectionTimeout = 10000;
	private int defaultSoTimeout = 10000;
	
	private Dao dao;

	/**
	 * Milliseconds slept before resending after a pending-event reply; the timeout retry path does
	 * not sleep.
	 */
	private long retryTimeGap = 10000;

	/**
	 * Upper bound on attempts counted from the first request, so the default 3 means at most two
	 * resends.
	 */
	private int retryTimes = 3;

	public Dao getDao() {
		return dao;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	public void setRetryTimeGap(long retryTimeGap) {
		this.retryTimeGap = retryTimeGap;
	}
	
	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	public String getRestPathEvent() {
		return restPathEvent;
	}

	public void setRestPathEvent(String restPathEvent) {
		this.restPathEvent = restPathEvent;
	}

	public String getRestPathService() {
		return restPathService;
	}

	public void setRestPathService(String restPathService) {
		this.restPathService = restPathService;
	}


	/**
	 * Never throws for a failed call: any exception from invokeRemote becomes a returned EiInfo
	 * with restStatus -3, the message and urlAdress. A missing soaRemoteTarget still throws, from
	 * resolveURL.
	 */
	public EiInfo invoke(EiInfo info) {
		int invokeTimes = 0;
		EiInfo retInfo = new EiInfo();
		String serviceName = info.getString(EiConstant.serviceName);
		String methodName = info.getString(EiConstant.methodName);
    	String funcId = info.getString(EiConstant.funcId);  
    	// An empty funcId falls back to serviceId and is written back, so the remote side always
    	// sees the same funcId.
    	if(!StringUtils.isNotEmpty(funcId)){
    		funcId = info.getString(EiConstant.serviceId);   
        	info.set(EiConstant.funcId, funcId);    		
    	}

		// The UUID goes both into the EiInfo and into the __context__ block, tying log lines on
		// both sides to one call.
		String uuid = UUID.randomUUID().toString();
		logger.info("准备发起远程service调用，参数是：【" + serviceName+","+methodName+","+uuid+"】");
		info.set(EiConstant.UUID, uuid);
		// resolveURL throws when soaRemoteTarget is empty, so the check below only guards a blank
		// value it might return.
		String url =this.resolveURL(info);
		if(url==null||"".equals(url.trim())){
			throw new PlatException("调用异常，必须指定远程调用地址和方法名");
		} else {
			// These routing markers are removed before serialisation so they are not sent to the
			// remote side.
			info=SoaUtils.removeAttrKey(info, "$$event$$");
			info=SoaUtils.removeAttrKey(info, "$$remote$$");
			logger.info("url调用地址：【" + url+"】");
		   
			DateUtils.curDateMselStr17();
			JSONObject jsonObject = null;
			
			String version=info.getString("__version__");
			logger.info("准备远程调用uuid和version，参数是：【" + serviceName+","+methodName+","+uuid+","+version+"】");
			// Any value other than "1.0", including null, is sent as "2.0"; the same value later
			// picks how the reply is parsed.
			if("1.0".equals(version)){
				info.set("__version__","1.0");
				jsonObject = (JSONObject) EiInfoParserFactory.getParser("json").transform(info);
			}else{
				version="2.0";
				info.set("__version__","2.0");
				jsonObject = (JSONObject) EiInfoParserFactory.getParser("json").transform(info);
			}
			// The current user session travels with the request under __context__, with the call
			// UUID added to it.
			JSONObject contextObject = this.getSessionJson();
			contextObject.put("uuid", uuid);
			jsonObject.put("__context__", contextObject);
			String json = jsonObject.toString();
			String body = json;
			
			// 去掉首尾包裹的 '%'
			if (body != null && body.indexOf('%') == 0
					&& body.lastIndexOf('%') == (body.length() - 1)) {
				body = body.substring(1, body.length() - 1);
			}
			// A timeout given in the EiInfo wins; otherwise the property is parsed, and a null or
			// non-numeric property makes parseInt throw, so the default is used.
			int soTimeout = 0;
			if(null == info.get("soTimeout")){
				try{
    				soTimeout = Integer.parseInt(PlatApplicationContext.getProperty(KEY_SO_TIMEOUT));
    			} catch(Exception e){
    				soTimeout = defaultSoTimeout;
    			}
			} else {
				soTimeout = info.getInt("soTimeout");
			}

			int connectionTimeout = 0;
			if(null == info.get("connectionTimeout")){
				try{
    				connectionTimeout = Integer.parseInt(PlatApplicationContext.getProperty(KEY_CONNECTION_TIMEOUT));
    			} catch(Exception e){
    				connectionTimeout = defaultConnectionTimeout;
    			}			
			} else {
   				connectionTimeout = info.getInt("connectionTimeout");
			}

			try {
				logger.info("准备发起远程调用，参数是：【" + serviceName+","+methodName+","+
						uuid+","+
						version+","+soTimeout+","+connectionTimeout+"】");
				// Only the exact string "true" turns on passing the outgoing trace ids as HTTP
				// headers.
				boolean needOutputTrace = "true".equals(info.get("needOutputTrace"));
				retInfo = invokeRemote(invokeTimes, url, json,serviceName,
						methodName,soTimeout,connectionTimeout,retInfo,false,version,needOutputTrace);
				logger.info("远程调用结束，参数是：【" + retInfo.getStatus()+","+retInfo.getMsg()+"】");
			} catch (Exception e) {
				EiInfo ret = new EiInfo();
				ret.setMsgByKey("ep.0011", new String[]{"调用地址" + url, ExceptionUtil.getRootCauseMessage(e)});
				String msg ="远程调用异常：["+ExceptionUtil.getRootCauseMessage(e)+"]";
				ret.setMsg(msg);
	      	    logger.error(msg,e);
	      	    int status = -3;
	      	    ret.set("restStatus", status);
	      	    ret.set("Exception", e.getMessage());
	      	    ret.set("urlAdress", url);
				return ret;
			}
			
			retInfo.set("urlAdress", url);
			return retInfo;
		}
		
	}

	/**
	 * invokeTimes is passed by value and bumped on entry, so each recursive attempt counts one
	 * more. Example with retryTimes 3: the attempts see 1, 2, 3, and the third may not resend
	 * because 3 < 3 is false.
	 */
	private EiInfo invokeRemote(int invokeTimes, String url, 
			String json, String serviceName,
			String methodName,int soTimeout,int connectionTimeout, EiInfo retInfo,boolean needWait,
			String version,boolean needOutTrace) throws Exception {
		// Set only on the pending-event resend, so that path waits retryTimeGap before posting
		// again.
		if(needWait) {
			Thread.sleep(retryTimeGap);
		}
		invokeTimes++;
		int status = -1;
		XEyeEntity xEyeEntity = new XEyeEntity("0206");
		String spanId = "-1";
		String traceId = "-1";
		try{
			PlatEye.startTrace(xEyeEntity);
			PostMethod method = new PostMethod();

			method.setURI(new URI(url, true, UTF_8));
			RequestEntity requestEntity = new StringRequestEntity(json, CONTENT_TYPE, UTF_8);
			method.setRequestEntity(requestEntity);
			

			// Headers are added only when the PlatEye out map has both ids; otherwise the entity's
			// own ids are used just for logging.
			if(needOutTrace){
				Map<String,String> map = PlatEye.getXEyeOutMap();
				traceId = map.get("traceId");
				spanId = map.get("spanId");
				if(StringUtils.isNotEmpty(traceId) && StringUtils.isNotEmpty(spanId)){
					method.setRequestHeader("traceId", traceId);
					method.setRequestHeader("spanId", spanId);
				}
			}else{
				traceId = xEyeEntity.getTraceId();
				spanId = xEyeEntity.getSpanId();
			}

			// A new client per attempt, so the timeouts set here apply only to this request.
			HttpClient client = new HttpClient();
			client.getHttpConnectionManager().getParams().setSoTimeout(soTimeout);
			client.getHttpConnectionManager().getParams().setConnectionTimeout(connectionTimeout);
			
			String invokeInfo = "准备发起http请求，参数是：【" + serviceName+","+methodName+","+
								traceId +
								",传出spanId"+spanId+"】";
			xEyeEntity.setInvokeInfo(invokeInfo);
			xEyeEntity.set("url", url);
			xEyeEntity.set("soTimeout", soTimeout);
			xEyeEntity.set("connectionTimeout", connectionTimeout);
			logger.info("准备发起http请求，参数是：【" + serviceName+","+methodName+","+
					traceId +","+
					spanId +"】");

			client.executeMethod(method);
			logger.info("http请求调用结束，参数是：【"+ method.getStatusCode()+"】");
			String retJson = "";
			// Any non-200 reply throws here, outside the inner try, so it reaches the outer catch.
			// That catch does not retry it and rethrows, and invoke turns it into restStatus -3.
			if (method.getStatusCode() != 200 ) {
				xEyeEntity.set("restStatus", status);
				xEyeEntity.set("httpMethodStatus", method.getStatusCode());
				xEyeEntity.set("statusText", method.getStatusText());
				xEyeEntity.setStatus("-1");
				throw new PlatException("远程调用失败["+ method.getStatusCode()+"]" + "["+ method.getStatusText()+"]");
			} else {
				try {
					String charset = method.getResponseCharSet();
					Header contentType = method.getResponseHeader("Content-Type");
					// UTF-8 is used unless the Content-Type header carries a charset parameter and
					// the method reports a non-empty charset.
					if (contentType == null || contentType.getElements().length == 0
							|| contentType.getElements()[0].getParameterByName("charset") == null
							|| !StringUtils.hasContent(charset)) {
						charset = UTF_8;
					}
					retJson = new String(method.getResponseBody(),charset);
					// The server signals a pending event with exactly this body. The request is
					// then posted again after retryTimeGap, up to retryTimes attempts in all.
					if ("{\"msg\":\"event under processing\"}".equals(retJson) && invokeTimes < retryTimes) {
						retInfo = invokeRemote(invokeTimes, url, 
								json, serviceName,
								methodName,soTimeout,connectionTimeout, 
								retInfo,true,version,needOutTrace);
						// The status of the resend becomes this attempt's status, so the outcome
						// of the last attempt bubbles up.
						status = retInfo.getInt("restStatus");
					} else if("1.0".equals(version)){
						retJson = EiInfoParserFactory.setVersion(retJson,"1.0");
						retInfo = EiInfoParserFactory.getParser("json").parse(retJson);	
						status = 1;
					}else{
						retJson = EiInfoParserFactory.setVersion(retJson,"2.0");
						retInfo = EiInfoParserFactory.getParser("json").parse(retJson);	
						status = 1;
					}
					
					retInfo.set("httpStatus", method.getStatusCode());

				} catch (Exception e) {
					retInfo = new EiInfo();
					retInfo.setMsgByKey("ep.0011", new String[]{url, ExceptionUtil.getRootCauseMessage(e)});
					status = -1;
		      	    retInfo.set("restStatus", status);
		      	    retInfo.set("Exception", e);
		      	    retInfo.setTraceId(traceId);
				}

			}
			
			if (retJson != null && retJson.indexOf('%') == 0
					&& retJson.lastIndexOf('%') == (retJson.length() - 1)) {
				retJson = retJson.substring(1, retJson.length() - 1);
			}
			
			// Status values set here: 1 for a parsed reply, -1 for a failed parse, or whatever the
			// resend returned.
			retInfo.set("restStatus", status);
			xEyeEntity.set("restStatus", status);
			PlatEye.endTrace(xEyeEntity);
		} catch (Exception e) {
			// 超时或连接失败时，在开启重试且未超过次数时重新调用
			if ((e instanceof SocketTimeoutException
					|| e instanceof ConnectTimeoutException || e instanceof ConnectException)
					&& invokeTimes < retryTimes && "on".equalsIgnoreCase(PlatApplicationContext.getProperty("iplat.core.rest.retry.enable"))) {
				// Timeout retries resend at once with needWait false, and are allowed only while
				// the retry.enable property is "on".
				retInfo = invokeRemote(invokeTimes, url, json, serviceName,
						methodName, soTimeout, connectionTimeout, retInfo, false,version,needOutTrace);
			} else {
				xEyeEntity.setStatus("-1");
				xEyeEntity.setErrorMsg(e.getMessage());
				PlatEye.endTrace(xEyeEntity);
				throw new PlatException("调用远程服务“"+ url + "”失败，serviceName：" + serviceName + ",methodName:"
						+ methodName, e);
			}
		}
		return retInfo;
	}

	/**
	 * Only an explicit target is supported: the value of soaRemoteTarget is returned as is, and an
	 * empty one throws.
	 */
	private String resolveURL(EiInfo info) {
		String target = info.getString("soaRemoteTarget");
		String url = target;
		if (StringUtils.isNotEmpty(url)) {
			logger.info("服务已指定url地址【" + url+"】");
			return url;
		}
		throw new PlatException("无法支持没有传入url参数的调用");
		
	}
	
		
	private JSONObject getSessionJson() {
		return UserSession.getSessionJson();
	}

}
