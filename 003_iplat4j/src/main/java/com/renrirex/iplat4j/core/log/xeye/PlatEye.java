/*
 * Keeps a per-thread call chain of PlatEyeEntity nodes and writes each node as a JSON log line.
 * The static platEye ThreadLocal holds the thread's current node. init sets a root, startTrace
 * pushes a child that becomes current, endTrace writes the node and steps back to its parent, and
 * finish closes every open node and clears the thread. Span ids are numbered by PlatEyeEntity, so
 * nodes must be pushed and popped in nesting order; endTrace unwinds levels that were never ended,
 * and setXEyeIn grafts in ids received from another caller.
 */
package com.renrirex.iplat4j.core.log.xeye;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ProjectInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.LogUtils;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.log.xeye.util.PlatGenerator;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 调用链日志
 *
 */

public class PlatEye extends ThreadLocal<PlatEyeEntity> {

	private static final Logger logger = LogManager.getLogger(PlatEye.class);

	/**
	 * One shared instance; each thread sees only its own current node through it, and finish
	 * removes that value so a reused thread starts with no chain.
	 */
	private static PlatEye platEye = new PlatEye();

	private static String DEFAULT_LOG_TYPE_ID = "666666";

	private static String XEYE_IN_TYPE_ID = "0006";

	private static String GEN_TRACE_TYPE_ID = "0005";

	/**
	 * Static, so the same list is seen by every thread; addListener skips an entry that is already
	 * present by equals.
	 */
	private static List<XEyeListener> listeners = new ArrayList<XEyeListener>();

	public static void addListener(XEyeListener listener) {
		if (listeners.contains(listener))
			return;
		listeners.add(listener);
	}

	public static void removeListener(XEyeListener listener) {
		listeners.remove(listener);
	}

	public static void removeAllListeners() {
		listeners = new ArrayList<XEyeListener>();
	}

	/**
	 * 判断当前线程是否已初始化调用链
	 */
	public static boolean initialized() {
		boolean initialized = false;
		if (platEye.get() != null) {
			initialized = true;
		}
		return initialized;
	}

	/**
	 * 获取当前线程的调用链traceId
	 */
	public static String getTraceId() {
		// Returns null, not an empty string, when the thread has no chain.
		if (platEye.get() == null) {
			return null;
		}
		return getCurrentPlatEyeEntity().getTraceId();
	}

	/**
	 * 结束调用链日志记录
	 */
	public static void finish() {
		// Each pass pops at most one level, writing a node above the root with status -2 because
		// it was never ended; the pass that reaches the root also writes the root and clears it.
		// For root→1.1→1.1.1 the first pass writes 1.1.1, the second writes 1.1 and then the root.
		while (getCurrentPlatEyeEntity() != null) {
			PlatEyeEntity currentPlatEyeEntity = getCurrentPlatEyeEntity();
			if (currentPlatEyeEntity.getLevel() > 0) {
				XEyeEntity xEyeEntity = currentPlatEyeEntity.getXEyeEntity();
				xEyeEntity.setStatus("-2");
				xEyeEntity.setErrorMsg("该调用链节点并没有正常输出!请检查是否出现异常未捕获!");
				xEyeEntity.setEndTime(DateUtils.curDateMselStr17());
				xEyeEntity.calculateCost();
				// 输出当前链路日志节点信息，并回退到父节点
				outPutTrace(xEyeEntity);
				setCurrentPlatEyeEntity(currentPlatEyeEntity.getParentEyeEntity());
			}
			if (getCurrentPlatEyeEntity().getLevel() == 0) {
				XEyeEntity entity = getCurrentPlatEyeEntity().getXEyeEntity();

				// A root whose log id equals GEN_TRACE_TYPE_ID is cleared without being written.
				if (!GEN_TRACE_TYPE_ID.equals(entity.getLogId())) {
					entity.setEndTime(DateUtils.curDateMselStr17());
					entity.calculateCost();
					outPutTrace(entity);
				}

				setCurrentPlatEyeEntity(null);
			}
		}
		// Removing the value, rather than leaving it null, drops the thread's entry entirely.
		platEye.remove();
	}

	/**
	 * 设置当前线程的带有层级关系的调用链实体对象
	 * 
	 * @param platEyeEntity
	 */
	private static void setCurrentPlatEyeEntity(PlatEyeEntity platEyeEntity) {
		platEye.set(platEyeEntity);
	}

