/*
 * Turns a caught exception into a failed EiInfo reply and then rethrows it as a PlatException.
 * Each public wrapper passes a fixed type code ("1" insert, "2" update, "3" delete, "4" query) to
 * process. process maps that code to a message key and a platform error code, logs the exception,
 * sets status -1 and the localized message, and may also set the detail message. It then throws.
 * Because process always ends by throwing, no method here ever returns normally, and the filled
 * EiInfo travels inside the thrown exception.
 */
package com.renrirex.iplat4j.core.util;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 异常处理者，提取异常的通用处理方法；获取消息语言资源；记录日记；包装eiInfo信息等；
 * 
 */
public class ExceptionProcessor {
	/**
	 * Shared commons-logging logger. process writes each caught exception to it at info level.
	 */
	private static Log log = LogFactory.getLog(ExceptionProcessor.class);

	/**
	 * 异常处理的基础方法。
	 * 
	 * @param 
	 *            <code>eiInfo</code>，eiInfo，数据交互信息
	 * @param 
	 *            <code>e</code>，Exception，捕获的异常
	 * @param 
	 *            <code>exceptionType</code>，String，异常类型，1：插入异常，
	 *            2：修改异常，3：删除异常，4：查找异常。
	 * @param 
	 *            <code>showExceptionInfo</code>，boolean，是否将异常信息在eiinfo的detailMsg里显示，
	 *            consumer可以直接展示Exception信息。默认false。
	 * @throws 
	 *             <code>ExceptionProcessor</code>，PlatException,平台异常类。
	 */
	public static void process(EiInfo eiInfo, Exception e, String exceptionType,
			boolean showExceptionInfo) {
		// Both codes stay empty when exceptionType is not one of "1" to "4". In that case the
		// message is set from an empty key and the PlatException gets an empty code.
		String msgCode = "";
		String platCode = "";
		// A null exceptionType throws NullPointerException here, before anything is logged or set.
		if (exceptionType.equals("3")) {
			msgCode = "ep.0005"; // 自定义异常提示信息
			platCode = "E_Plat_DeleteError"; // 平台提示信息
		} else if (exceptionType.equals("1")) {
			msgCode = "ep.0003";
			platCode = "E_Plat_InsertError";
		} else if (exceptionType.equals("4")) {
			msgCode = "ep.0001";
			platCode = "E_Plat_QueryError";
		} else if (exceptionType.equals("2")) {
			msgCode = "ep.0004";
			platCode = "E_Plat_UpdateError";
		}

		// Logging comes before EiInfo is changed, so the stack trace is recorded even if a later
		// step fails.
		log.info("error", e);
		eiInfo.setStatus(-1);
		// The only argument to the message key is the root cause's short class name and message.
		// For a wrapped SQLException, that is the SQLException's text, not the wrapper's.
		eiInfo.setMsgByKey(msgCode, new String[] { ExceptionUtils
				.getRootCauseMessage(e) }); // 设置自定义相应的异常提示信息

		// Detail is added only when it is requested and the exception wraps a cause. An exception
		// with no cause gets no detail message even when showExceptionInfo is true.
		if (showExceptionInfo && e.getCause() != null) {
			eiInfo.setDetailMsg(ExceptionUtils.getMessage(e));// 根据参数决定是否展示Exception的具体信息。
		}

		// The throw is unconditional, so the caller's code after this call never runs. The same
		// EiInfo instance is carried in the PlatException.
		throw new PlatException(platCode, e, eiInfo); // 抛出平台异常
	}

	/**
	 * 异新建常处理。
	 * 
	 * @param 
	 *            <code>eiInfo</code>，eiInfo，数据交互信息
	 * @param 
	 *            <code>e</code>，Exception，捕获的异常
	 * @param 
	 *            <code>showExceptionInfo</code>，是否将异常信息在eiinfo的detailMsg里显示，
	 *            consumer可以直接展示Exception信息。默认false。
	 * @throws 
	 *             <code>ExceptionProcessor</code>，PlatException,平台异常类。
	 */
	public static void processInsertException(EiInfo eiInfo, Exception e,
			boolean showExceptionInfo) {
		// Type "1" selects ep.0003 and E_Plat_InsertError.
		process(eiInfo, e, "1", showExceptionInfo);
	}

