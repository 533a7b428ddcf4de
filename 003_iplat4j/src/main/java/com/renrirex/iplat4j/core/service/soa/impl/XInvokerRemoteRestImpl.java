/*
 * Sends an EiInfo service call to a remote endpoint as a JSON HTTP POST and turns the JSON reply
 * back into an EiInfo. invoke resolves the target address from an explicit soaRemoteTarget, from a
 * lookup call in develop mode, or from UrlResource by project and module. It then serializes the
 * request with a version tag and the session context, and picks timeouts from the request, the
 * configuration or the defaults. It passes the call to a synchronous or an asynchronous sender,
 * chosen by a property. Both senders build the request through prepareHttpPost, retry on timeout
 * or connection errors and on an "event under processing" reply, record trace fields in an
 * XEyeEntity, and return failures as an EiInfo with a negative status instead of throwing them.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.config.DevelopModelConfig;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ProjectInfo;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.resource.UrlResource;
import com.renrirex.iplat4j.core.service.soa.XInvoker;
import com.renrirex.iplat4j.core.service.soa.constant.RestConstants;
import com.renrirex.iplat4j.core.service.soa.util.SoaUtils;
import com.renrirex.iplat4j.core.util.ExceptionUtil;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements XInvoker by calling remote services over REST; instances carry the retry, timeout and
 * path settings, while the asynchronous HTTP client is static and shared.
 */
public class XInvokerRemoteRestImpl implements XInvoker {

	private static final String URL_SURFIX = "/service/";

	// 业务信息的包装对象
	public static final String WRAPPER = "__wrapper__";

	// 业务信息中的密码键值
	public static final String KEY_password = "password";

	// 业务信息中的服务ID键值
	public static final String KEY_serviceId = "serviceId";

	// 业务信息中的消息认证键值
	public static final String KEY_msgToken = "msgToken";

	// 业务信息中的消息发送时间键值
	public static final String KEY_msgSendTime = "msgSendTime";

	// 业务信息中的消息主题键值
	public static final String KEY_msgBody = "msgBody";

	// 业务信息中的返回码键值
	public static final String KEY_returnCode = "returnCode";

	// 报文请求的MIME类型-json
	private static final String CONTENT_TYPE = "application/json";

	// 是否使用异步客户端的配置项
	private static final String KEY_ASYNC_CLIENT = "iplat.rest.useAsyncClient";

	// 默认编码
	private static final String UTF_8 = "UTF-8";

	// 读取超时的配置项
	private static final String KEY_SO_TIMEOUT = "iplat.rest.restSoTimeout";

	// 连接超时的配置项
	private static final String KEY_CONNECTION_TIMEOUT = "iplat.rest.restConnectionTimeout";

	// 日志对象
	public static final Logger logger = LogManager.getLogger(XInvokerRemoteRestImpl.class);

	// 请求的资源（http://ip:port /service/ restPathService）
	private String restPathService = "service";

	// 实例化PlatEye对象
	private static PlatEye xplatEye = new PlatEye();

	// 加密模式
	private boolean encrypt = false;

	// 默认超时时间单位毫秒
	private int defaultConnectionTimeout = 10000;

	// 默认超时时间 单位毫秒
	private int defaultSoTimeout = 10000;

	private Dao dao;

	// 重发间隔时间
	private long retryTimeGap = 10000;

	// 重发次数
	private int retryTimes = 3;

	/**
	 * @return the dao
	 */
	public Dao getDao() {
		return dao;
	}

	/**
	 * @param dao
	 *            the dao to set
	 */
	public void setDao(Dao dao) {
		this.dao = dao;
	}

	/**
	 * @param retryTimeGap
	 *            the retryTimeGap to set
	 */
	public void setRetryTimeGap(long retryTimeGap) {
		this.retryTimeGap = retryTimeGap;
	}

	/**
	 * @param retryTimes
	 *            the retryTimes to set
	 */
	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	public String getRestPathService() {
		return restPathService;
	}

	public void setRestPathService(String restPathService) {
		this.restPathService = restPathService;
	}