	/**
	 * 获取当前线程的带有层级关系的调用链实体对象
	 */
	private static PlatEyeEntity getCurrentPlatEyeEntity() {
		Object obj = platEye.get();
		if (obj != null) {
			return (PlatEyeEntity) obj;
		}
		return null;
	}

	/**
	 * 获取当前的调用链实体，若该实体不存在，则返回一个新的空实体
	 */
	public static XEyeEntity getCurrentXEyeEntity() {
		// A new detached entity is returned when there is no chain, so setters on it are not
		// recorded in any chain.
		PlatEyeEntity platEyeEntity = getCurrentPlatEyeEntity();
		if (platEyeEntity == null) {
			return new XEyeEntity();
		}
		return platEyeEntity.getXEyeEntity();
	}

	/**
	 * 生成traceId，并输出生成记录
	 */
	public static String generateTraceId() {
		// The generation record is written at once with span id "0" and is never made the thread's
		// current node.
		String traceId = PlatGenerator.generate().toString();

		XEyeEntity xEyeEntity = initTraceId(traceId);
		outPutTrace(xEyeEntity);
		return traceId;
	}

	private static XEyeEntity initTraceId(String traceId) {
		XEyeEntity xEyeEntity = new XEyeEntity(GEN_TRACE_TYPE_ID);

		xEyeEntity.setAppName(FrameworkInfo.getProjectEname());
		xEyeEntity.setSpanId("0");
		xEyeEntity.setStatus("0");
		xEyeEntity.setTraceId(traceId);
		xEyeEntity.setInvokeInfo(" TraceId generate![" + traceId + "]");
		xEyeEntity.setStartTime(DateUtils.curDateMselStr17());
		return xEyeEntity;
	}

	/**
	 * 初始化调用链数据，并将初始化后的调用链数据保存到线程本地
	 * 
	 * @param xEyeEntity
	 */
	public static XEyeEntity init(XEyeEntity xEyeEntity) {

		// Starting a new root while a chain is open first closes the old one through finish, so
		// its unended nodes are written with status -2.
		if (platEye.get() != null) {
			finish();
		}
		if (StringUtils.isEmpty(xEyeEntity.getStartTime())) {
			xEyeEntity.setStartTime(DateUtils.curDateMselStr17());
		}

		// A null parent makes this the level-0 root; its span id is kept from the entity, or set
		// to "1" when empty.
		PlatEyeEntity firstEntity = new PlatEyeEntity(xEyeEntity, null);
		setCurrentPlatEyeEntity(firstEntity);

		return xEyeEntity;

	}

	/**
	 * 初始化调用链数据，并将初始化后的调用链数据保存到线程本地
	 * 
	 * @param type
	 * @param traceId
	 * @param spanId
	 */
	public static XEyeEntity init(String type, String traceId, String spanId) {
		XEyeEntity xEyeEntity = new XEyeEntity(type);
		xEyeEntity.setTraceId(traceId);
		xEyeEntity.setSpanId(spanId);
		return init(xEyeEntity);
	}

	/**
	 * 开始调用日志记录
	 * 
	 * @param xEyeEntity
	 */
	public static XEyeEntity startTrace(XEyeEntity xEyeEntity) {
		XEyeEntity returnEntity = null;
		// Start time is filled only when the caller left it empty, so a preset start time is kept.
		if (!StringUtils.isNotEmpty(xEyeEntity.getStartTime())) {
			xEyeEntity.setStartTime(DateUtils.curDateMselStr17());
		}

		// An empty client IP is inherited from the current node, so nested calls carry the IP of
		// the outer one.
		if (!StringUtils.isNotEmpty(xEyeEntity.getClientIp())) {
			if (getCurrentPlatEyeEntity() != null) {
				xEyeEntity.setClientIp(getCurrentPlatEyeEntity().getXEyeEntity().getClientIp());
			}
		}

		// With no chain the entity becomes the root; otherwise it is pushed as a child and becomes
		// current.
		if (!initialized()) {
			// 初始化调用链的环境，如果当前线程无调用链，则初始化
			returnEntity = init(xEyeEntity);
		} else {
			returnEntity = fillTrace(xEyeEntity, true);
		}

		return returnEntity;
	}

