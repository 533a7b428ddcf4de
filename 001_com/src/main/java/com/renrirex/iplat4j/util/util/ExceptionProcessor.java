/*
 * Turns an exception from an insert, update, delete or query into a failed EiInfo and rethrows it
 * as a PlatException. Each wrapper passes a fixed type code to process, which picks the message
 * key and platform code, logs, sets status -1 with a root-cause message, optionally adds detail,
 * then throws.
 */
package com.renrirex.iplat4j.util.util;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExceptionProcessor {

	private static Log log=LogFactory.getLog(ExceptionProcessor.class);
	
	/**
	 * Never returns normally, and exceptionType must be non-null since equals is called on it.
	 */
	public static void process(EiInfo eiInfo,Exception e,String exceptionType, boolean showDetail) {
		String msgCode = "";
		String platCode = "";
		if(exceptionType.equals("3")){
			msgCode = "ep.0005";
			platCode = "E_Plat_DeleteError";
		} else if(exceptionType.equals("1")){
			msgCode = "ep.0003";
			platCode = "E_Plat_InsertError";
		} else if(exceptionType.equals("4")){
			msgCode = "ep.0001";
			platCode = "E_Plat_QueryError";
		} else if(exceptionType.equals("2")){
			msgCode = "ep.0004";
			platCode = "E_Plat_UpdateError";
		}
		log.info("error",e);
		eiInfo.setStatus(-1);
		// The root-cause message fills the key's single argument, so the innermost failure is
		// shown instead of a wrapper's text.
		eiInfo.setMsgByKey(msgCode, new String[]{ExceptionUtils.getRootCauseMessage(e)});
		if(showDetail){
			// Detail is only added when e wraps another exception, even if showDetail is true.
			if(e.getCause() != null){
				eiInfo.setDetailMsg(ExceptionUtils.getMessage(e));
			}
		}
		// The filled EiInfo travels with the thrown exception so callers can still read its status
		// and message.
		throw new PlatException(platCode, e, eiInfo);
	}

	/** 处理插入异常。* */
	public static void processInsertException(EiInfo eiInfo, Exception e, boolean showDetail) {
		process(eiInfo, e, "1", showDetail);
	}
	
	/** 处理插入异常。* */
	public static void processInsertException(EiInfo eiInfo, Exception e) {
		process(eiInfo, e, "1", false);
	}

	/** 处理删除异常。* */
	public static void processDeleteException(EiInfo eiInfo, Exception e, boolean showDetail) {
		process(eiInfo, e, "3", showDetail);
	}
	
	/** 处理删除异常。* */
	public static void processDeleteException(EiInfo eiInfo, Exception e) {
		process(eiInfo, e, "3", false);
	}

	/** 处理更新异常。* */
	public static void processUpdateException(EiInfo eiInfo, Exception e, boolean showDetail) {
		process(eiInfo, e, "2", showDetail);
	}
	
	/** 处理更新异常。* */
	public static void processUpdateException(EiInfo eiInfo, Exception e) {
		process(eiInfo, e, "2", false);
	}

	/** 处理查询异常。* */
	public static void processQueryException(EiInfo eiInfo, Exception e, boolean showDetail) {
		process(eiInfo, e, "4", showDetail);
	}
	
	/** 处理查询异常。* */
	public static void processQueryException(EiInfo eiInfo, Exception e) {
		process(eiInfo, e, "4", false);
	}

}