	/**
	 * Address and timeout resolution can throw a PlatException before the try block. Once sending
	 * starts, any exception that escapes the sender becomes an error EiInfo with restStatus -3
	 * instead of being thrown.
	 */
	@Override
	public EiInfo invoke(EiInfo info) {
		// This trace record is passed to resolveURL and to the synchronous sender, which add
		// fields to it. The catch block below marks it failed.
		XEyeEntity xEyeEntity = new XEyeEntity("0206");
		int invokeTimes = 0;
		// resolveURL runs first because it may remove soaRemoteTarget and $$url$$ from info before
		// info is serialized. In develop mode it also makes a remote lookup call of its own.
		String url = resolveURL(info, xEyeEntity);
		EiInfo retInfo = new EiInfo();
		EiInfo dataInfo = new EiInfo();
		String serviceName = info.getString(EiConstant.serviceName);
		String methodName = info.getString(EiConstant.methodName);
		if (StringUtils.isNotBlank(serviceName) && StringUtils.isNotBlank(methodName)) {
			xEyeEntity.set("x_sn", serviceName);
			xEyeEntity.set("x_mdn", serviceName + "." + methodName);
		}
		xEyeEntity.set("x_t_mn", url.split("/")[url.split("/").length - 2]);
		xEyeEntity.set("x_sid", info.getString(EiConstant.serviceId));
		// A fresh UUID per call is stored in the request and copied into the __context__ object
		// below, so both sides can log the same identifier.
		String uuid = UUID.randomUUID().toString();
		logger.info("准备发起远程service调用，参数是：【" + serviceName + "," + methodName + "," + uuid + "】");
		info.set(EiConstant.UUID, uuid);
		// 判断URL，如果未配置URL，则抛出异常
		if (url == null || "".equals(url.trim())) {
			throw new PlatException("调用异常，必须指定远程调用地址和方法名");
		}
		// 过滤规则，防止事件名称和存放属性名称的字段名相同
		info = SoaUtils.removeAttrKey(info, "$$event$$");
		logger.info("url调用地址：【" + url + "】");
		xEyeEntity.set("peer.address", url);
		JSONObject jsonObject = null;
		String version = info.getString("__version__");
		logger.info("准备远程调用uuid和version，参数是：【" + serviceName + "," + methodName + "," + uuid + "," + version + "】");
		// 判断版本号
		if ("1.0".equals(version)) {
			info.set("__version__", "1.0");
			jsonObject = (JSONObject) EiInfoParserFactory.getParser("json").transform(info);
		} else {
			version = "2.0";// 如果不是 1.0 版本，默认使用2.0连接
			info.set("__version__", "2.0");
			jsonObject = (JSONObject) EiInfoParserFactory.getParser("json").transform(info);
		}
		// Session data comes from the UserSession thread-local, with the call's uuid added, and is
		// sent as __context__ alongside the serialized request.
		JSONObject contextObject = this.getSessionJson();
		contextObject.put("uuid", uuid);
		jsonObject.put("__context__", contextObject);
		// 把json转成字符串
		String json = jsonObject.toString();
		String body = json;
		if (body != null && body.indexOf('%') == 0 && body.lastIndexOf('%') == (body.length() - 1)) {
			body = body.substring(1, body.length() - 1);
		}

		// A soTimeout value in the request wins. Otherwise the configured property is parsed, and
		// a missing or non-numeric value makes parseInt throw, which falls back to
		// defaultSoTimeout (10000 ms).
		int soTimeout = 0;
		if (null == info.get("soTimeout")) {// 如果没有传入超时限制，使用配置项或默认超时限制
			try {
				soTimeout = Integer.parseInt(PlatApplicationContext.getProperty(KEY_SO_TIMEOUT));
			} catch (Exception e) {
				soTimeout = defaultSoTimeout;
			}
		} else {
			// 使用传入的超时限制
			soTimeout = info.getInt("soTimeout");
		}

		// Same precedence as the read timeout: a request value, then the connection timeout
		// property, then defaultConnectionTimeout.
		int connectionTimeout = 0;
		if (null == info.get("connectionTimeout")) {// 如果没有传入超时限制，使用配置项或默认超时限制
			try {
				connectionTimeout = Integer.parseInt(PlatApplicationContext.getProperty(KEY_CONNECTION_TIMEOUT));
			} catch (Exception e) {
				connectionTimeout = defaultConnectionTimeout;
			}
		} else {
			// 使用传入的超时限制
			connectionTimeout = info.getInt("connectionTimeout");
		}
		try {
			logger.info("准备发起远程调用，参数是：【" + serviceName + "," + methodName + "," + uuid + "," + version + "," + soTimeout + ","
					+ connectionTimeout + "】");
			// 根据配置项使用异步客户端或同步客户端进行调用
			boolean asyncMark = "true".equals(PlatApplicationContext.getProperty(KEY_ASYNC_CLIENT));
			// Only the exact property value "true" selects the asynchronous client. That path
			// creates its own trace record, so xEyeEntity is passed only to the synchronous
			// sender.
			if (asyncMark) {
				retInfo = invokeRemoteAsync(invokeTimes, url, json, serviceName, methodName, soTimeout, connectionTimeout,
						retInfo, false, version, info);
			} else {
				// 同步的方法
				retInfo = invokeRemote(invokeTimes, url, json, serviceName, methodName, soTimeout, connectionTimeout,
						retInfo, false, version, info, xEyeEntity);
			}
			logger.info("远程调用结束，参数是：【" + retInfo.getStatus() + "," + retInfo.getMsg() + "】");
		} catch (Exception e) {
			// The senders convert HTTP and network errors themselves, so this block handles
			// exceptions that escape them. Examples are an interruption during the retry sleep,
			// which runs outside their try blocks, or a failure while closing the synchronous
			// client.
			EiInfo ret = new EiInfo();
			ret.setMsgByKey("ep.0011", new String[] {
					"调用地址" + url + "", ExceptionUtil.getRootCauseMessage(e) });
			StringBuilder msgSb = new StringBuilder("远程调用异常：[");
			// Read timeouts and connection failures get a specific prefix; every other exception
			// type gets only its root-cause text.
			if (e instanceof SocketTimeoutException) {
				msgSb.append("调用目标服务器").append(url).append("服务响应超时");
			} else if (e instanceof ConnectException) {
				msgSb.append("连接目标服务器").append(url).append("超时");
			}
			msgSb.append(ExceptionUtil.getRootCauseMessage(e) + "]");
			String msg = msgSb.toString();
			ret.setMsg(msg);

			logger.error(msg, e);
			int status = -3;
			ret.set("restStatus", status);
			ret.set("Exception", e.getMessage());
			ret.set("urlAdress", url);
			ret.set("x_t_mn", url.split("/")[url.split("/").length - 2]);
			xEyeEntity.setStatus("-1");
			xEyeEntity.setErrorMsg(msg);

			return ret;
		}
		// Both the success path and the error path report the endpoint address and its x_t_mn
		// segment back to the caller.
		retInfo.set("urlAdress", url);
		retInfo.set("x_t_mn", url.split("/")[url.split("/").length - 2]);
		return retInfo;
	}