	/**
	 * 结束调用日志记录
	 * 
	 * @param xEyeEntity
	 */
	public static XEyeEntity endTrace(XEyeEntity xEyeEntity) {
		PlatEyeEntity currentPlatEyeEntity = getCurrentPlatEyeEntity();
		if (currentPlatEyeEntity != null) {
			try {
				// 获取当前调用链日志对象
				XEyeEntity currentEntity = currentPlatEyeEntity.getXEyeEntity();
				/** 处理当前线程链路异常情况 **/
				// 在微服务等位置，将异常节点直接输出，并获取正常节点进行数据输出
				if (currentPlatEyeEntity.getXEyeInFlag()) {
					// A node injected by setXEyeIn that does not match the entity being ended is
					// closed first by a recursive endTrace, which writes it and pops to its
					// parent; the checks below then run against that parent.
					if (!currentEntity.getTraceId().equals(xEyeEntity.getTraceId())
							|| !currentEntity.getSpanId().equals(xEyeEntity.getSpanId())) {
						// 当前注入的子链路
						endTrace(currentEntity);
						currentPlatEyeEntity = getCurrentPlatEyeEntity();
						currentEntity = currentPlatEyeEntity.getXEyeEntity();
					}
				}

				// A traceId mismatch, or a spanId unrelated to the current one, throws into the
				// catch below, which marks the entity -2; the entity is still written and the
				// current node still popped afterwards.
				if (!currentEntity.getTraceId().equals(xEyeEntity.getTraceId())) {
					throw new PlatException("结束层级的traceId不正确!请检查!");
				} else if (!currentEntity.getSpanId().equals(xEyeEntity.getSpanId())) {
					// The check is a substring test: ending "1.2" while the current node is
					// "1.2.1" writes "1.2.1" with status -1, steps to "1.2", then falls through to
					// write and pop "1.2". Intermediate nodes get their end time and cost from
					// outPutTrace.
					if (currentEntity.getSpanId().contains(xEyeEntity.getSpanId())) {
						// 倒退到正确的层级
						while (!currentEntity.getSpanId().equals(xEyeEntity.getSpanId())) {
							// 回退到指定层级
							currentEntity.setStatus("-1");
							currentEntity.setErrorMsg("当前层级没有正常调用结束链路方法!请检查");
							outPutTrace(currentEntity);
							currentEntity = currentPlatEyeEntity.getParentEyeEntity().getXEyeEntity();
							currentPlatEyeEntity = currentPlatEyeEntity.getParentEyeEntity();
							setCurrentPlatEyeEntity(currentPlatEyeEntity);
						}
					} else {
						throw new PlatException("结束层级的spanId不正确!请检查!当前spanId[" + xEyeEntity.getSpanId() + "]");
					}

				}
			} catch (Exception ex) {
				// Any exception raised while matching or unwinding ends up here; its root cause
				// goes to traceException, and also to errorMsg only when the caller set none.
				xEyeEntity.setStatus("-2");
				xEyeEntity.setTraceException(ExceptionUtils.getRootCauseMessage(ex));
				if (!StringUtils.isNotEmpty(xEyeEntity.getErrorMsg())) {
					xEyeEntity.setErrorMsg(ExceptionUtils.getRootCauseMessage(ex));
				}
				logger.warn(xEyeEntity.get("traceException") + ",当前线程"
						+ Thread.currentThread().getName());
			}

			if (!StringUtils.isNotEmpty(xEyeEntity.getEndTime())) {
				xEyeEntity.setEndTime(DateUtils.curDateMselStr17());
			}
			xEyeEntity.calculateCost();
			// 输出当前节点数据
			outPutTrace(xEyeEntity);
			// 回退到父节点
			setCurrentPlatEyeEntity(currentPlatEyeEntity.getParentEyeEntity());
		} else {
			// Without a chain the entity is still written, with status -2 and an error naming the
			// thread, and nothing is popped.
			xEyeEntity.setStatus("-2");
			xEyeEntity.setErrorMsg("当前线程" + Thread.currentThread().getName() + "不存在调用链信息!");
			outPutTrace(xEyeEntity);
			logger.warn(xEyeEntity.getErrorMsg());
		}

		return xEyeEntity;

	}