	/**
	 * 异新建常处理
	 * 
	 * @param 
	 *            <code>eiInfo</code>，eiInfo，数据交互信息
	 * @param 
	 *            <code>e</code>，Exception，捕获的异常
	 * @throws 
	 *             <code>ExceptionProcessor</code>，PlatException,平台异常类。
	 */
	public static void processInsertException(EiInfo eiInfo, Exception e) {
		// Same insert mapping, with the detail message always suppressed.
		process(eiInfo, e, "1", false);
	}

	/**
	 * 删除异常处理。
	 * 
	 * @param 
	 *            <code>eiInfo</code>，eiInfo，数据交互信息
	 * @param 
	 *            <code>e</code>，Exception，捕获的异常
	 * @param 
	 *            <code>showExceptionInfo</code>，是否将异常信息在eiinfo的detailMsg里显示，
	 *            consumer可以直接展示Exception信息。默认false。
	 * @throws 
	 *             <code>ExceptionProcessor</code>，PlatException,平台异常类。
	 */
	public static void processDeleteException(EiInfo eiInfo, Exception e,
			boolean showExceptionInfo) {
		// Type "3" selects ep.0005 and E_Plat_DeleteError.
		process(eiInfo, e, "3", showExceptionInfo);
	}

	/**
	 * 删除异常处理
	 * 
	 * @param 
	 *            <code>eiInfo</code>，eiInfo，数据交互信息
	 * @param 
	 *            <code>e</code>，Exception，捕获的异常
	 * @throws 
	 *             <code>ExceptionProcessor</code>，PlatException,平台异常类。
	 */
	public static void processDeleteException(EiInfo eiInfo, Exception e) {
		// Same delete mapping, with no detail message.
		process(eiInfo, e, "3", false);
	}

	/**
	 * 修改异常处理。
	 * 
	 * @param 
	 *            <code>eiInfo</code>，eiInfo，数据交互信息
	 * @param 
	 *            <code>e</code>，Exception，捕获的异常
	 * @param 
	 *            <code>showExceptionInfo</code>，是否将异常信息在eiinfo的detailMsg里显示，
	 *            consumer可以直接展示Exception信息。默认false。
	 * @throws 
	 *             <code>ExceptionProcessor</code>，PlatException,平台异常类。
	 */
	public static void processUpdateException(EiInfo eiInfo, Exception e,
			boolean showExceptionInfo) {
		// Type "2" selects ep.0004 and E_Plat_UpdateError.
		process(eiInfo, e, "2", showExceptionInfo);
	}

	/**
	 * 修改异常处理
	 * 
	 * @param 
	 *            <code>eiInfo</code>，eiInfo，数据交互信息
	 * @param 
	 *            <code>e</code>，Exception，捕获的异常
	 * @throws 
	 *             <code>ExceptionProcessor</code>，PlatException,平台异常类。
	 */
	public static void processUpdateException(EiInfo eiInfo, Exception e) {
		// Same update mapping, with no detail message.
		process(eiInfo, e, "2", false);
	}

	/**
	 * 查找异常处理
	 * 
	 * @param 
	 *            <code>eiInfo</code>，eiInfo，数据交互信息
	 * @param 
	 *            <code>e</code>，Exception，捕获的异常
	 * @param 
	 *            <code>showExceptionInfo</code>，是否将异常信息在eiinfo的detailMsg里显示，
	 *            consumer可以直接展示Exception信息。默认false。
	 * @throws 
	 *             <code>ExceptionProcessor</code>，PlatException,平台异常类。
	 */
	public static void processQueryException(EiInfo eiInfo, Exception e,
			boolean showExceptionInfo) {
		// Type "4" selects ep.0001 and E_Plat_QueryError.
		process(eiInfo, e, "4", showExceptionInfo);
	}

	/**
	 * 查找异常处理
	 * 
	 * @param 
	 *            <code>eiInfo</code>，eiInfo，数据交互信息
	 * @param 
	 *            <code>e</code>，Exception，捕获的异常
	 * @throws 
	 *             <code>ExceptionProcessor</code>，PlatException,平台异常类。
	 */
	public static void processQueryException(EiInfo eiInfo, Exception e) {
		// Same query mapping, with no detail message.
		process(eiInfo, e, "4", false);
	}

}