	/**
	 * 同步方式调用远程服务
	 * 
	 * @param invokeTimes
	 * @param url
	 * @param json
	 * @param serviceName
	 * @param methodName
	 * @param soTimeout
	 * @param connectionTimeout
	 * @param retInfo
	 * @param needWait
	 * @param version
	 * @param inInfo
	 * @return
	 * @throws Exception
	 */
	private EiInfo invokeRemote(int invokeTimes, String url, String json, String serviceName, String methodName, int soTimeout,
			int connectionTimeout, EiInfo retInfo, boolean needWait, String version, EiInfo inInfo, XEyeEntity xEyeEntity) throws Exception {
		// 重新调用前等待
		if (needWait) {
			// 睡眠时间
			Thread.sleep(retryTimeGap);
		}
		// invokeTimes is a local copy that is incremented before each attempt and passed into the
		// recursive retry. With retryTimes 3, the attempts count 1, 2 and 3, and the check
		// invokeTimes < 3 fails on the third, so at most three attempts are made.
		invokeTimes++;
		// 将远程调用结果状态定义为异常
		int status = -1;
		// 创建httpclient连接
		CloseableHttpClient httpClient = HttpClients.createDefault();
		// Each attempt creates its own client and closes it in finally. During a retry, the outer
		// attempt's client stays open until the nested call returns.
		try {
			// 获取头信息的spanId等
			Map<String, String> map = PlatEye.getXEyeOutMap();
			// traceId and spanId come from the outgoing trace map and become request headers only
			// when both are non-empty.
			String traceId = map.get("traceId");
			String spanId = map.get("spanId");
			String invokeInfo = "准备发起同步客户端http请求，参数是：【" + serviceName + "," + methodName + "," + traceId + ",传出spanId" + spanId + "】";
			xEyeEntity.setInvokeInfo(invokeInfo);
			// 记录url地址
			xEyeEntity.set("x_url", url);
			// 读取超时时间
			xEyeEntity.set("x_sto", soTimeout);
			// 连接超时时间
			xEyeEntity.set("x_cto", connectionTimeout);
			xEyeEntity.set("x_sn", serviceName);
			xEyeEntity.set("x_mdn", serviceName + "." + methodName);
			HttpPost postMethod = prepareHttpPost(url, json, soTimeout, connectionTimeout, traceId, spanId, inInfo);
			logger.info("准备发起http请求，参数是：【" + serviceName + "," + methodName + "," + traceId + "," + spanId + "】");

			// 真正执行远程调用的位置
			HttpResponse response = httpClient.execute(postMethod);
			logger.info("http请求调用结束，参数是：【" + response.getStatusLine().getStatusCode() + "】");
			// 获取返回的http状态信息
			int methodStatusCode = response.getStatusLine().getStatusCode();
			String methodStatusText = response.getStatusLine().getReasonPhrase();
			// httpStatus is kept only for non-200 replies; on 200 retInfo is replaced by the
			// parsed reply.
			retInfo.set("httpStatus", methodStatusCode);

			if (methodStatusCode == 200) {// 表示远程调用正常并返回了数据
				String retJson = "";
				// An exact "event under processing" body causes a retry after sleeping
				// retryTimeGap. Once the retry limit is reached, that body is parsed like any
				// other reply. Parse failures become an error EiInfo through
				// processJsonConvertError.
				try {
					// 获取返回的json信息
					retJson = EntityUtils.toString(response.getEntity());
					// 如果远程调用返回的是{"msg":"event under processing"}内容，需要多次调用
					if ("{\"msg\":\"event under processing\"}".equals(retJson) && invokeTimes < retryTimes) {
						// 多次调用
						return invokeRemote(invokeTimes, url, json, serviceName, methodName, soTimeout, connectionTimeout,
								retInfo, true, version, inInfo, xEyeEntity);
					}
					// 做一些版本的控制信息
					retJson = processJsonVersion(version, retJson);
					// 把json转化成EiInfo
					retInfo = EiInfoParserFactory.getParser("json").parse(retJson);
				} catch (Exception e) {
					// 记录异常信息
					retInfo = processJsonConvertError(url, traceId, e, xEyeEntity);
				}
			} else {
				// 记录exception
				logErrorMessage(retInfo, status, xEyeEntity, methodStatusCode, methodStatusText);
			}

		} catch (Exception e) {
			// 检测是否需要重发
			boolean needRecall = isNeedRecall(invokeTimes, e);
			// A retry after a timeout or connection error starts immediately, without the sleep.
			// The failed attempt's trace is ended first, and the same entity is reused for the
			// next attempt.
			if (needRecall) {
				endTraceBeforRecall(xEyeEntity);
				retInfo = invokeRemote(invokeTimes, url, json, serviceName, methodName, soTimeout, connectionTimeout, retInfo,
						false, version, inInfo, xEyeEntity);
				return retInfo;
			}
			// When no retry is allowed, the exception is mapped to an EiInfo with status -1 and a
			// RestConstants code in httpStatus.
			retInfo = processHttpClientException(url, serviceName, methodName, xEyeEntity, e);
			return retInfo;

		} finally {
			// 关闭httpclient连接
			httpClient.close();
		}

		return retInfo;
	}