	/**
	 * 在调用链上添加节点，添加成功后会进入到该节点调用(setCurrentPlatEyeEntity(platEyeEntity))
	 * 
	 * @param xEyeEntity
	 * @param addThreadLocal
	 *                       true:添加后进入节点 false:添加后不进入该节点，比如归集日志等情况
	 */
	private static XEyeEntity fillTrace(XEyeEntity xEyeEntity, boolean addThreadLocal) {
		// The new node inherits the current node's traceId and is numbered after its existing
		// children; the parent's child count is raised even when addThreadLocal is false, so a
		// later sibling gets the next number.
		try {
			PlatEyeEntity parentPlatEyeEntity = getCurrentPlatEyeEntity();
			if (parentPlatEyeEntity == null) {
				throw new PlatException("调用链日志没有初始化！");
			}
			PlatEyeEntity platEyeEntity = new PlatEyeEntity(xEyeEntity, parentPlatEyeEntity);
			if (addThreadLocal) {
				setCurrentPlatEyeEntity(platEyeEntity);
			}

			// This is the same instance, now carrying the computed traceId and spanId.
			xEyeEntity = platEyeEntity.getXEyeEntity();
		} catch (Exception ex) {
			// With no chain, nothing is pushed and the entity comes back with status -2 and
			// traceException set.
			xEyeEntity.setTraceException(ExceptionUtils.getRootCauseMessage(ex));
			xEyeEntity.setStatus("-2");
			if (logger.isDebugEnabled()) {
				logger.warn(xEyeEntity.getErrorMsg() + "当前线程" + Thread.currentThread().getName(), ex);
			} else {
				logger.warn(xEyeEntity.getErrorMsg() + "当前线程" + Thread.currentThread().getName(), ex);
			}
		}

		return xEyeEntity;
	}

	public static long formatTimeMillis(String dateTime) {
		// A new formatter per call, because SimpleDateFormat holds parse state and cannot be
		// shared between threads; input must be 17 digits in yyyyMMddHHmmssSSS form.
		SimpleDateFormat dateFormate = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		long timeMillis = 0;
		try {
			timeMillis = dateFormate.parse(dateTime).getTime();
		} catch (ParseException e) {
			// Unparseable input is logged and yields 0 instead of an exception.
			logger.warn(e.getMessage(), e);
		}
		return timeMillis;
	}

	/**
	 * 记录第三方链路日志
	 */
	public static XEyeEntity linkTrace(XEyeEntity xEyeEntity) {

		// 如果当前线程未初始化调用链，则临时初始化并在记录后结束
		if (!initialized()) {
			// With no chain the entity becomes a temporary root, fillTrace renumbers it as that
			// root's child, and finish writes it and clears the thread, so no chain is left
			// behind.
			init(xEyeEntity);
			xEyeEntity = fillTrace(xEyeEntity, false);
			finish();

		} else {
			// Inside a chain the record is numbered as a child of the current node but not made
			// current, then written at once.
			xEyeEntity = fillTrace(xEyeEntity, false);
			outPutTrace(xEyeEntity);
		}
		return xEyeEntity;
	}

	/**
	 * 调用链日志输出
	 * 
	 * @param xEyeEntity
	 */
	public static void outPutTrace(XEyeEntity xEyeEntity) {
		String endTime = xEyeEntity.getEndTime();
		// A record with no end time gets the current time and a cost, so an unended node still
		// shows its duration so far.
		if (!StringUtils.isNotEmpty(endTime)) {
			xEyeEntity.setEndTime(DateUtils.curDateMselStr17());
			xEyeEntity.calculateCost();
		}

		// The message is "@*#" plus the log id with no placeholder; the JSON travels as the
		// event's single parameter.
		logger.info("@*#" + xEyeEntity.getLogId(), PlatEye.format(xEyeEntity));
	}

	/**
	 * 格式化输出，为JSON格式
	 * 
	 * @param xEyeEntity
	 */
	public static String format(XEyeEntity xEyeEntity) {
		ObjectMapper mapper = new ObjectMapper();
		String json = null;
		try {
			// Returns null when serialisation fails; only IOException is logged.
			json = mapper.writeValueAsString(xEyeEntity.toMap());
		}
		catch (IOException e) {
			logger.error("["+ e.getCause() +"]["+ e.getMessage() +"]:" + e.getStackTrace());
		}
		catch (Throwable e) {
		} 
		return json;
	}

	/**
	 * 业务数据日志记录
	 * 
	 * @param logId
	 *                     日志类型ID
	 * @param invokeInfo
	 *                     业务调用信息
	 * @param status
	 *                     调用状态
	 * @param errorMsg
	 *                     错误信息
	 * @param startTime
	 */
	public static void log(String logId, String invokeInfo, Map<String, String> params, String status, String errorMsg,
			Date startTime) {
		// Delegates with an empty invokeKey.
		PlatEye.log(logId, "", invokeInfo, params, status, errorMsg, startTime);
	}

