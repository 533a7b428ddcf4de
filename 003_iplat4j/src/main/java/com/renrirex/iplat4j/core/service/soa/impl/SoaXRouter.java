/*
 * Routes a request carried in an EiInfo to one of three paths, chosen by its flag attributes: a
 * plain service call, a synchronous event, or an asynchronous event. An event is resolved into its
 * registered micro-services, and each one is sent on through localRemoteXRouter. Every route ends
 * in delegateToInvoker, which picks the local or the remote invoker. invoke opens and closes a
 * PlatEye trace around the whole call. Asynchronous events are deduplicated in a shared cache and
 * run on a bounded thread pool that afterPropertiesSet builds, and each run is recorded before and
 * after through two configured trace services.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.config.DevelopModelConfig;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ProjectInfo;
import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.service.metadata.EventService;
import com.renrirex.iplat4j.core.service.soa.XInvoker;
import com.renrirex.iplat4j.core.service.soa.XRouter;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;
import com.renrirex.iplat4j.core.service.soa.util.SoaUtils;
import com.renrirex.iplat4j.core.thread.PlatAbstractRunnable;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.springframework.beans.factory.InitializingBean;

public class SoaXRouter implements XRouter, InitializingBean {

	private EventService eventService;
	private static final Logger logger = LoggerFactory.getLogger(SoaXRouter.class);
	/**
	 * Cache names passed to CacheManager: event-to-service lists, event route conditions,
	 * registered service maps, and the in-flight async keys shaped like eventId#businessKey.
	 */
	private static final String EVENT_CACHE_KEY = "iplat.eventCache";

	private static final String EVENT_ROUTE_CACHE_KEY = "iplat.eventRouteCache";

	private static final String SERVICE_CACHE_KEY = "iplat.remoteService";
	private static final String ASYNC_EVENT_CACHE_KEY = "iplat:asyncEvent:cache";
	/**
	 * Appended to an event id to name its callback event, so event E1 is followed by E1:AFTER when
	 * that event has services.
	 */
	private static final String CALLBACK_SURFIX = ":AFTER";
	private static final String DUBBO_PROTOCOL = "iplat.dubbo.protocol";
	private static final String IS_DUBBO_FIRST = "iplat.dubbo.isDubboFirst";

	/**
	 * The pool has threadPoolSize threads as both core and maximum, and at most
	 * asyncEventQueueMaxLength waiting tasks; both values are read only when afterPropertiesSet
	 * builds the pool.
	 */
	private int threadPoolSize = 5;
	private int asyncEventQueueMaxLength = 100;
	/**
	 * Volatile so that a pool rebuilt by callAsyncEvent on one thread is seen by the others.
	 */
	private volatile ExecutorService executorService;

	private XInvoker localInvoker;
	private XInvoker remoteInvoker;

	public void setThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
	}

	public void setEventService(EventService eventService) {
		this.eventService = eventService;
	}

	public void setLocalInvoker(XInvoker localInvoker) {
		this.localInvoker = localInvoker;
	}

	public void setRemoteInvoker(XInvoker remoteInvoker) {
		this.remoteInvoker = remoteInvoker;
	}

	public void setAsyncEventQueueMaxLength(int asyncEventQueueMaxLength) {
		this.asyncEventQueueMaxLength = asyncEventQueueMaxLength;
	}


	@Override
	public EiInfo invoke(EiInfo eiInfo) {
		EiInfo resultEiInfo = new EiInfo();
		String eventKey = eiInfo.getString("$$event$$");
		XEyeEntity xEyeEntity = startPlatEye(eiInfo);
		boolean needCleanDiagnostic = (Boolean) eiInfo.get("needCleanDiagnostic");
		if ("true".equals(eventKey)) {
			String asyncKey = eiInfo.getString("$$async$$");
			if ("true".equals(asyncKey)) {
				resultEiInfo = callAsyncEvent(eiInfo);
			} else {
				resultEiInfo = callSyncEvent(eiInfo);
			}
		} else {
			resultEiInfo = callService(eiInfo);
		}

		// A negative result status marks the trace entry as failed and carries the result message
		// into it.
		if (resultEiInfo.getStatus() < 0) {
			xEyeEntity.setStatus("-1");
			xEyeEntity.setErrorMsg(resultEiInfo.getMsg());
		}
		String url = resultEiInfo.getString("urlAdress");
		if (StringUtils.isNotEmpty(url)) {
			xEyeEntity.set("x_url", url);
		}
		xEyeEntity.set("x_t_mn", resultEiInfo.getString("x_t_mn"));

		// The internal keys are removed before returning, so neither the caller's request nor the
		// result keeps the diagnostic flag or the target module name.
		SoaUtils.removeAttrKey(eiInfo, "needCleanDiagnostic");
		SoaUtils.removeAttrKey(resultEiInfo, "x_t_mn");
		// Finishes the thread's trace context only when startPlatEye initialised it in this call,
		// so nested invocations leave the outer context in place.
		endPlatEye(xEyeEntity, needCleanDiagnostic);

		return resultEiInfo;
	}


	/**
	 * Tags a new trace entry with the caller's spanId and the event id, runs the event inline, and
	 * links that entry only after all of the event's services have returned.
	 */
	public EiInfo callSyncEvent(EiInfo eiInfo) {
		XEyeEntity xEyeEntity = new XEyeEntity("0202");
		String spanId = eiInfo.getString("spanId");
		if (StringUtils.isNotEmpty(spanId)) {
			xEyeEntity.setSpanId(spanId);
		}
		String eventId = eiInfo.getString(EiConstant.eventId);
		if (StringUtils.isNotEmpty(eventId)) {
			xEyeEntity.set("x_eid", eventId);
		}
		EiInfo outInfo = invokeEvent(eiInfo);
		//事件执行完成后关联调用链路
		PlatEye.linkTrace(xEyeEntity);
		return outInfo;
	}

	/**
	 * Reserves a dedup key, records the request with the before-invoke trace service, and hands
	 * the event to the pool. The call returns at once, so the caller gets only a status of 1 and
	 * the traceId, never the event result.
	 */
	public EiInfo callAsyncEvent(EiInfo eiInfo) {
		XEyeEntity xEyeEntity = new XEyeEntity("0203");
		String spanId = eiInfo.getString("spanId");
		if (StringUtils.isNotEmpty(spanId)) {
			xEyeEntity.setSpanId(spanId);
		}
		String eventId = eiInfo.getString(EiConstant.eventId);
		if (StringUtils.isNotEmpty(eventId)) {
			xEyeEntity.set("x_eid", eventId);
		}

		//同一个eventId下,相同的asyncBusinessKey只能执行一次
		Map asyncCache = CacheManager.getCache(ASYNC_EVENT_CACHE_KEY);
		// With no business key supplied, the current traceId is used instead; it skips
		// reserveAsyncKey but is still stored below.
		String businessKey = eiInfo.getString("$$asyncBusinessKey$$");
		if (StringUtils.isEmpty(businessKey)) {
			businessKey = PlatEye.getTraceId();
		} else if (!reserveAsyncKey(asyncCache, eventId + "#" + businessKey)) {
			eiInfo.setStatus(-1);
			eiInfo.setMsg("调用异步服务错误:检测到重复调用，业务信息主键【" + businessKey + "】");
			return eiInfo;
		}
		JSONObject userSessionJson = UserSession.getSessionJson();
		//记录消息中心履历
		String messageCenterTraceUuid = UUID.randomUUID().toString().replaceAll("-", "");
		EiInfo traceInfo = new EiInfo();
		traceInfo.set("$ext3$", businessKey);

		// The version marker is set before serialising, so the recorded message body carries it.
		eiInfo.set("__version__", "2.0");
		String messageBody = EiInfoParserFactory.getParser("json").transform(eiInfo).toString();
		traceInfo.set("messageBody", messageBody);
		traceInfo.set("id", messageCenterTraceUuid);
		traceInfo.set(EiConstant.eventId, eventId);
		traceInfo.set(EiConstant.serviceId, PlatApplicationContext
				.getProperty("iplat.core.event.log.beforeInvokeLogServiceId"));
		// If the before-invoke record fails, the reserved key is released and no async work is
		// started.
		EiInfo traceResult = XServiceManager.call(traceInfo);
		if (traceResult.getStatus() < 0) {
			asyncCache.remove(eventId + "#" + businessKey);
			eiInfo.setStatus(-1);
			eiInfo.setMsg("调用异步服务错误:调用消息中心履历新增服务出错!原因:" + traceResult.getMsg());
			return eiInfo;
		}
		String asyncBusinessKey = eventId + "#" + businessKey;
		// A supplied business key is reserved when it is checked, and a failed record removes
		// the entry again, so the same business key can be retried.
		asyncCache.put(eventId + "#" + businessKey, "1");
		logger.info("*********异步调用parent spanId:" + spanId + "************");
		// The session JSON is captured here on the calling thread and restored on the pool thread
		// in runMethod.
		AsyncEventInvoker invoker = new AsyncEventInvoker(eiInfo, userSessionJson, messageCenterTraceUuid, asyncBusinessKey);
		try {
			if (executorService == null || executorService.isShutdown()) {
				//线程池未初始化或已关闭时重新创建
				try {
					logger.warn("ExecutorService is null or shutted down, ready to restart");
					// Rebuilds the pool when it was never built or onDestory shut it down. A
					// failure is raised as PlatException, which the RejectedExecutionException
					// handler below does not catch.
					afterPropertiesSet();
				} catch (Exception e) {
					logger.error(e);
					throw new PlatException("ExecutorService is null or shutted down, and restart fail!", e);
				}
			}
			executorService.execute(invoker);
			EiInfo returnInfo = new EiInfo();
			returnInfo.setTraceId(PlatEye.getTraceId());
			returnInfo.setMsg("异步调用开始执行");
			returnInfo.setStatus(1);
			return returnInfo;
		} catch (RejectedExecutionException ex) {
			String logInfo = "*********异步调用失败:队列中线程已达最大限制:" + asyncEventQueueMaxLength + "************";
			logger.error(logInfo);
			asyncCache.remove(eventId + "#" + businessKey);
			EiInfo returnInfo = new EiInfo();
			returnInfo.setTraceId(PlatEye.getTraceId());
			returnInfo.setMsg(logInfo);
			returnInfo.setStatus(-1);
			return returnInfo;
		} finally {
			//关联当前线程的调用链路
			PlatEye.linkTrace(xEyeEntity);
		}
	}


	/**
	 * In develop mode, every service that is not marked local goes straight to the REST proxy
	 * bean. InitServiceManagerParams resolves the registered service there first, because that
	 * path skips localRemoteXRouter.
	 */
	public EiInfo callService(EiInfo eiInfo) {
		EiInfo outInfo = new EiInfo();
		//开发模式走rest风格的服务，直接走restProxy的方式到达目标服务。
		if ("on".equals(DevelopModelConfig.getDevelopModel())
				&& !"local".equals(eiInfo.getString("serviceType"))) {
			XInvokerRemoteRestImpl xInvokerRemoteRest = ((XInvokerRemoteRestImpl) PlatApplicationContext
					.getBean("soaInvokerRestServiceProxy"));
			InitServiceManagerParams(eiInfo);
			outInfo = xInvokerRemoteRest.invoke(eiInfo);
		} else {
			//非开发模式或本地服务，走正常路由调用。
			outInfo = localRemoteXRouter(eiInfo);
		}
		return outInfo;
	}

	/**
	 * 启动xEye
	 *
	 * @param eiInfo
	 * @return 如果本线程初始化成功，会返回XEyeEntity;所有线程都会返回当前独立的spanId等作为后续的调用节点
	 */
	public XEyeEntity startPlatEye(EiInfo eiInfo) {
		boolean needCleanDiagnostic = false;//是否需要清除诊断上下文环境
		XEyeEntity xEyeEntity = new XEyeEntity();
		int serviceLevel = 0;

		String traceId = eiInfo.getTraceId();
		String spanId = eiInfo.getString("spanId");

		if (StringUtils.isEmpty(spanId)) {
			// A request without a spanId is treated as the root span "1".
			spanId = "1";
		}
		if (!PlatEye.initialized()) {
			//当前线程未初始化链路时进行初始化
			xEyeEntity = PlatEye.init("0006", traceId, spanId);
			needCleanDiagnostic = true;//只在首次init时，需要记录准备销毁
		} else {
			//传入的traceId与当前不同时，切换到传入的链路
			if (StringUtils.isNotEmpty(traceId) && !traceId.equals(PlatEye.getTraceId())) {
				// An incoming traceId that differs from the thread's current one switches the
				// thread onto the caller's trace; a matching or empty traceId keeps the current
				// one.
				xEyeEntity = PlatEye.setXEyeIn(traceId, spanId);
			}
		}
		if (StringUtils.isEmpty(traceId)) {
			eiInfo.setTraceId(PlatEye.getTraceId());
		}

		spanId = PlatEye.getCurrentSpanId();
		if (StringUtils.isNotEmpty(spanId)) {
			// Depth is the number of dots plus one, so spanId "1.2.3" gives 2 dots and a
			// serviceLevel of 3.
			serviceLevel = StringUtils.countMatches(spanId, ".");
		}
		serviceLevel = serviceLevel + 1;
		logger.info("*****************服务路由调用，当前调用服务层数为" + String.valueOf(serviceLevel + 1) + "，当前traceId是：" + PlatEye.getTraceId() + "节点spanId：" + spanId);
		if (serviceLevel > 300) {
			logger.error("*********************调用服务异常，调用层数过高，可能存在死循环！");
			// The span is closed, and the context is finished if it was created here, before
			// throwing, so the thread is not left with an open trace.
			endPlatEye(xEyeEntity, needCleanDiagnostic);
			throw new PlatException("调用服务异常，调用层数过高，可能存在死循环！请检查服务路由！");
		}

		eiInfo.set("needCleanDiagnostic", needCleanDiagnostic);

		//区分一下xService和rService
		StringBuilder sb = new StringBuilder();
		String eventId = eiInfo.getString(EiConstant.eventId);
		String serviceId = eiInfo.getString(EiConstant.serviceId);
		String serviceName = eiInfo.getString(EiConstant.serviceName);
		String methodName = eiInfo.getString(EiConstant.methodName);
		String serviceKey = eiInfo.getString("$$service$$");
		String eventKey = eiInfo.getString("$$event$$");
		// The entry type follows the same flags that invoke routes on: micro-service first, then
		// event (sync or async code), otherwise a local service call.
		if ("true".equals(serviceKey)) {
			xEyeEntity.setLogType("0206");
			sb.append("微服务调用开始!");
			sb.append("serviceId[");
			sb.append(serviceId);
			sb.append("]");
			xEyeEntity.set("x_sid", serviceId);
			xEyeEntity.set("x_r_pjn", eiInfo.getString("__resProjectEname__"));
			xEyeEntity.set("x_r_mn", eiInfo.getString("__resAppEname__"));
		} else if ("true".equals(eventKey)) {
			sb.append("事件调用开始!");
			sb.append("eventId[");
			sb.append(eventId);
			sb.append("]");
			String asyncKey = eiInfo.getString("$$async$$");
			xEyeEntity.setLogType("true".equals(asyncKey) ? "0203" : "0202");
			xEyeEntity.set("x_eid", eventId);
		} else {
			sb.append("本地服务调用开始!");
			if (StringUtils.isNotEmpty(serviceName)) {
				sb.append("serviceName[");
				sb.append(serviceName);
				sb.append("]");
			}
			if (StringUtils.isNotEmpty(methodName)) {
				sb.append("methodName[");
				sb.append(methodName);
				sb.append("]");
			}
			if (StringUtils.isNotEmpty(serviceId)) {
				xEyeEntity.set("x_sid", serviceId);
			}

			//服务名和方法名都存在时才记录
			if (StringUtils.isNotEmpty(serviceName) && StringUtils.isNotEmpty(methodName)) {
				xEyeEntity.set("x_sn", serviceName);
				xEyeEntity.set("x_mdn", serviceName + "." + methodName);
			}
			xEyeEntity.setLogType("0201");
		}
		xEyeEntity.setInvokeInfo(sb.toString());
		PlatEye.startTrace(xEyeEntity);
		//返回xEyeEntity是为了独立线程执行时初始化也会返回该对象
		return xEyeEntity;
	}

	/**
	 * 销毁platEye相关操作
	 *
	 * @param xEyeInEntity
	 * @param needClean
	 */
	public void endPlatEye(XEyeEntity xEyeInEntity, boolean needClean) {
		if (xEyeInEntity != null) {
			PlatEye.endTrace(xEyeInEntity);
		}
		if (needClean) {
			PlatEye.finish();
		}
	}

	/**
	 * Sends the event's request through each matching service in turn. Each result replaces
	 * eiInfo, so every service receives the previous service's output, and the first negative
	 * status stops the chain. An event id with no matching services returns the input with a
	 * warning message and its status unchanged.
	 */
	protected EiInfo invokeEvent(EiInfo eiInfo) {

		String eventId = eiInfo.getString(EiConstant.eventId);
		//远程目标
		String soaRemoteTarget = eiInfo.getString("soaRemoteTarget");
		// Captured before the loop because each routed call returns a new EiInfo. These values are
		// written back on every pass so that each service sees the caller's target and transaction
		// type.
		int txType = eiInfo.getInt("iplat_transactionType");
		if (StringUtils.isNotEmpty(eventId)) {
			List<Map> serviceList = getEventServiceList(eventId, eiInfo);
			if (CollectionUtils.isEmpty(serviceList)) {
				String warnMsg = "事件调用警告:没有找到有效的事件-微服务配置，事件id【" + eventId + "】";
				logger.warn(warnMsg);
				eiInfo.setMsg(warnMsg);
				return eiInfo;
			}
			for (Map serviceMap : serviceList) {
				if (StringUtils.isNotEmpty(soaRemoteTarget)) {
					eiInfo.set("soaRemoteTarget", soaRemoteTarget);
				}
				eiInfo.set("iplat_transactionType", txType);
				//  事件调用走微服务来处理 把微服务的key 设置为true
				eiInfo.set("$$service$$", "true");
				// 设置事件下微服务的serviceId
				eiInfo.set(EiConstant.serviceId, serviceMap.get(EiConstant.serviceId));
				String logInfo = "调用event下微服务,调用信息:eventId【" + eventId + "】->serviceId【" + serviceMap.get(EiConstant.serviceId).toString()
						+ "】,环境【" + ProjectInfo.getProjectEnv() + "】";
				logger.info(logInfo);
				eiInfo = localRemoteXRouter(eiInfo);
				if (eiInfo.getStatus() < 0) {
					String errorMsg = "事件调用错误:调用微服务失败，serviceId【" + serviceMap.get(EiConstant.serviceId).toString() + "】";
					logger.error(errorMsg);
					eiInfo.setTraceId(PlatEye.getTraceId());
					return eiInfo;
				}
			}
			eiInfo.setTraceId(PlatEye.getTraceId());
			return eiInfo;
		} else {
			logger.warn("发现关键词 SoaConstants.EVENT_KEY，但是没有发现 EiConstant.eventId ，代码调用逻辑有问题。");
			logger.warn("传入eiinfo为" + eiInfo.toString());
			// Without an event id, the request is routed as an ordinary service call.
			EiInfo outInfo = localRemoteXRouter(eiInfo);
			return outInfo;
		}
	}

	/**
	 * Loads the event's services and route conditions from cache, or from eventService on a miss,
	 * then filters the services. A service is dropped when a route entry for it names a key that
	 * the request has with a different value. For a route of serviceId S1, routeKey type and
	 * routeValue A, a request with type B drops S1, while a request with no type keeps it.
	 */
	private List<Map> getEventServiceList(String eventId, EiInfo info) {
		List<Map> serviceListTemp = null;
		//带条件执行的服务
		List<Map> serviceList = new ArrayList<Map>();
		List<Map> routeList = null;
		Map cache = CacheManager.getCache(EVENT_CACHE_KEY);
		Map routeCache = CacheManager.getCache(EVENT_ROUTE_CACHE_KEY);
		if (cache != null) {
			// 从缓存中获取
			serviceListTemp = (List<Map>) cache.get(eventId);
		}
		if (routeCache != null) {
			routeList = (List<Map>) routeCache.get(eventId);
		}

		if (CollectionUtils.isEmpty(serviceListTemp)) {
			serviceListTemp = eventService.getServiceList(eventId);
			//开发模式不放缓存
			if (!"on".equals(DevelopModelConfig.getDevelopModel()) && cache != null) {
				// The service list is kept out of the cache in develop mode, but the route list
				// below is stored whenever its cache exists.
				cache.put(eventId, serviceListTemp);
			}
		}

		if (CollectionUtils.isEmpty(routeList)) {
			routeList = eventService.getEventRouteList(eventId);
			if (routeCache != null) {
				routeCache.put(eventId, routeList);
			}
		}
		Map serviceMap = null;
		Map eventMap = null;

		for (int i = 0; i < serviceListTemp.size(); i++) {
			serviceMap = serviceListTemp.get(i);
			String serviceId = serviceMap.get(EiConstant.serviceId).toString();
			boolean isExecute = true;
			for (int j = 0; j < routeList.size(); j++) {
				eventMap = routeList.get(j);
				if (serviceId.equals(eventMap.get(EiConstant.serviceId).toString())) {
					String routeKey = eventMap.get("routeKey").toString();
					String routeValue = eventMap.get("routeValue").toString();
					// 路由条件的值不匹配时，该服务不执行
					if (info.getString(routeKey) != null && !routeValue.equals(info.getString(routeKey))) {
						isExecute = false;
						break;
					}
				}
			}
			if (isExecute) {
				serviceList.add(serviceMap);
			}
		}
		return serviceList;
	}

	/**
	 * Builds the fixed-size pool for asynchronous events, with threads named
	 * EventAsyncThreadPool0, EventAsyncThreadPool1 and so on. The zero keep-alive has no effect
	 * because the core and maximum sizes are equal. callAsyncEvent also calls this to rebuild a
	 * missing or shut-down pool.
	 */
	public void afterPropertiesSet() throws Exception {
		//创建自定义的ThreadFactory对象
		ThreadFactory namedThreadFactory = new ThreadFactory() {
			AtomicInteger atomic = new AtomicInteger();
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "EventAsyncThreadPool" +
						atomic.getAndIncrement());
			}
		};

		executorService = new ThreadPoolExecutor(threadPoolSize,
				threadPoolSize,
				0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(asyncEventQueueMaxLength),
				namedThreadFactory);
	}

	/**
	 * Shutting down lets queued tasks finish but refuses new ones; a later async call builds a new
	 * pool.
	 */
	public void onDestory() {
		if (executorService != null) {
			executorService.shutdown();
		}
	}




	/**
	 * 服务路由
	 *
	 * @param eiInfo
	 * @return
	 */
	public EiInfo localRemoteXRouter(EiInfo eiInfo) {

		if (eiInfo == null) {
			throw new PlatException("E_Soa_ParameterError");
		}

		String target = eiInfo.getString("target");
		String render = eiInfo.getString("render");

		String serviceName = eiInfo.getString(EiConstant.serviceName);
		String methodName = eiInfo.getString(EiConstant.methodName);
		// Must be read before InitServiceManagerParams, which removes the $$service$$ flag.
		boolean isXService = isXService(eiInfo);
		//统一初始化调用参数
		InitServiceManagerParams(eiInfo);
		//统一处理"auto"或者local
		convertServiceType(eiInfo);

		if (!StringUtils.isEmpty(target)) {
			// A target attribute overrides any service and method names already set. An empty
			// service name falls back to efFormEname, and an empty method name falls back to the
			// default method name.
			serviceName = SoaUtils.getServiceName(target);
			methodName = SoaUtils.getMethodName(target);
			eiInfo.set(EiConstant.serviceName, serviceName);
			eiInfo.set(EiConstant.methodName, methodName);
			String ename = eiInfo.getString("efFormEname");
			if (serviceName == null || "".equals(serviceName)) {
				serviceName = ename;
			}

			if (methodName == null || "".equals(methodName)) {
				methodName = EiConstant.defaultMethodName;
			}
			if (StringUtils.isEmpty(serviceName)) {
				throw new PlatException("E_Soa_ServiceNameNotfound");
			}

			// Names that contain '<' are rejected before any invoker is called.
			if (serviceName.indexOf("<") >= 0) {
				logger.error("调用服务名称非法!");
				throw new PlatException("E_Soa_ParameterError");
			}
			if (methodName.indexOf("<") >= 0) {
				logger.error("调用服务方法名称非法!");
				throw new PlatException("E_Soa_ParameterError");
			}
		}

		EiInfo result = delegateToInvoker(eiInfo, isXService);
		if (result == null) {
			return null;
		}

		//传入的eiInfo中没有render时，使用结果中的render
		if (StringUtils.isEmpty(render)) {
			render = result.getString("render");
		}

		if (!StringUtils.isEmpty(render)) {
			result.set("render", render);
		}
		return result;
	}

	private boolean isXService(EiInfo eiInfo) {
		boolean isXService = false;
		String serviceTag = eiInfo.getString("$$service$$");
		if ("true".equals(serviceTag)) {
			isXService = true;
		}
		return isXService;
	}

	/**
	 * 初始化EiInfo中的调用参数参数。
	 *
	 * @param eiInfo
	 */
	public void InitServiceManagerParams(EiInfo eiInfo) {
		String serviceTag = eiInfo.getString("$$service$$");
		String urlTag = eiInfo.getString("$$url$$");
		String url = eiInfo.getString("soaRemoteTarget");
		Map clientServiceCache = CacheManager.getCache(SERVICE_CACHE_KEY);
		if ("true".equals(serviceTag)) {
			//微服务调用
			String serviceId = eiInfo.getString(EiConstant.serviceId);
			if (!StringUtils.isEmpty(serviceId)) {
				//已标记为url调用
				if ("true".equals(urlTag)) {
					eiInfo.set("serviceType", "url");
				} else {
					Map servcieMap = null;
					if (clientServiceCache != null) {
						//从缓存中获取
						servcieMap = (Map) clientServiceCache.get(serviceId);
					}
					//缓存中没有时从服务注册信息获取
					if (MapUtils.isEmpty(servcieMap)) {
						servcieMap = eventService.getService(serviceId);
					}
					if (MapUtils.isEmpty(servcieMap)) {
						logger.error("调用服务id[" + serviceId + "]没有注册");
						throw new PlatException("调用服务id["
								+ serviceId
								+ "]没有注册，无法执行服务调用！");
					}

					//开发模式不放缓存
					if (!"on".equals(DevelopModelConfig.getDevelopModel()) && clientServiceCache != null) {
						clientServiceCache.put(serviceId, servcieMap);
					}

					String serviceName = MapUtils.getString(servcieMap, EiConstant.serviceName, "");
					String methodName = MapUtils.getString(servcieMap, EiConstant.methodName, "");
					// Without a usable transType in the registration, the call is treated as
					// transactional (1); a non-numeric value makes Integer.valueOf throw.
					int transType = 1;//默认是事务服务
					if (servcieMap.get("transType") != null) {
						String transTypeStr = servcieMap.get("transType").toString();
						if (StringUtils.isNotEmpty(transTypeStr.trim())) {
							transType = Integer.valueOf(transTypeStr);
						}
					}
					String serviceType = StringUtils.lowerCase(MapUtils.getString(servcieMap, "serviceType", ""));
					// Only services whose type is neither url nor v3 need both a service name and
					// a method name.
					if (!"url".equals(serviceType) && !"v3".equals(serviceType)) {
						if ((StringUtils.isEmpty(serviceName)) || (StringUtils.isEmpty(methodName))) {
							logger.error("调用服务id[" + serviceId + "]注册的服务名或方法名为空");
							throw new PlatException("调用服务id["
									+ serviceId
									+ "]注册的服务名或方法名为空，无法执行服务调用！");
						}
						logger.info("xservice服务调用信息:serviceId【" + serviceId + "】->service&methodName【"
								+ serviceName + "." + methodName
								+ "】,环境【" + ProjectInfo.getProjectEnv() + "】");
					}

					//url或v3类型的服务在未指定远程目标时，使用注册时配置的url
					if (("url".equals(serviceType) || "v3".equals(serviceType)) && StringUtils.isEmpty(url)) {
						eiInfo.set("$$url$$", "true");
						url = String.valueOf(servcieMap.get("url"));
						if (StringUtils.isEmpty(url)) {
							logger.error("调用服务id[" + serviceId
									+ "]的url没有配置");
							throw new PlatException("调用服务id["
									+ serviceId
									+ "]的url没有配置，无法执行服务调用！");
						}
						eiInfo.set("soaRemoteTarget", url);
					}
					eiInfo.set(EiConstant.serviceName, serviceName);
					eiInfo.set(EiConstant.methodName, methodName);
					eiInfo.set("serviceType", serviceType);
					eiInfo.set("iplat_transactionType", transType);

				}

			} else {
				logger.error("调用服务id没有传入");
				throw new PlatException("调用服务id没有传入，无法执行服务调用！");
			}
			//删除微服务标志
			SoaUtils.removeAttrKey(eiInfo, "$$service$$");
		}
	}

	/**
	 * Sets $$remote$$ from serviceType. The value auto becomes local when the named class loads,
	 * and otherwise becomes dubbo or rest. Only local gives false; any other value, including an
	 * empty one or url, counts as remote.
	 */
	public void convertServiceType(EiInfo eiInfo) {
		//serviceType如果是auto，需要自行找底层的服务去处理。
		String serviceName = eiInfo.getString(EiConstant.serviceName);
		String serviceType = eiInfo.getString("serviceType");
		if ("auto".equals(serviceType)) {
			try {
				Class.forName(FrameworkInfo
						.getClassLoadName(serviceName));
				eiInfo.set("$$remote$$", "false");
				eiInfo.set("serviceType", "local");
			}
			//如果本地没有该服务，判断是否支持第三方dubbo远程调用
			catch (ClassNotFoundException e) {
				String dubboProtocal= PlatApplicationContext.getProperty(DUBBO_PROTOCOL);
				String isDubboFirst = PlatApplicationContext.getProperty(IS_DUBBO_FIRST);
				//服务提供方允许dubbo服务调用并且配置了服务调用优先
				if("on".equals(dubboProtocal)
						&& "true".equals(isDubboFirst)){
					//eiinfo中使用dubbo协议
					eiInfo.set("serviceType", "dubbo");
				}
				else{
					//eiinfo中使用rest协议
					eiInfo.set("serviceType", "rest");
				}
				eiInfo.set("$$remote$$", "true");
			}
		} else if ("local".equals(serviceType)) {
			eiInfo.set("$$remote$$", "false");
		}
		else {
			eiInfo.set("$$remote$$", "true");
		}
	}



	/**
	 * Calls the remote or the local invoker according to $$remote$$. It catches RuntimeException
	 * and turns it into the input EiInfo with status -1 and the exception text, so callers receive
	 * a result instead of an exception.
	 */
	private EiInfo delegateToInvoker(EiInfo inInfo, boolean isXService) {
		String logType = "0201";
		XEyeEntity xEyeEntity = new XEyeEntity();
		//微服务在本地执行时单独记录一份
		XEyeEntity localXServiceEntity = null;
		xEyeEntity.setStartTime(DateUtils.curDateMselStr17());
		EiInfo result = null;
		String errorMessage = null;
		String protocolKey = "";
		inInfo.set("__resProjectEname__", FrameworkInfo.getProjectEname());
		inInfo.set("__resAppEname__", ProjectInfo.getComponentName());
		try {
			protocolKey = inInfo.getString("serviceType");
			String remote = inInfo.getString("$$remote$$");
			// Clearing serviceType stops the next hop from dispatching again; the original value
			// moves to soaInvokeProtocol.
			inInfo.set("serviceType", "");//设置为空，后端无法再次分发
			inInfo.set("soaInvokeProtocol", protocolKey);

			if ("true".equals(remote)) {
				result = remoteInvoker.invoke(inInfo);
				// Assigned only after remoteInvoker returns, so a remote call that throws keeps
				// the 0201 type in the error entry.
				logType = "0204";
			} else {
				//清理事件标志
				SoaUtils.removeAttrKey(inInfo, "$$event$$");
				//微服务在本地执行时单独记录链路
				if (isXService) {
					localXServiceEntity = new XEyeEntity("0201");
					String serviceName = inInfo.getString(EiConstant.serviceName);
					String methodName = inInfo.getString(EiConstant.methodName);
					String serviceId = inInfo.getString(EiConstant.serviceId);
					localXServiceEntity.set("x_sid", serviceId);
					localXServiceEntity.set("x_sn", serviceName);
					localXServiceEntity.set("x_mdn", serviceName + "." + methodName);
					localXServiceEntity.setInvokeInfo("微服务响应本地服务调用开始[" + serviceName + "." + methodName + "]");
					PlatEye.startTrace(localXServiceEntity);
				}
				result = localInvoker.invoke(inInfo);
				//微服务在本地执行时记录目标模块名
				if (isXService) {
					// This module's name reaches invoke through x_t_mn, which copies it into the
					// outer trace entry and then removes it from the result.
					result.set("x_t_mn", ProjectInfo.getComponentName());
				}
			}
			return result;
		} catch (RuntimeException re) {
			errorMessage = getExceptionString(re);
			inInfo.setStatus(-1);
			inInfo.setMsg(errorMessage);
			return inInfo;
		} finally {
			// The failure entry is filled only when the invoker threw; on success this entry gets
			// no fields.
			if (errorMessage != null) {
				String serviceName = inInfo.getString(EiConstant.serviceName);
				String methodName = inInfo.getString(EiConstant.methodName);
				//xeye记录
				if (StringUtils.isNotEmpty(serviceName) && StringUtils.isNotEmpty(methodName)) {
					xEyeEntity.set("x_sn", serviceName);
					xEyeEntity.set("x_mdn", serviceName + "." + methodName);
				}

				xEyeEntity.setLogType(logType);

				xEyeEntity.setEndTime(DateUtils.curDateMselStr17());
				xEyeEntity.calculateCost();
				//标识本次服务失败
				xEyeEntity.setStatus("-1");
				xEyeEntity.setInvokeInfo("服务路由protocalKey[" + protocolKey + "]");
				xEyeEntity.setErrorMsg(errorMessage);
			}
			// A local span opened above is always closed here, and it is marked failed when the
			// invoker threw.
			if (localXServiceEntity != null) {
				//标识本次服务失败
				if (errorMessage != null) {
					localXServiceEntity.setStatus("-1");
					localXServiceEntity.setErrorMsg(errorMessage);
				}
				PlatEye.endTrace(localXServiceEntity);
			}
		}
	}

	/**
	 * Runs an asynchronous event on a pool thread: it restores the caller's session, runs the
	 * event synchronously, runs the :AFTER callback event when it has services, updates the trace
	 * record, and finally releases the dedup key.
	 */
	private class AsyncEventInvoker extends PlatAbstractRunnable {

		private EiInfo eiInfo;
		private JSONObject userSessionJson;
		private String messageCenterTraceUuid;
		private String asyncBusinessKey;

		protected AsyncEventInvoker(EiInfo eiInfo, JSONObject userSessionJson,
									String messageCenterTraceUuid, String asyncBusinessKey) {
			this.eiInfo = eiInfo;
			this.userSessionJson = userSessionJson;
			this.messageCenterTraceUuid = messageCenterTraceUuid;
			this.asyncBusinessKey = asyncBusinessKey;
		}

		@Override
		public void runMethod() {
			try {

				String traceId = eiInfo.getTraceId();
				String spanId = eiInfo.getString("spanId");

				//恢复调用方的用户会话
				UserSession.getUserSessionContext(userSessionJson);
				//移除异步标志，内部按同步方式调用事件
				eiInfo.getAttr().remove("$$async$$");
				logger.info("*********异步调用event开始************");
				logger.info("异步事件调用,eventId[" + eiInfo.getString(EiConstant.eventId)
						+ "],业务businessKey[" + asyncBusinessKey + "]");
				logger.info("*********异步调用新traceId:" + traceId + ",spanId:" + spanId + "************");
				//设置调用超时时间为10分钟,事件可能会很长
				if (eiInfo.get("soTimeout") == null) {
					eiInfo.set("soTimeout", 600000);
				}

				EiInfo resultInfo;
				try {
					resultInfo = invokeEvent(eiInfo);
				} catch (Exception ex) {
					String msg = "";
					msg = getExceptionString(ex);
					resultInfo = new EiInfo();
					resultInfo.setTraceId(traceId);
					resultInfo.setStatus(-1);
					resultInfo.setMsg("ep.0011 调用异步事件异常:" + msg);
				}
				// 回调事件id为原事件id加:AFTER后缀，有配置时执行回调事件
				String callbackEventId = eiInfo.getString(EiConstant.eventId) + CALLBACK_SURFIX;

				// The callback fields are set before serialising, so the recorded body shows the
				// callback event id and the business key.
				resultInfo.set(EiConstant.eventId, callbackEventId);
				resultInfo.set("$$event$$", "true");
				resultInfo.set("$$asyncBusinessKey$$", asyncBusinessKey);
				//将最新的traceId设置到返回的消息中
				resultInfo.setTraceId(PlatEye.getTraceId());

				// Taken from the event's own result before any callback runs, so a failed callback
				// does not change operateResult.
				String operateResult = (resultInfo.getStatus() >= 0 ? "1" : "-1");

				resultInfo.set("__version__", "2.0");

				String returnBody = EiInfoParserFactory.getParser("json").transform(resultInfo).toString();

				// Route conditions for the callback are checked against the original request, not
				// against the result.
				List callbackList = getEventServiceList(callbackEventId, eiInfo);
				if (callbackList != null && (!callbackList.isEmpty())) {
					try {
						resultInfo = invokeEvent(resultInfo);
					} catch (Exception ex) {
						resultInfo = new EiInfo();
						resultInfo.setStatus(-1);
						resultInfo.setMsg("ep.0011 异步事件回调异常:"
								+ getExceptionString(ex));
					}
					resultInfo.set("__version__", "2.0");
					// When a callback ran, the recorded return body holds the callback's result
					// instead of the event's.
					returnBody = EiInfoParserFactory.getParser("json").transform(resultInfo).toString();
				}
				//更新消息中心履历
				EiInfo traceInfo = new EiInfo();
				traceInfo.set("operateResult", operateResult);
				traceInfo.set("id", messageCenterTraceUuid);
				traceInfo.set("returnBody", returnBody);
				traceInfo.set("returnStatus", operateResult);
				traceInfo.set(EiConstant.serviceId, PlatApplicationContext
						.getProperty("iplat.core.event.log.afterInvokeLogServiceId"));
				EiInfo traceResult = XServiceManager.call(traceInfo);
				// A failed trace update is only logged; the event result is not affected.
				if (traceResult.getStatus() < 0) {
					logger.error("调用异步服务错误:调用消息中心履历新增服务出错!原因:" + traceResult.getMsg());
				}
			} catch (Exception e) {
				String msg = getExceptionString(e);
				logger.error(msg);
				throw new PlatException(msg);
			}
			Map cache = CacheManager.getCache(ASYNC_EVENT_CACHE_KEY);
			// Releasing the key lets the same eventId and business key be submitted again once
			// this run is complete.
			if (cache.containsKey(asyncBusinessKey)) {
				cache.remove(asyncBusinessKey);
			}
			logger.info("*********异步调用event结束************");
		}
	}

	/**
	 * Synchronised on the class, so concurrent callers cannot both reserve one key; it returns
	 * false when the key is already present.
	 */
	private static synchronized boolean reserveAsyncKey(Map asyncCache, String key) {
		if (asyncCache.containsKey(key)) {
			return false;
		}
		asyncCache.put(key, "1");
		return true;
	}

	/**
	 * For a PlatException that has a cause, this returns the cause's full stack trace; every other
	 * case uses PlatException.getExceptionMsg.
	 */
	private String getExceptionString(Exception ex) {
		String msg;
		if (ex != null && ex instanceof PlatException) {
			PlatException pEx = (PlatException) ex;
			Throwable rootTh = pEx.getCause();
			if (rootTh != null) {
				msg = ExceptionUtils.getFullStackTrace(rootTh);
			} else {
				msg = PlatException.getExceptionMsg(ex);
			}
		} else {
			msg = PlatException.getExceptionMsg(ex);
		}
		return msg;
	}

}