	/** 异步方式调用底层远程类 */
	private EiInfo invokeRemoteAsync(int invokeTimes, String url, String json, String serviceName, String methodName, int soTimeout,
			int connectionTimeout, EiInfo retInfo, boolean needWait, String version, EiInfo inInfo) throws Exception {
		// The sleep applies only to retries caused by an "event under processing" reply; it sits
		// outside the try block, so an interruption here propagates to invoke.
		if (needWait) {
			// 睡眠时间
			Thread.sleep(retryTimeGap);
		}
		invokeTimes++;
		// 将远程调用结果状态定义为异常
		int status = -1;
		// Unlike the synchronous path, every asynchronous attempt, including each retry, opens its
		// own trace record and starts it below.
		XEyeEntity xEyeEntity = new XEyeEntity("0103");
		// 得到异步客户端
		CloseableHttpAsyncClient asyncClient = RestAsyncClient.getAsyncClient();
		// The client is the shared static instance from RestAsyncClient and is not closed here; it
		// is closed only through closeRestAsyncClient.
		try {
			// 启动异步客户端
			asyncClient.start();
			PlatEye.startTrace(xEyeEntity);
			// 获取头信息的spanId等
			Map<String, String> map = PlatEye.getXEyeOutMap();
			String traceId = map.get("traceId");
			String spanId = map.get("spanId");
			String invokeInfo = "准备发起异步客户端http请求，参数是：【" + serviceName + "," + methodName + "," + traceId + ",传出spanId" + spanId + "】";
			xEyeEntity.setInvokeInfo(invokeInfo);
			// 记录url地址
			xEyeEntity.set("x_url", url);
			// 读取超时时间
			xEyeEntity.set("x_sto", soTimeout);
			// 连接超时时间
			xEyeEntity.set("x_cto", connectionTimeout);
			xEyeEntity.set("x_sn", serviceName);
			xEyeEntity.set("x_mdn", serviceName + "." + methodName);
			HttpPost postMethod = prepareHttpPost(url, json, soTimeout, connectionTimeout, traceId, spanId, inInfo);
			logger.info("准备发起http请求，参数是：【" + serviceName + "," + methodName + "," + traceId + "," + spanId + "】");
			// future.get() blocks without a limit of its own; the timeouts that apply are the ones
			// set in RequestConfig by prepareHttpPost.
			Future<HttpResponse> future = asyncClient.execute(postMethod, null);
			// 真正执行远程调用的位置
			HttpResponse response = future.get();
			logger.info("http请求调用结束，参数是：【" + response.getStatusLine().getStatusCode() + "】");

			// 获取返回的http状态信息
			int methodStatusCode = response.getStatusLine().getStatusCode();
			String methodStatusText = response.getStatusLine().getReasonPhrase();
			retInfo.set("httpStatus", methodStatusCode);

			if (methodStatusCode == 200) {// 表示远程调用正常并返回了数据
				String retJson = "";
				try {
					// 获取返回的json信息
					retJson = EntityUtils.toString(response.getEntity());
					// 如果远程调用返回的是{"msg":"event under processing"}内容，需要多次调用
					if ("{\"msg\":\"event under processing\"}".equals(retJson) && invokeTimes < retryTimes) {
						// 多次调用
						return invokeRemoteAsync(invokeTimes, url, json, serviceName, methodName, soTimeout, connectionTimeout,
								retInfo, true, version, inInfo);
					}
					// 做一些版本的控制信息
					retJson = processJsonVersion(version, retJson);
					// 把json转化成EiInfo
					retInfo = EiInfoParserFactory.getParser("json").parse(retJson);
				} catch (Exception e) {
					// 记录异常信息
					retInfo = processJsonConvertError(url, traceId, e, xEyeEntity);
				}
			} else {
				// 记录exception
				logErrorMessage(retInfo, status, xEyeEntity, methodStatusCode, methodStatusText);
			}

		} catch (Exception e) {
			// 检测是否需要重发
			if (isNeedRecall(invokeTimes, e)) {
				retInfo = invokeRemoteAsync(invokeTimes, url, json, serviceName, methodName, soTimeout, connectionTimeout, retInfo,
						false, version, inInfo);
			} else {
				retInfo = processHttpClientException(url, serviceName, methodName, xEyeEntity, e);
			}
		}
		return retInfo;
	}

	
	/**
	 * 设置post请求参数
	 * 
	 * @param url
	 * @param json
	 * @param soTimeout
	 * @param connectionTimeout
	 * @param traceId
	 * @param spanId
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private HttpPost prepareHttpPost(String url, String json, int soTimeout, int connectionTimeout, String traceId,
			String spanId, EiInfo inInfo) throws UnsupportedEncodingException {
		// 构造post请求
		HttpPost postMethod = new HttpPost(url);

		String key = null;
		// The body is sent as application/json encoded in UTF-8.
		StringEntity stringEntity = new StringEntity(json, CONTENT_TYPE, UTF_8);
		postMethod.setEntity(stringEntity);

		// Trace headers are added only when both ids are present. The caller's global user id is
		// always sent in the __userId header, which is why inInfo is needed here.
		if (com.renrirex.iplat4j.core.util.StringUtils.isNotEmpty(traceId)
				&& com.renrirex.iplat4j.core.util.StringUtils.isNotEmpty(spanId)) {
			postMethod.setHeader("traceId", traceId);
			postMethod.setHeader("spanId", spanId);
		}
		
		//传递UserId
		postMethod.setHeader("__userId", inInfo.getGlobalUserId());
		
		// 设置超时信息
		RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(connectionTimeout)
				.setSocketTimeout(soTimeout).setConnectTimeout(connectionTimeout).build();
		// connectionTimeout limits both leasing a pooled connection and opening the socket, while
		// soTimeout limits waiting for data on the socket; all values are in milliseconds.
		postMethod.setConfig(requestConfig);
		return postMethod;
	}

	/**
	 * 添加重发前的结束关键字
	 * 
	 * @param xEyeEntity
	 */
	private void endTraceBeforRecall(XEyeEntity xEyeEntity) {
		// Ends the failed attempt's trace as status -1 before invokeRemote calls itself again with
		// the same entity.
		xEyeEntity.setErrorMsg("需要进行重发");
		xEyeEntity.setStatus("-1");
		PlatEye.endTrace(xEyeEntity);
	}