	/**
	 * 业务数据日志记录
	 * 
	 * @param logId
	 *                     日志类型ID
	 * @param invokeInfo
	 *                     业务调用信息
	 * @param status
	 *                     调用状态
	 * @param errorMsg
	 *                     错误信息
	 * @param startTime
	 */
	@Deprecated
	public static void log(String logId, String invokeKey, String invokeInfo, Map<String, String> params, String status,
			String errorMsg, Date startTime) {
		long endTimeMillis = System.currentTimeMillis();
		// A null startTime is taken as now, giving cost 0.
		if (startTime == null) {
			startTime = new Date(endTimeMillis);
		}
		// The end time is formatted to millisecond text and parsed back, so cost matches the
		// written end time; a startTime 1500 ms earlier gives cost "1500".
		String endTime = DateUtils.toDateStr(new Date(endTimeMillis), "yyyyMMddHHmmssSSS");
		long cost = formatTimeMillis(endTime) - startTime.getTime();
		// A startTime in the future would give a negative cost, so it is clamped to 0.
		if (cost < 0) {
			cost = 0;
		}
		XEyeEntity xEyeEntity = new XEyeEntity();
		xEyeEntity.setInvokeKey(invokeKey);
		xEyeEntity.setCost(String.valueOf(cost));
		xEyeEntity.setAppName(LogUtils.getApp());

		// Module name falls back to "core" when no component name is set.
		xEyeEntity.setModuleName(ProjectInfo.getComponentName()!=null?ProjectInfo.getComponentName():"core");

		xEyeEntity.setEndTime(endTime);
		xEyeEntity.setStartTime(DateUtils.toDateStr(startTime, "yyyyMMddHHmmssSSS"));
		xEyeEntity.setLogType(logId);
		xEyeEntity.setInvokeInfo(invokeInfo);
		xEyeEntity.setStatus(status);
		xEyeEntity.setErrorMsg(errorMsg);
		// linkTrace records the entity without leaving it current, using a temporary chain if the
		// thread has none.
		linkTrace(xEyeEntity);
	}

	/**
	 * 业务数据日志记录
	 * 
	 * @param logId
	 *                     日志类型ID
	 * @param invokeInfo
	 *                     业务调用信息
	 * @param status
	 *                     调用状态
	 * @param errorMsg
	 *                     错误信息
	 * @param startTime
	 */
	public static void log(String logId, String invokeKeyName, String invokeKey, String invokeInfo,
			Map<String, String> params, String status, String errorMsg, Date startTime) {
		long endTimeMillis = System.currentTimeMillis();
		if (startTime == null) {
			startTime = new Date(endTimeMillis);
		}
		String endTime = DateUtils.toDateStr(new Date(endTimeMillis), "yyyyMMddHHmmssSSS");
		long cost = formatTimeMillis(endTime) - startTime.getTime();
		if (cost < 0) {
			cost = 0;
		}
		XEyeEntity xEyeEntity = new XEyeEntity();
		// Same timing as the deprecated overload, except that the key is stored under the caller's
		// field name instead of as invokeKey.
		xEyeEntity.set(invokeKeyName, invokeKey);
		xEyeEntity.setCost(String.valueOf(cost));
		xEyeEntity.setAppName(LogUtils.getApp());
		xEyeEntity.setModuleName(ProjectInfo.getComponentName()!=null?ProjectInfo.getComponentName():"core");

		xEyeEntity.setEndTime(endTime);
		xEyeEntity.setStartTime(DateUtils.toDateStr(startTime, "yyyyMMddHHmmssSSS"));
		xEyeEntity.setLogType(logId);
		xEyeEntity.setInvokeInfo(invokeInfo);
		xEyeEntity.setStatus(status);
		xEyeEntity.setErrorMsg(errorMsg);
		linkTrace(xEyeEntity);
	}

	public static Map<String, String> getXEyeOutMap() {
		// Computing the span id uses up one child number of the current node; without a chain both
		// values are null.
		String spanId = PlatEye.getXEyeOutSpanId();
		String traceId = PlatEye.getTraceId();
		Map<String, String> map = new HashMap<String, String>();
		map.put("traceId", traceId);
		map.put("spanId", spanId);
		return map;
	}

	/**
	 * 获取当前的spanId
	 */
	public static String getCurrentSpanId() {
		// Empty string, not null, when the thread has no chain, unlike getXEyeOutSpanId.
		String spanId = "";
		PlatEyeEntity currentEyeEntity = PlatEye.getCurrentPlatEyeEntity();
		if (currentEyeEntity != null) {
			spanId = currentEyeEntity.getSpanId();
		}
		return spanId;
	}

	public static boolean isEnable() {
		return true;
	}

	protected static void putTraceAndSpanId(String traceId, String spanId) {
	}

	public static String getXEyeOutSpanId() {

		// Builds a throwaway child of the current node only to read its span id, but the
		// constructor still raises the parent's child count. Under node "1" with two children this
		// returns "1.3", and the next real child becomes "1.4".
		XEyeEntity xEyeEntity = new XEyeEntity();
		PlatEyeEntity parentPlatEyeEntity = getCurrentPlatEyeEntity();
		String spanId = null; // 当前spanId

		if (parentPlatEyeEntity != null) {
			PlatEyeEntity platEyeEntity = new PlatEyeEntity(xEyeEntity, parentPlatEyeEntity);
			xEyeEntity = platEyeEntity.getXEyeEntity();
			spanId = xEyeEntity.getSpanId();
		}

		return spanId;
	}

	/**
	 * 注入调用链traceId和spanId
	 * 
	 * @param traceId
	 * @param spanId
	 */
	public static XEyeEntity setXEyeIn(String traceId, String spanId) {
		XEyeEntity xEyeEntity = null;
		// Both ids are required; an empty one throws PlatException to the caller.
		if (!StringUtils.isNotEmpty(traceId) || !StringUtils.isNotEmpty(spanId)) {
			throw new PlatException("传递调用链的traceId和spanId不能为空!");
		}

		// fill traceId && spanId ,if it is remote call;
		if (!initialized()) {
			// With no chain the injected ids form the root; its span id is kept as given and its
			// last segment sets the sequence, so "2.3" gives 3.
			xEyeEntity = init(XEYE_IN_TYPE_ID, traceId, spanId);
		} else {
			xEyeEntity = new XEyeEntity(XEYE_IN_TYPE_ID);
			PlatEyeEntity parentPlatEyeEntity = getCurrentPlatEyeEntity();

			xEyeEntity.setSpanId(spanId);
			xEyeEntity.setTraceId(traceId);
			// 新增一个线程变量,标识是直接注入的SpanId,不需要重新计算
			PlatEyeEntity currentPlatEyeEntity = new PlatEyeEntity(xEyeEntity, parentPlatEyeEntity, true);
			setCurrentPlatEyeEntity(currentPlatEyeEntity);

			// The flag lets endTrace close this injected node first when a later end call does not
			// match it.
			currentPlatEyeEntity.setXEyeInFlag(true);

		}

		return xEyeEntity;
	}

	/**
	 * 把globalUserId设置到chain的位置。
	 * @param globalUserId
	 */
	 public static void setGlobalUserId(String globalUserId){
		// Without a chain the id is discarded.
		PlatEyeEntity platEyeEntity = getCurrentPlatEyeEntity();
		if(null != platEyeEntity){
			platEyeEntity.setGlobalUserId(globalUserId);
		}
	}

	public static String getGlobalUserId(){
		String globalUserId = null;
		PlatEyeEntity platEyeEntity = getCurrentPlatEyeEntity();
		if(null != platEyeEntity){
			globalUserId = platEyeEntity.getGlobalUserId();
			// An empty id is copied from the parent, one level up only, and cached on the current
			// node even if still empty; the root instead falls back to the session login name,
			// which is not cached.
			if(StringUtils.isEmpty(globalUserId)){
				PlatEyeEntity parentPlatEyeEntity = getCurrentPlatEyeEntity().getParentEyeEntity();
				if(null != parentPlatEyeEntity){
					globalUserId = parentPlatEyeEntity.getGlobalUserId();
					platEyeEntity.setGlobalUserId(globalUserId);
				}
				else{
					globalUserId = UserSession.getLoginName();
				}
			}
		}
		return globalUserId;
	}

	public static void debugTrace() {
		try {
			PlatEyeEntity traceEntity = getCurrentPlatEyeEntity();
			int idx = 0;
			// Walks from the current node towards the root, capped at 100 nodes, logging each
			// level.
			while (traceEntity != null && idx < 100) {
				idx++;
				XEyeEntity xEyeEntity = traceEntity.getXEyeEntity();
				logger.info("Current xEyeEntity level " + traceEntity.getLevel() + ":" + xEyeEntity.toMap().toString());
				traceEntity = traceEntity.getParentEyeEntity();
			}
		} catch (Exception e) {
			logger.warn(e.getMessage());
		}
	}
}