	private EiInfo processHttpClientException(String url, String serviceName, String methodName, XEyeEntity xEyeEntity, Exception e) {
		String msg = PlatException.getExceptionMsg(e);
		xEyeEntity.setStatus("-1");
		xEyeEntity.setErrorMsg(msg);
		EiInfo retInfo = new EiInfo();
		retInfo.setStatus(-1);
		retInfo.setMsg("调用远程服务“" + url + "”失败，serviceName：" + serviceName + ",methodName:" + methodName + ",原因:" + e.getMessage());
		// The exception type selects a RestConstants code, and any type not listed falls back to
		// OTHER_EXCEPTION_CODE. The message includes the address, the service and method names,
		// and the exception message.
		int statusCode = RestConstants.OTHER_EXCEPTION_CODE;
		if (e instanceof SocketTimeoutException) {
			statusCode = RestConstants.SOCKET_TIMEOUT_EXCEPTION_CODE;
		} else if (e instanceof ConnectTimeoutException) {
			statusCode = RestConstants.CONNECTION_TIMEOUT_EXCEPTION_CODE;
		} else if (e instanceof ConnectException) {
			statusCode = RestConstants.CONNECTION_EXCEPTION_CODE;
		}
		retInfo.set("httpStatus", statusCode);
		return retInfo;
	}

	/**
	 * 处理版本问题
	 * 
	 * @param version
	 * @param retJson
	 * @return
	 */
	private String processJsonVersion(String version, String retJson) {
		// Tags the reply JSON with the same version the request used, "1.0" or otherwise "2.0",
		// before it is parsed.
		if ("1.0".equals(version)) {
			// 兼容版本，1.0走原来的逻辑
			retJson = EiInfoParserFactory.setVersion(retJson, "1.0");
		} else {
			// 如果不是 1.0，都默认为 是2.0
			retJson = EiInfoParserFactory.setVersion(retJson, "2.0");
		}
		return retJson;
	}

	/**
	 * 判断是否需要重发请求
	 * 
	 * @param invokeTimes
	 * @param e
	 * @return
	 */
	private boolean isNeedRecall(int invokeTimes, Exception e) {
		// All three conditions must hold: a timeout or connection exception, attempts below
		// retryTimes, and the property iplat.core.rest.retry.enable equal to "on" in any letter
		// case. For example, "ON" enables retries, but with retryTimes 3 the third attempt is
		// never retried.
		return (e instanceof SocketTimeoutException || e instanceof org.apache.http.conn.ConnectTimeoutException || e instanceof ConnectException)
				&& invokeTimes < retryTimes && "on".equalsIgnoreCase(PlatApplicationContext.getProperty("iplat.core.rest.retry.enable"));
	}

	/**
	 * Records a non-200 reply on the trace and sets the result to status -1 with a message such as
	 * "[404][Not Found]"; the status argument is stored as x_rs.
	 */
	private void logErrorMessage(EiInfo retInfo, int status, XEyeEntity xEyeEntity, int statusCode, String statusText) {
		xEyeEntity.set("x_rs", status);
		xEyeEntity.set("x_hsc", statusCode);
		xEyeEntity.set("x_stx", statusText);
		xEyeEntity.setStatus("-1");
		retInfo.setMsg("远程调用失败[" + statusCode + "][" + statusText + "]");
		retInfo.setStatus(-1);
	}

	/**
	 * Returns a new EiInfo in place of the partial result, carrying the exception object,
	 * restStatus -1 and the traceId so the failure can be matched to its trace.
	 */
	private EiInfo processJsonConvertError(String url, String traceId, Exception e, XEyeEntity xEyeEntity) {
		EiInfo retInfo = new EiInfo();
		String msg = PlatException.getExceptionMsg(e);
		retInfo.setMsgByKey("ep.0011", new String[] {
				url, msg });
		int status = -1;
		retInfo.set("restStatus", status);
		retInfo.set("Exception", e);
		retInfo.setTraceId(traceId);

		xEyeEntity.setStatus("-1");
		xEyeEntity.setErrorMsg(msg);
		return retInfo;
	}

	/**
	 * An explicit soaRemoteTarget takes precedence over lookup by service name; $$url$$ then
	 * decides whether restPathService is appended.
	 */
	private String resolveURL(EiInfo info, XEyeEntity xEyeEntity) {
		String urlKey = info.getString("$$url$$");

		String target = info.getString("soaRemoteTarget");
		String url = target;
		// The target is cleared on info, which invoke later serializes as the request body.
		if (com.renrirex.iplat4j.core.util.StringUtils.isNotEmpty(target)) { // 用户指定了特定url时，清除该属性
			info.set("soaRemoteTarget", null);
		}

		// Without an explicit target, the provider project and module are looked up from the
		// service name.
		if (!com.renrirex.iplat4j.core.util.StringUtils.isNotEmpty(url)) {
			String serviceName = info.getString(EiConstant.serviceName);
			String projectEname = FrameworkInfo.getProviderProjectByServiceName(serviceName);
			String moduleEname = FrameworkInfo.getProviderModuleByModuleName(serviceName);

			if (logger.isInfoEnabled()) {
				String serviceId = info.getString(EiConstant.serviceId);
				logger.info("微服务url寻找路由:serviceId【"+serviceId+"】->serviceName【"+serviceName+"】->moduleName【"+moduleEname+"】->projectName【"+projectEname+"】,"
						+ "环境【"+ProjectInfo.getProjectEnv()+"】");
			}

			// In develop mode the address comes from a synchronous call to the lookup service at
			// DevelopModelConfig.getRemoteUrl(), with default timeouts. The caller's info supplies
			// only the __userId header, and the caller's trace record receives that call's x_url
			// and timeout fields. Any reply status other than 1 aborts with a PlatException, and
			// otherwise the reply's "url" value is used.
			if ("on".equals(DevelopModelConfig.getDevelopModel())) {
				EiInfo outInfo = new EiInfo();
				String methodName = info.getString(EiConstant.methodName);
				EiInfo eiInfo = new EiInfo();
				eiInfo.set("projectEname", projectEname);
				eiInfo.set("moduleEname", moduleEname);
				eiInfo.set("soaRemoteTarget", DevelopModelConfig.getRemoteUrl()); // 寻址服务地址
				eiInfo.set(EiConstant.serviceId, "S_ED_79"); // 调用寻址服务的固定serviceId
				String version = "2.0";
				String jsonStr = eiInfo.toJSON().toString();
				int invokeTimes = 0;
				String emoteUrl = DevelopModelConfig.getRemoteUrl();
				try {
					outInfo = invokeRemote(invokeTimes, emoteUrl, jsonStr, serviceName, methodName, defaultSoTimeout,
							defaultConnectionTimeout, outInfo, false, version, info, xEyeEntity);
				} catch (Exception e) {
					logger.error("寻址出错!" + outInfo.getMsg());
				}

				if (outInfo.getStatus() != 1) {
					throw new PlatException("根据服务ID寻址出错!" + outInfo.getMsg());
				}
				url = outInfo.getString("url");
			} else {
				// Outside develop mode the address comes from the configured resource for the
				// project and module pair.
				url = UrlResource.getUrl(projectEname, moduleEname);
			}

			// An empty result is fatal; the message names the service when one was given.
			if (!com.renrirex.iplat4j.core.util.StringUtils.isNotEmpty(url)) {
				throw new PlatException(com.renrirex.iplat4j.core.util.StringUtils.isNotEmpty(serviceName) ? "未找到服务[" + serviceName + "]配置的远程地址！" : "未找到远程服务地址！");
			}
		} else {
			logger.info("服务已指定url地址【"+url+"】");
		}
		// A $$url$$ value of exactly "true" returns the address unchanged and removes the flag so
		// it is not sent along.
		if ("true".equals(urlKey)) {
			info.getAttr().remove("$$url$$");
			return url;
		}
		url = url.endsWith("/") ? url + this.restPathService : url + "/" + this.restPathService;
		return url;
	}

	/**
	 * Holds one asynchronous client for the whole JVM, created and started on first use and shared
	 * by every invoker instance.
	 */
	public static class RestAsyncClient {
		// 异步的客户端
		private static CloseableHttpAsyncClient asyncClient = null;

		/**
		 * 得到异步的客户端
		 * 
		 * @return
		 */
		public static CloseableHttpAsyncClient getAsyncClient() {
			// Creation is lazy and happens on the first asynchronous call; later calls return the
			// same instance.
			if (asyncClient == null) {
				asyncClient = HttpAsyncClients.createDefault();
				// 启动异步客户端
				asyncClient.start();
			}
			return asyncClient;
		}

		/**
		 * 关闭异步客户端
		 */
		public static void closeAsyncClient() {
			// Closes the client only if one was created; an IOException is logged, not rethrown.
			if (asyncClient != null) {// 表示已启动,需要关闭
				try {
					asyncClient.close();
				} catch (IOException e) {
					logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
				}
			}
		}
	}

	/**
	 * 关闭异步的客户端
	 */
	public void closeRestAsyncClient() {
		// The client is static, so closing it here affects every instance of this class.
		RestAsyncClient.closeAsyncClient();
	}

	/**
	 * Reads the current thread's session as JSON; invoke adds the call's uuid to it and sends it
	 * as __context__.
	 */
	private JSONObject getSessionJson() {
		return UserSession.getSessionJson();
	}

}
